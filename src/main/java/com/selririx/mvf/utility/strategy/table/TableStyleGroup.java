/*
 * Grouped table style: its constructor sets padding to 12 and sets all four cell backgrounds, and
 * it colours header text with a fixed hex colour.
 */
package com.selririx.mvf.utility.strategy.table;

import android.graphics.Color;
import android.widget.TextView;

import com.selririx.mvf.R;

/**
 * MVF grouped Table implementation.
 */
public class TableStyleGroup extends BaseTableStyle {

  public static final String DEFAULT_TEXT_COLOR = "#60697C";

  /**
   * This private field hides the inherited padding. Passing it to setPadding stores 12 in the base
   * class, so getPadding returns 12.
   */
  private final int padding = 12;

  /**
   * Constructor.
   */
  public TableStyleGroup() {
    // Padding
    setPadding(padding);

    // initialisation background resources
    this.setBackgroundResource(R.drawable.listitem_mvf);
    // These ids equal the base class defaults, so the cell drawables do not change unless a caller
    // replaces them later.
    this.setTopBackgroundResource(R.drawable.top_item_mvf);
    this.setBottomBackgroungResource(R.drawable.bottom_item_mvf);
    this.setSingleBackgroundResource(R.drawable.single_cell_mvf);
  }

  /** {@inheritDoc} */
  public void applyStyleToHeader(TextView tv) {
    tv.setTextColor(Color.parseColor(DEFAULT_TEXT_COLOR));
  }
}
