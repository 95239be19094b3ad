/*
 * A RelativeLayout built from an Activity that keeps a layout height and a screen-size-changed
 * flag, exposed through getters and cleared to 0 and false by resetAllData. onSizeChanged only
 * forwards to the superclass.
 */
package com.selririx.mvf.viewcomponents;

import android.app.Activity;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

  private boolean isScreenSizeChanged;
  private Activity activity;
  private int height = 0;

  public CustomRelativeLayout(Activity context) {
    super(context);
    this.activity = context;
  }

  public int getLayoutHeight() {
    return height;
  }

  public boolean isScreenSizeChanged() {
    return isScreenSizeChanged;
  }

  @Override
  protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
    super.onSizeChanged(xNew, yNew, xOld, yOld);
  }

  public void resetAllData() {
    height = 0;
    isScreenSizeChanged = false;
  }
}
