package com.selririx.mvf.parser;

/**
 *
 * @file ParametrizableLayout.java
 *
 * @brief Marker interface for parametrizable layouts
 *
 */

public interface ParametrizableLayout {

}
