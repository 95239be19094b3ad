/*
 * Plain table style: it keeps every base default, including padding 0, and only restyles headers
 * with a background drawable, bold white text, left padding, size and vertical centring.
 */
package com.selririx.mvf.utility.strategy.table;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.selririx.mvf.R;

/**
 * MVF plain Table implementation.
 */
public class TableStylePlain extends BaseTableStyle {

  public static final String DEFAULT_TEXT_COLOR = "#FFFFFF";

  private final int LEFT_PADDING = 10;
  private final int TEXT_SIZE = 17;
  private final int GRAVITY = Gravity.CENTER_VERTICAL;

  /**
   * Constructor.
   */
  public TableStylePlain() {
  }

  /** {@inheritDoc} */
  public void applyStyleToHeader(TextView tv) {
    tv.setBackgroundResource(R.drawable.header_background);
    tv.setTextColor(Color.WHITE);
    // A null typeface with Typeface.BOLD makes Android use the default typeface in its bold style.
    tv.setTypeface(null, Typeface.BOLD);

    // TextView.setPadding takes pixels, so the 10 is not density-scaled.
    tv.setPadding(LEFT_PADDING, 0, 0, 0);
    // setTextSize with one argument reads 17 as scaled pixels (sp).
    tv.setTextSize(TEXT_SIZE);
    tv.setGravity(GRAVITY);
    tv.setTextColor(Color.parseColor(DEFAULT_TEXT_COLOR));
  }
}
