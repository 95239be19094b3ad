/*
 * Places its children left to right in rows, starting a new row when the next child would pass the
 * row width. onMeasure and onLayout run the same wrapping walk, so the height that is measured
 * matches the positions that are later given out. A positive "width" or "height" in the sizes map
 * overrides what the walk and the measure spec would give.
 */
package com.selririx.mvf.viewcomponents;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * Lays its children in rows from the left, wrapping to a new row at its width. Built with its
 * "width" and "height" in pixels.
 */
public class FlowLayout extends ViewGroup {
	/**
	 * Keyed "width" and "height"; a missing, zero or negative entry means the size comes from the
	 * spec or the content.
	 */
	private final Map<String, Integer> sizes;

	public FlowLayout(Activity activity, Map<String, Integer> sizes) {
		super(activity);
		this.sizes = sizes;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Integer w = sizes.get("width");
		// The configured width counts only when the parent leaves the width UNSPECIFIED; under an
		// EXACTLY 480 spec a configured 320 still gives 480.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && w != null && w > 0
				? w : MeasureSpec.getSize(widthMeasureSpec);
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The x > 0 test keeps a child wider than the row on its own row instead of leaving an
			// empty row before it; with width 100 and children 60 and 50, the second starts a new
			// row at y = 60's height.
			if (x > 0 && x + child.getMeasuredWidth() > width) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth();
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		Integer h = sizes.get("height");
		// Without a fixed height, the content height is the sum of every row's tallest child, then
		// resolveSize clamps it to the spec.
		int height = h != null && h > 0 ? h : y + rowHeight;
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Wraps at the laid-out width, so positions match onMeasure only when that width equals
		// the measured one; no padding is applied.
		int width = r - l;
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
			if (x > 0 && x + cw > width) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			child.layout(x, y, x + cw, y + ch);
			x += cw;
			rowHeight = Math.max(rowHeight, ch);
		}
	}
}
