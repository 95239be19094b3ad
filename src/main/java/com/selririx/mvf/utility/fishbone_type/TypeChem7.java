/*
 * Lays out the Chem7 fishbone: three central columns of two rows, one right cell and no left cell.
 * applyType clears the main container, then gives up to six views the shared size and offset
 * strings and adds them there. The seventh view gets the same parameters and goes into the right
 * container. leftCellContainer is never used, which matches LEFT_CELL_COUNT being 0.
 */
package com.selririx.mvf.utility.fishbone_type;

import android.app.Activity;
import android.view.ViewGroup;

import com.selririx.mvf.R;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.View;

import java.util.List;

public class TypeChem7 implements ILayoutType {

  private final int CENTRAL_COLUMNS_COUNT = 3;
  /**
   * The total of 4 is the three central columns plus the one right cell.
   */
  private final int TOTAL_COLUMNS_COUNT = 4;
  private final int ROWS_COUNT = 2;
  private final int RIGHT_CELL_COUNT = 1;
  private final int LEFT_CELL_COUNT = 0;

  private final String widthCellView = "25%-6px";
  private final String heightCellView = "50%-6px";
  private final String xPosCellView = "3px";
  private final String yPosCellView = "3px";

  private final int CENTRAL_LAYOUT_RESOURSE = R.drawable.fb_three_columns;

  private void setMvfViewParameters(View mvfView) {
    mvfView.setWidth(widthCellView);
    mvfView.setHeight(heightCellView);
    mvfView.setX(xPosCellView);
    mvfView.setY(yPosCellView);
  }

  public void applyType(Activity activity, Screen mvfScreen, ViewGroup mainContainer, ViewGroup leftCellContainer, ViewGroup rightCellContainer, List<View> views) {
    try {
      int size = views.size();
      mainContainer.removeAllViews();
      // The limit is ROWS_COUNT * CENTRAL_COLUMNS_COUNT = 6. With 4 views, indices 0 to 3 fill the
      // main container and the right cell stays empty.
      for (int i = 0; i < size && i < ROWS_COUNT * CENTRAL_COLUMNS_COUNT; i++) {
        View mvfView = views.get(i);
        setMvfViewParameters(mvfView);
        mainContainer.addView(mvfView.draw(activity, mvfScreen, mvfScreen.getHashToViewHandler()));
      }
      // The range runs from 6 up to but not including 7, so only view 6 can reach the right cell,
      // and any views after it are ignored.
      for (int i = ROWS_COUNT * CENTRAL_COLUMNS_COUNT; i < size && i < ROWS_COUNT * CENTRAL_COLUMNS_COUNT + RIGHT_CELL_COUNT; i++) {
        View mvfView = views.get(i);
        setMvfViewParameters(mvfView);
        rightCellContainer.addView(mvfView.draw(activity, mvfScreen, mvfScreen.getHashToViewHandler()));
      }
    } catch (Exception e) {
      // Failures from draw or the setters surface as an unchecked RuntimeException that wraps the
      // cause.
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
