/*
 * Lays out each added child side by side in one shared TableRow, with every child wrapped in its
 * own centred RelativeLayout. The first addView creates that row and adds it through the
 * superclass, and later calls append cells to it. A map from each child to its wrapper lets a
 * child that is added again move into a fresh wrapper at the end of the row. removeAllViews
 * empties the row but keeps the row itself.
 */
package com.selririx.mvf.viewcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.HashMap;

public class BarLayout extends TableLayout {

  /**
   * Maps each added child to the wrapper that holds it, so adding the child again can find and
   * detach the old wrapper first.
   */
  private HashMap<View, RelativeLayout> tableView = new HashMap<View, RelativeLayout>();

  /**
   * The single row that holds every wrapper; it stays null until the first addView.
   */
  private TableRow row;
  private Context context;

  public BarLayout(Context context) {
    super(context);
    initializeNaviBar(context);
  }

  public BarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initializeNaviBar(context);
  }

  private void initializeNaviBar(Context context) {
    this.context = context;
  }

  @Override
  public void addView(View child) {
    // The row is the table's only direct child, so the count stays 1 after the first call and
    // later calls reuse it.
    if (getChildCount() == 0) {
      row = new TableRow(context);
      // super.addView is needed here, since this.addView would wrap the row itself as a cell.
      super.addView(row);
    }
    setStretchAllColumns(true);
    setGravity(Gravity.CENTER_HORIZONTAL);
    TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

    RelativeLayout currentView = tableView.get(child);

    // Re-adding a view replaces its previous container
    if (currentView != null) {
      currentView.removeView(child);
      row.removeView(currentView);
      tableView.remove(child);
    }

    RelativeLayout rowContainer = new RelativeLayout(context);
    rowContainer.setLayoutParams(new TableLayout.LayoutParams(child.getLayoutParams()));
    rowContainer.setGravity(Gravity.CENTER);
    tableView.put(child, rowContainer);
    rowContainer.addView(child);

    // Cells ask for WRAP_CONTENT, and setStretchAllColumns then widens the columns to share the
    // row width.
    row.addView(rowContainer, tableRowParams);
    row.setGravity(Gravity.CENTER_VERTICAL);

  }

  @Override
  public void removeAllViews() {
    // Guards the case where removeAllViews runs before any child was added.
    if (row != null) {
      row.removeAllViews();
    }
  }

}
