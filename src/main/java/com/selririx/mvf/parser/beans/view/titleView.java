/*
 * Lays out the title area of a navigationBar parent: an outer TitleViewLayoutImpl holds an inner
 * contentLayout, and children added to the outer layout are placed in contentLayout.
 * initViewContent resets sizes and runs setParameters, which sizes contentLayout and, from the
 * widest subview width, offsets it so it sits centred on the display without covering the parent's
 * left or right items. invalidateSize reruns this and then invalidates each subview. The parent
 * must be a navigationBar, or the cast in centeringViewContent fails.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.View;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class titleView extends BaseView implements IListHandler {
	private TitleViewLayoutImpl titleViewLayout;
	private RelativeLayout contentLayout;
	/**
	 * Horizontal padding in pixels on each side of contentLayout; setParameters adds it twice to
	 * the content width before centring.
	 */
	private int PADDING = 10;

	// Centers the content on the display, avoiding the left and right bar items.
	private void centeringViewContent(Activity activity, Utility utill,
			int contentWidth) {

		boolean isCentred = true;
		navigationBar parent = (navigationBar) getParent();

		int defaultNavigationViewElementWidth = utill.getDisplayWidth(activity);
		// Example: a 1080 px display and 400 px of content give an offset of 340.
		int centerr = (defaultNavigationViewElementWidth - contentWidth) / 2;
		int difference;
		int leftElementWidth;
		if (parent.hasLeftItem()) {
			leftElementWidth = Utility.getPxFromDip(activity, leftItem.LAYOUT_WIDTH);
		} else {
			leftElementWidth = 0;
		}
		// If the left item is wider than the offset, the content is pushed right to clear it: a
		// 400 px left item gives difference 60 and centerr 400.
		difference = leftElementWidth - centerr;
		if (difference > 0) {
			centerr = centerr + difference;
		}

		int rightElementWidth;
		if (parent.hasRightItem()) {
			// Holds the x at which the right item begins, e.g. 1080 - 200 = 880.
			rightElementWidth = defaultNavigationViewElementWidth
					- Utility.getPxFromDip(activity, rightItem.LAYOUT_WIDTH);
		} else {
			rightElementWidth = 0;
		}
		if (parent.hasRightItem()) {
			// How far the content runs past the right item's start; e.g. 340 + 400 = 740 is under
			// 880, so there is no shift.
			int rightDiff = (centerr + contentWidth) - rightElementWidth;
			if (rightDiff > 0) {
				centerr = centerr - rightDiff;
				// When shifting left would go below 0, or the content was already pushed right by
				// the left item, the shift is undone, isCentred is false, and no layout params are
				// set.
				if (centerr < 0 || difference > 0) {
					isCentred = false;
				}
				if (!isCentred) {
					isCentred = false;
					centerr = centerr + rightDiff;

				}
			}
		}

		if (parent.hasLeftItem()) {
			// Example: centerr 340 with a 200 px left item gives a leftMargin of 140.
			centerr = centerr - leftElementWidth;
		}
		if (isCentred) {
			setCentringLayoutParams(activity, centerr, contentWidth);
		}

	}

	private void setCentringLayoutParams(Activity activity, int centerr, int contentWidth) {

		Resources r = activity.getResources();
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(contentWidth, RelativeLayout.LayoutParams.FILL_PARENT);
		// Applying COMPLEX_UNIT_PX returns the value unchanged, so px equals centerr.
		int px = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_PX, centerr,
				r.getDisplayMetrics());
		lParams.leftMargin = px;
		
		contentLayout.setLayoutParams(lParams);

	}

	@Override
	public void invalidateSize(Activity activity) {
		// Uses the root screen, as the layout only depends on sizes.
		initViewContent(activity, getRoot());
		for (View view : getSubViews()) {
			view.invalidateSize(activity);
		}
	}

	private void setParameters(Activity activity) {
		Utility utility = new Utility(activity);
		// Builds the views on first use, because setViewSize below needs contentLayout.
		if (contentLayout == null) {
			createView(activity, getRoot());
		}

		utility.setViewSize(activity, this, getParent(), contentLayout,
				width, height, x, y, getFlexibleMap(), needSizeToFit);

		// -1 marks "no subviews"; otherwise the widest subview wins.
		int allContentWidth = -1;
		for (View view : getSubViews()) {
			// Every subview must be a BaseView, or this cast throws ClassCastException.
			int width = ((BaseView) view).getWidthForNaviBar(activity);
			allContentWidth = width > allContentWidth ? width
					: allContentWidth;

		}
		if (allContentWidth != -1) {
			centeringViewContent(activity, utility, (PADDING*2)
					+ allContentWidth);

		} else {
			// With no subviews the content is only centred by gravity.
			contentLayout.setGravity(Gravity.CENTER);
		}

	}

	@Override
	protected android.view.View createView(Activity activity, Screen screen) {
		contentLayout = new RelativeLayout(activity);
		titleViewLayout = new TitleViewLayoutImpl(activity);
		titleViewLayout.addBaseLayout(contentLayout);
		initViewContent(activity, screen);
		return titleViewLayout;
	}

	@Override
	protected String[] setAttributeArray() {
		return null;
	}

	/**
	 * Outer layout whose addView places each child into contentLayout, removing it from there
	 * first, so re-adding a child already in contentLayout moves it rather than adding it twice.
	 */
	private class TitleViewLayoutImpl extends RelativeLayout {
		public TitleViewLayoutImpl(android.content.Context context) {
			super(context);
		}

		/**
		 * Bypasses that redirect, so contentLayout itself can be placed in the outer layout.
		 */
		public void addBaseLayout(android.view.View child) {
			super.addView(child);
		}

		@Override
		public void addView(android.view.View child) {
			contentLayout.removeView(child);
			contentLayout.addView(child);
		}
	}

	@Override
	public void initViewContent(Activity activity, Screen screen) {
		Utility utill = new Utility(activity);
		// createView assigns contentLayout before calling this method, so the createView call
		// inside setParameters is not made again by that nested call.
		resetElementsSizes(activity);
		setParameters(activity);
		utill.setViewSize(activity, this, getParent(), titleViewLayout, width,
				height, x, y, getFlexibleMap(), needSizeToFit);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setPadding(PADDING, 0, PADDING, 0);
	}

	@Override
	public void populateAndroidView(Activity activity,
			com.caldavik.jmustache.Context context, Screen screen,
			android.view.View androidVoewList) throws IOException, MustacheException {
		HashMap<Integer, WeakReference<android.view.View>> map = ((Container) androidVoewList
				.getTag()).getMap();
		for (View view : getSubViews()) {
			if (view instanceof IListHandler) {
				((IListHandler) view).populateAndroidView(activity, context,
						screen, androidVoewList);
			}
		}
		setContext(context);
		// Only contentLayout is taken from the row map; titleViewLayout is left as it is.
		if (map.containsKey(this.hashCode()))
			contentLayout = (RelativeLayout) (map.get(this.hashCode()).get());
	}

}
