/*
 * Lays out the CBC fishbone: one central column of two rows, with one left and one right side
 * cell. applyType clears only the main container, gives the first two views fixed size and offset
 * strings, and adds them there. It then draws the third view into the left container and the
 * fourth into the right one. The getters return the fixed counts and the single-column background,
 * so callers can build the grid around it.
 */
package com.selririx.mvf.utility.fishbone_type;

import android.app.Activity;
import android.view.ViewGroup;

import com.selririx.mvf.R;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.View;

import java.util.List;

public class TypeCBC implements ILayoutType {

  private final int CENTRAL_COLUMNS_COUNT = 1;
  private final int TOTAL_COLUMNS_COUNT = 3;
  private final int ROWS_COUNT = 2;
  private final int RIGHT_CELL_COUNT = 1;
  private final int LEFT_CELL_COUNT = 1;

  /**
   * These size and offset strings are handed unchanged to the View setters, so their format must
   * be one that View parses.
   */
  private final String widthCellView = "25%-6px";
  private final String heightCellView = "50%-6px";
  private final String xPosCellView = "3px";
  private final String yPosCellView = "3px";

  private final int CENTRAL_LAYOUT_RESOURSE = R.drawable.fb_single_columns;

  private void setMvfViewParameters(View mvfView) {
    mvfView.setWidth(widthCellView);
    mvfView.setHeight(heightCellView);
    mvfView.setX(xPosCellView);
    mvfView.setY(yPosCellView);
  }

  public void applyType(Activity activity, Screen mvfScreen, ViewGroup mainContainer, ViewGroup leftCellContainer, ViewGroup rightCellContainer, List<View> views) {
    try {
      mainContainer.removeAllViews();
      // The bound ROWS_COUNT equals rows times the single central column, which is 2. With 5
      // views, indices 0 and 1 go to the main container, 2 goes left, 3 goes right and 4 is
      // ignored.
      for (int i = 0; i < ROWS_COUNT && i < views.size(); i++) {
        View mvfView = views.get(i);
        setMvfViewParameters(mvfView);
        mainContainer.addView(mvfView.draw(activity, mvfScreen, mvfScreen.getHashToViewHandler()));
      }
      // The side cells use fixed indices 2 and 3 and are drawn without setMvfViewParameters, so
      // they keep their own size and position. The size checks prevent an
      // IndexOutOfBoundsException on short lists.
      if (views.size() >= 3)
        leftCellContainer.addView(views.get(2).draw(activity, mvfScreen, mvfScreen.getHashToViewHandler()));
      if (views.size() >= 4)
        rightCellContainer.addView(views.get(3).draw(activity, mvfScreen, mvfScreen.getHashToViewHandler()));
    } catch (Exception e) {
      // Any exception from draw, checked or not, is rethrown wrapped, so callers need not declare
      // it.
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
