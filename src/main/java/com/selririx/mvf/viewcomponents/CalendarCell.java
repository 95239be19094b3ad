package com.selririx.mvf.viewcomponents;

/**
 * One day of the calendar grid: its day number and whether it belongs to the shown month.
 */
public class CalendarCell {
  private int value;
  private boolean enable;

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }

  public boolean isEnable() {
    return enable;
  }

  public void setEnable(boolean enable) {
    this.enable = enable;
  }
}
