package com.selririx.mvf.utility.strategy.table;

/**
 * TableStyleFactory.
 */
public class TableStyleFactory {

  /**
   * Get table type.
   * @param tableStyle table type ("plain" or "grouped").
   * @return TableStylePlain if tableStyle equals "plain", TableStyleGroup otherwise.
   */
  public static BaseTableStyle getType(String tableStyle) {
    // Calling equals on the constant means a null tableStyle falls through to the grouped style
    // without throwing.
    if (ITableType.PLAIN_STYLE.equals(tableStyle)) {
      return new TableStylePlain();
    }
    return new TableStyleGroup();
  }
}
