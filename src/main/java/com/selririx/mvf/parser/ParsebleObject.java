package com.selririx.mvf.parser;

import org.xml.sax.Attributes;

/**
 *
 * @file ParsebleObject.java
 *
 * @brief The Interface for parsed objects types
 *
 */

public interface ParsebleObject {
	/**
	 * Values for the type argument of addScreenElement.
	 */
	public static final int DATA_SET_TYPE = 0;
	public static final int VIEW_TYPE = 1;
	public static final int COMMAND_TYPE = 2;
	
	public void handleAttributes(Attributes attrs);
	public void addScreenElement(String key, ScreenElement screenElement, int type);

}
