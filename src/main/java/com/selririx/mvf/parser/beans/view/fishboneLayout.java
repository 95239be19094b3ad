/*
 * Builds a three-column layout of a left cell, a central table and a right cell, whose shape comes
 * from a layout type chosen by the type attribute. createView must pick the type first, since the
 * central table's size, the column widths and the later placing of sub-views in drawSubViews all
 * read from it. The outer FishBoneLayout holds the three columns and sends any single view added
 * to it into the central table. Width comes from the parent view, or from the display when there
 * is no parent view.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.utility.fishbone_type.ILayoutType;
import com.selririx.mvf.utility.fishbone_type.TypeFactory;
import com.selririx.mvf.viewcomponents.FishBoneTableLayout;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class fishboneLayout extends BaseView implements IListHandler {
	public static final String TYPE_ATTR = "type";
	private Utility utility;
	boolean isSubViwesDrawn = false;
	private final String[] attributArray = {TYPE_ATTR};
	private LinearLayout leftColumnLayout;
	private LinearLayout rightColumnLayout;
	private FishBoneTableLayout centralColumnLayout;
	private FishBoneLayout fishBoneLayout;
	private String type;
	/**
	 * Filled in the constructor with three scheme names.
	 */
	private ArrayList<String> shemeTypeList = new ArrayList<String>();
	private ILayoutType layoutType;
	
	public fishboneLayout () {
		shemeTypeList.add("GI");
		shemeTypeList.add("CBC");
		shemeTypeList.add("Chem7");
	}

	/**
	 * Clears the layout and sets horizontal, centred children with the given size and weight; the
	 * params are copied through the margin constructor.
	 */
	private void setLayoutParams(LinearLayout layout, int width, int height, float weight) {
		layout.removeAllViews();
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) new LinearLayout.LayoutParams(width, height, weight));
		layout.setLayoutParams(layoutParams);
	}

	/**
	 * Order matters: layoutType feeds the central table's column and row counts and the widths in
	 * initViewContent, and the columns must exist before generateElements adds them.
	 */
	@Override
	protected View createView(Activity activity, Screen screen) {
		// layout type from the type attribute
		layoutType = TypeFactory.getType(type);
		
		// left column layout
		leftColumnLayout = new LinearLayout(activity);
		leftColumnLayout.setBackgroundResource(R.drawable.fb_left);
		
		// right column layout
		rightColumnLayout = new LinearLayout(activity);
		rightColumnLayout.setBackgroundResource(R.drawable.fb_right);

		// central column layout
		centralColumnLayout = new FishBoneTableLayout(activity, layoutType.getCentralColumnsCount(), layoutType.getRowsCount());
		centralColumnLayout.setBackgroundResource(layoutType.getCentralBackground());		
		
		// fishbone screen
		fishBoneLayout = new FishBoneLayout(activity);
		fishBoneLayout.generateElements();

		initViewContent(activity, screen);
		return fishBoneLayout;
	}
	
	/**
	 * The layout type places each sub-view into the left, central or right column itself, instead
	 * of the base drawing.
	 */
	@Override
	public void drawSubViews(Activity activity, Screen screen, View currentView, HashMap<Integer, WeakReference<View>> views) {
		layoutType.applyType(activity, screen, (ViewGroup) currentView, leftColumnLayout, rightColumnLayout, this.getSubViews());
	}
	
	@Override
	public void initViewContent(Activity activity, Screen screen) {
		utility = new Utility(activity);
		int displayWidth = 0;
		// Uses the parent view's width when there is one, else the full display width.
		if(getParent() instanceof com.selririx.mvf.parser.View)
			displayWidth = ((BaseView) getParent()).getViewWidth();
		else
			displayWidth = utility.getDisplayWidth(activity);
		
		// width of a single column and of the left and right cells
		int columnWidth = displayWidth / layoutType.getColumnsCount();
		int leftWidth = columnWidth * layoutType.getLeftCellCount();
		int rightWidth = columnWidth * layoutType.getRightCellCount();
		// Size and position for the whole layout come from the width, height, x and y fields.
		utility.setViewSize(activity, this, getParent(), fishBoneLayout, width, height, x, y, getFlexibleMap(), needSizeToFit);
		setLayoutParams(leftColumnLayout, leftWidth, LinearLayout.LayoutParams.FILL_PARENT, 3f);
		setLayoutParams(rightColumnLayout, rightWidth, LinearLayout.LayoutParams.FILL_PARENT, 3f);
		
		LinearLayout.LayoutParams layoutParams  = 
				new LinearLayout.LayoutParams(displayWidth - leftWidth - rightWidth, LinearLayout.LayoutParams.FILL_PARENT, 1);
		centralColumnLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Fills sub-views for a list row, then takes the context and swaps in the layout stored under
	 * this object's hashCode in the row's Container map, if there is one.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void populateAndroidView(Activity activity, Context context, Screen screen, View list) throws IOException, MustacheException {
		Container keeper = (Container) list.getTag();
		HashMap<Integer, WeakReference<View>> map = keeper.getMap();
		for(com.selririx.mvf.parser.View v : this.getSubViews()) {
			if (v instanceof IListHandler) {
				((IListHandler)v).populateAndroidView(activity, context, screen, list);
			}
		}
		setContext(context);
		if(map.containsKey(this.hashCode()))
			this.fishBoneLayout = (FishBoneLayout) map.get(this.hashCode()).get();
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}
	
	/**
	 * Holds the three columns; only the one-argument addView is redirected, so other overloads
	 * still add to this layout itself.
	 */
	private class FishBoneLayout extends LinearLayout {
		
		public FishBoneLayout(android.content.Context context) {
			super(context);
		}

		public FishBoneLayout(android.content.Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void addView(View view) {
			centralColumnLayout.addView(view);
		}
		
		/**
		 * Calls the parent's addView directly because the overridden one would put the columns
		 * into the central table.
		 */
		public void generateElements() {
			super.addView(leftColumnLayout);
			super.addView(centralColumnLayout);
			super.addView(rightColumnLayout);
		}
		
		/**
		 * Clears only the central table's columns, so the three columns stay in place.
		 */
		@Override
		public void removeAllViews() {
			centralColumnLayout.clearColumnLayouts();
		}
	}
}
