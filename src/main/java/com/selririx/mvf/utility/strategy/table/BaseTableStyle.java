/*
 * Holds table styling state shared by the plain and grouped styles. That state covers drawable ids
 * for middle, top, bottom and single cells, the table background, pressed and default states,
 * padding, references to the first and last elements, a scroll view and a has-children flag.
 * Subclasses must implement only header styling, and may change the defaults through the setters,
 * as TableStyleGroup does in its constructor. All the state is mutable and unsynchronised.
 */
package com.selririx.mvf.utility.strategy.table;

import android.widget.TextView;

import com.selririx.mvf.R;
import com.selririx.mvf.parser.beans.view.ITableElement;
import com.selririx.mvf.viewcomponents.ScrollViewExtended;

public abstract class BaseTableStyle {

  /**
   * Padding is protected so subclasses can read it directly, but TableStyleGroup routes its value
   * through setPadding. It defaults to 0, which TableStylePlain keeps.
   */
  protected int padding = 0;

  /**
   * The flag starts false and only markHasChildren changes it, and nothing sets it back to false.
   */
  private boolean hasChildren = false;

  /**
   * The default middle-cell background and tableBackground are the same drawable.
   */
  private int backgroundResource = R.drawable.listitem_mvf;
  private int topBackgroundResource = R.drawable.top_item_mvf;
  private int bottomBackgroungResource = R.drawable.bottom_item_mvf;
  private int singleBackgroundResource = R.drawable.single_cell_mvf;
  private int tableBackground = R.drawable.listitem_mvf;
  private int deafultPressedState = R.drawable.default_pressed_state;
  private int defaultState = R.drawable.default_state;

  /**
   * Both element references are null until a caller sets them, and the class itself never reads
   * them.
   */
  private ITableElement firstElement;
  private ITableElement lastElement;

  /**
   * The scroll view is null until setSctollView is called.
   */
  private ScrollViewExtended scrollView;

  public abstract void applyStyleToHeader(TextView tv);

  public int getBackgroundResource() {
    return backgroundResource;
  }

  public int getBottomBackgroungResource() {
    return bottomBackgroungResource;
  }

  public int getDeafultPressedState() {
    return deafultPressedState;
  }

  public int getDefaultState() {
    return defaultState;
  }

  public ITableElement getFirstElement() {
    return firstElement;
  }

  public ITableElement getLastElement() {
    return lastElement;
  }

  public int getPadding() {
    return padding;
  }

  public ScrollViewExtended getSctollView() {
    return scrollView;
  }

  public int getSingleBackgroundResource() {
    return singleBackgroundResource;
  }

  public int getTableBackground() {
    return tableBackground;
  }

  public int getTopBackgroundResource() {
    return topBackgroundResource;
  }

  public boolean isHasChildren() {
    return hasChildren;
  }

  /**
   * This always returns true here, and neither style shown overrides it.
   */
  public boolean isNeedCellType() {
    return true;
  }

  public void markHasChildren() {
    hasChildren = true;
  }

  public void setBackgroundResource(int backgroundResource) {
    this.backgroundResource = backgroundResource;
  }

  public void setBottomBackgroungResource(int bottomBackgroungResource) {
    this.bottomBackgroungResource = bottomBackgroungResource;
  }

  public void setDefaultState(int defaultState) {
    this.defaultState = defaultState;
  }

  public void setFirstElement(ITableElement firstElement) {
    this.firstElement = firstElement;
  }

  public void setLastElement(ITableElement lastElement) {
    this.lastElement = lastElement;
  }

  public void setPadding(int padding) {
    this.padding = padding;
  }

  public void setSctollView(ScrollViewExtended scrollView) {
    this.scrollView = scrollView;
  }

  public void setSingleBackgroundResource(int singleBackgroundResource) {
    this.singleBackgroundResource = singleBackgroundResource;
  }

  public void setTableBackground(int tableBackground) {
    this.tableBackground = tableBackground;
  }

  public void setTopBackgroundResource(int topBackgroundResource) {
    this.topBackgroundResource = topBackgroundResource;
  }

  /**
   * This setter writes the field that getDeafultPressedState returns.
   */
  public void setdefaultPressedState(int deafultPressedState) {
    this.deafultPressedState = deafultPressedState;
  }
}
