/*
 * Lays out the GI fishbone as a two-by-two grid with no side cells. applyType clears the main
 * container, then gives up to four views the half-width, half-height size strings and the 3px
 * offsets and adds them. The side containers are accepted but never touched. The getters report
 * two central columns, which is also the total.
 */
package com.selririx.mvf.utility.fishbone_type;

import android.app.Activity;
import android.view.ViewGroup;

import com.selririx.mvf.R;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.View;

import java.util.List;

public class TypeGI implements ILayoutType {

  private final int CENTRAL_COLUMNS_COUNT = 2;
  /**
   * The total equals the central count because both side-cell counts are zero.
   */
  private final int TOTAL_COLUMNS_COUNT = 2;
  private final int ROWS_COUNT = 2;
  private final int RIGHT_CELL_COUNT = 0;
  private final int LEFT_CELL_COUNT = 0;

  /**
   * The width is "50%-6px" here because there are two columns, where CBC and Chem7 use "25%-6px".
   */
  private final String widthCellView = "50%-6px";
  private final String heightCellView = "50%-6px";
  private final String xPosCellView = "3px";
  private final String yPosCellView = "3px";

  private final int CENTRAL_LAYOUT_RESOURSE = R.drawable.fb_two_columns;

  /**
   * This overwrites the size and position on the View objects the caller passed in, so the
   * caller's list is changed in place.
   */
  private void setMvfViewParameters(View mvfView) {
    mvfView.setWidth(widthCellView);
    mvfView.setHeight(heightCellView);
    mvfView.setX(xPosCellView);
    mvfView.setY(yPosCellView);
  }

  public void applyType(Activity activity, Screen mvfScreen, ViewGroup mainContainer, ViewGroup leftCellContainer, ViewGroup rightCellContainer, List<View> views) {
    try {
      // Clearing first keeps repeated applyType calls from stacking duplicate children in the main
      // container.
      mainContainer.removeAllViews();
      // Extra views are ignored, and a shorter list leaves cells empty.
      for (int i = 0; i < ROWS_COUNT * CENTRAL_COLUMNS_COUNT && i < views.size(); i++) {
        View mvfView = views.get(i);
        setMvfViewParameters(mvfView);
        mainContainer.addView(mvfView.draw(activity, mvfScreen, mvfScreen.getHashToViewHandler()));
      }
    } catch (Exception e) {
      // Exceptions from draw are wrapped in an unchecked RuntimeException and rethrown.
      throw new RuntimeException(e);
    }
  }

  public int getRowsCount() {
    return ROWS_COUNT;
  }

  public int getColumnsCount() {
    return TOTAL_COLUMNS_COUNT;
  }

  public int getLeftCellCount() {
    return LEFT_CELL_COUNT;
  }

  public int getRightCellCount() {
    return RIGHT_CELL_COUNT;
  }

  public int getCentralColumnsCount() {
    return CENTRAL_COLUMNS_COUNT;
  }

  public int getCentralBackground() {
    return CENTRAL_LAYOUT_RESOURSE;
  }
}
