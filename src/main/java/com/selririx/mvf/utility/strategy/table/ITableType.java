/*
 * Holds the style keys that TableStyleFactory compares against.
 */
package com.selririx.mvf.utility.strategy.table;

/**
 * MVF Table type.
 */
public class ITableType {

  public static String PLAIN_STYLE = "plain";
  public static String GROUP_STYLE = "grouped";

}
