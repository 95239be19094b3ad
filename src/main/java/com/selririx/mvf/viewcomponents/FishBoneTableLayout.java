/*
 * Arranges views in a grid: a horizontal layout holding columnCount vertical columns, each filled
 * up to rowCount views before the next one is used. addView routes children into the columns, and
 * setLayoutParams copies the new width to every column with equal weight.
 */
package com.selririx.mvf.viewcomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FishBoneTableLayout extends LinearLayout {
	private int rowCount;
	private Context context;

	public FishBoneTableLayout(Context context, int columnCount, int rowCount) {
		super(context);
		this.context = context;
		this.rowCount = rowCount;
		super.setOrientation(LinearLayout.HORIZONTAL);
		generateLayounColumns(columnCount);
	}

	private void generateLayounColumns(int columnCount) {
		for (int i = 0; i < columnCount; i++) {
			LinearLayout columnLayout = new LinearLayout(context);
			columnLayout.setOrientation(LinearLayout.VERTICAL);
			super.addView(columnLayout);
		}
	}

	/**
	 * Each column gets this layout's width value and weight 1, so LinearLayout shares the space
	 * equally among them.
	 */
	private void setSubLayoutParams() {
		int viewWidth = super.getLayoutParams().width;
		for (int i=0; i< super.getChildCount();i++){
		LayoutParams params = new LayoutParams(viewWidth, LayoutParams.MATCH_PARENT,1f);

		super.getChildAt(i).setLayoutParams(params);
		}
		}

	/**
	 * For example, with 2 columns and rowCount 3 the fourth view goes into column two; once every
	 * column holds 3, further views are not added.
	 */
	@Override
	public void addView(View child) {
		for (int i = 0; i < super.getChildCount(); i++) {
			LinearLayout nextChild = (LinearLayout)super.getChildAt(i);
			if (nextChild.getChildCount() < rowCount) {
				nextChild.addView(child);
				break;
			}
		}
	}

	public void clearColumnLayouts() {
		for (int i = 0; i < super.getChildCount(); i++) {
			LinearLayout nextColumn = (LinearLayout)super.getChildAt(i);
			nextColumn.removeAllViews();
		}
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		setSubLayoutParams();
	}

}
