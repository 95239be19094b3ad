/*
 * Builds a bottom bar element backed by a BarLayout that stretches all its columns. draw pins the
 * drawn view to the parent's bottom, gives it id 201 and a gradient background sized from the
 * view's width and height. addBarToView adds the bar to a parent and, the first time only, places
 * the parent's first child above it. getViewHeight gives a fixed 50 dip in pixels, while
 * getBarHeight always reports 0.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.ParametrizableLayout;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.BarLayout;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class toolbar extends BaseView implements Bar,ParametrizableLayout, IListHandler{

	 
	private Activity activity;
	/**
	 * View id that the RelativeLayout ABOVE rule in addBarToView refers to.
	 */
	public static final int ID = 201;
	private BarLayout barLayout;
	/**
	 * Bar height in dip; getViewHeight converts it to pixels.
	 */
	private final int TOOLBAR_BAR_HEIGHT = 50;
	/**
	 * Makes the ABOVE rule get added once per toolbar object.
	 */
	private boolean isRoolsAdded = false;

	@Override
	protected String[] setAttributeArray() {
		return null;
	}

	@Override
	public View draw(Activity activity, Screen screen,
			HashMap<Integer, WeakReference<View>> map)
			throws MustacheException, IOException {
		View view = super.draw(activity, screen, map);
		// The drawn view's params must be RelativeLayout params or null, or this cast throws
		// ClassCastException.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		if (null == layoutParams) {
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.setLayoutParams(layoutParams);
		view.setId(ID);
		// The gradient size uses getViewHeight, which is 50 dip in pixels.
		view.setBackgroundDrawable(com.selririx.mvf.utility.DrawUtility
				.getGradientDrawable(null, getViewWidth(), getViewHeight()));
		return view;
	}

	@Override
	public int getBarHeight(Activity activity) {
		return 0;
	}

	@Override
	public void addBarToView(View bar, ViewGroup parent) {
		// Removing the bar first lets this run again without adding the bar twice.
		parent.removeView(bar);
		parent.addView(bar);
		if (!isRoolsAdded) {
			isRoolsAdded = true;
			// Keep the first child of the parent above the toolbar.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) parent
					.getChildAt(0).getLayoutParams();
			layoutParams.addRule(RelativeLayout.ABOVE, bar.getId());
			parent.getChildAt(0).setLayoutParams(layoutParams);
		}
	}

	@Override
	public void invalidateSize(Activity activity) {
		setXPosition(-1);
		setYPosition(-1);
		resetElementsSizes(activity);
		setMinimumSizes();

		if (barLayout == null) {
			createView(activity, getRoot());
		}
		applySizeToFeet(this.currentView);
		for (com.selririx.mvf.parser.View view : getSubViews()) {
			view.invalidateSize(activity);
		}
	}

	@Override
	protected View createView(Activity activity, Screen screen) {
		this.activity = activity;
		barLayout = new BarLayout(activity);
		barLayout.setStretchAllColumns(true);
		initViewContent(activity, screen);
		return barLayout;
	}

	@Override
	public void initViewContent(Activity activity, Screen screen) {
		// Only clears the bar; no children are added here.
		barLayout.removeAllViews();
	}

	@Override
	public int getViewHeight() {
		// Uses the activity stored by createView, so it depends on createView having run.
		return Utility.getPxFromDip(activity, TOOLBAR_BAR_HEIGHT);
	}

	@Override
	public void populateAndroidView(Activity activity,
			com.caldavik.jmustache.Context context, Screen screen,
			View androidVoewList) throws IOException, MustacheException {
		HashMap<Integer, WeakReference<View>> map = ((Container) androidVoewList
				.getTag()).getMap();
		for (com.selririx.mvf.parser.View view : getSubViews()) {
			if (view instanceof IListHandler)
				((IListHandler) view).populateAndroidView(activity, context,
						screen, androidVoewList);
		}
		setContext(context);
		// Only barLayout is taken from the row map.
		if (map.containsKey(this.hashCode()))
			barLayout = (BarLayout) (map.get(this.hashCode()).get());
	}

}
