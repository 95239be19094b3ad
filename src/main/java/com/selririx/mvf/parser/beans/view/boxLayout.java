/*
 * Builds and maintains a LinearLayout container from its orientation, alignment and background
 * colour attributes. createView creates the layout, tags it with the colour and calls
 * initViewContent, which sets orientation, size, gravity, padding and a gradient background.
 * invalidateSize recomputes the size and gravity and then resizes each subview.
 * populateAndroidView serves pooled list rows: it first populates the IListHandler subviews, then
 * takes back the LinearLayout stored under this object's hash code in the parent container's map
 * and redraws the background only when the colour differs. getWidthForNaviBar reports the widest
 * subview.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.ParametrizableLayout;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.DrawUtility;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class boxLayout extends BaseView implements ParametrizableLayout,IListHandler {

	/**
	 * Null until createView runs, and reset to whatever populateAndroidView finds in the pool,
	 * which can be null once the weak reference is cleared.
	 */
	private LinearLayout boxLayout;
	private String orientation;
	private String alignmentV;
	private String alignmentH;
	private String backgroundColor;
	
	/**
	 * Created lazily by getUtility; populateAndroidView reads this field directly, so it relies on
	 * createView having set it.
	 */
	private Utility utility;
	private final String[] attributArray = {"orientation","alignmentV","alignmentH","backgroundColor"};
	public static final String ORIENTATION_ATTR = "orientation";
	public static final String ALIGNMENT_V_ATTR = "alignmentV";
	public static final String ALIGNMENT_H_ATTR = "alignmentH";
	public static final String BACKGROUND_COLOR = "backgroundColor";
	private final String HORIZONTAL_ORIENTATION = "horizontal";
	private final String VERTICAL_ORIENTATION = "vertical";
	private final String CENTER_VALUE = "center";
	//top and bottom padding of linear layout
	public static final int PADDING_TOP_BOTTOM = 3;

	private HashMap<String, Integer> orientationMap;
	public boxLayout() {
		super();
		orientationMap = new HashMap<String, Integer>();
		orientationMap.put(HORIZONTAL_ORIENTATION, LinearLayout.HORIZONTAL);
		orientationMap.put(VERTICAL_ORIENTATION, LinearLayout.VERTICAL);
		// HashMap accepts a null key, so a missing orientation attribute gives a vertical layout.
		orientationMap.put(null, LinearLayout.VERTICAL);
	}

	private Utility getUtility(Activity a) {
		if (utility == null) {
			utility = new Utility(a);
		}
		return this.utility;
	}

	/**
	 * The horizontal part is CENTER_HORIZONTAL only for "center" and LEFT otherwise; the vertical
	 * part is CENTER_VERTICAL for "center" and FILL_VERTICAL otherwise. For example, alignmentH
	 * "center" with alignmentV null gives CENTER_HORIZONTAL|FILL_VERTICAL. boxLayout must already
	 * exist.
	 */
	private void setAlignment() {
		int alignment = Gravity.LEFT;
		if (alignmentH != null) {
			if (CENTER_VALUE.equals(alignmentH)){
				alignment = Gravity.CENTER_HORIZONTAL;
			} 
		}
		if (alignmentV != null && CENTER_VALUE.equals(alignmentV)) {
			alignment = alignment | Gravity.CENTER_VERTICAL;
		} else {
			alignment = alignment | Gravity.FILL_VERTICAL;
		}

		boxLayout.setGravity(alignment);
	}

	protected View createView(Activity a, Screen screen) {
		utility = getUtility(a);
		boxLayout = new LinearLayout(a);
		// The tag records which colour the background was drawn with; populateAndroidView compares
		// it to decide whether to redraw.
		boxLayout.setTag(backgroundColor);
		initViewContent(a,screen);
		return boxLayout;
	}

	@Override
	public int getWidthForNaviBar(Activity a) {
		// So we are looking the max size provide by the subviews of the boxLayout.
		int maxWidth = -1 ;
		for (com.selririx.mvf.parser.View currentView : this.getSubViews()) {
			int width = ((BaseView)currentView).getWidthForNaviBar(a);
			maxWidth = (width>maxWidth)?width:maxWidth;
		}
		return maxWidth;
	}

	public void initViewContent(Activity a, Screen screen) {
		 boxLayout.setOrientation(orientationMap.get(orientation));
		 resetElementsSizes(a);
		 utility.setViewSize(a,this,getParent(),boxLayout, width , height , x , y , this.getFlexibleMap(),needSizeToFit);
		 setAlignment();
		 //a vertical layout that is vertically centred gets its content centred on both axes
		 if (VERTICAL_ORIENTATION.equals(orientation) && CENTER_VALUE.equals(alignmentV)) {
			 boxLayout.setGravity(Gravity.CENTER);
		 }
		 // The top and bottom padding goes only on a box whose parent is not itself a boxLayout,
		 // so nested boxes do not add it again.
		 if (!(getParent() instanceof boxLayout)) {
			 boxLayout.setPadding(0,PADDING_TOP_BOTTOM,0,PADDING_TOP_BOTTOM);
		 }
		 if (backgroundColor != null) {
			 // These locals shadow the width and height fields: the field values are converted to
			 // pixels against the display size before they size the gradient.
			 int displayWidth = utility.getDisplayWidth(a);
			 int width = Utility.calculatePixilPosition(a,displayWidth,this.width);
			 int displayHeight = utility.getDisplayHeight();
			 int height = Utility.calculatePixilPosition(a,displayHeight,this.height);
			 Drawable gd =  DrawUtility.getGradientDrawable(backgroundColor,width,height);
			 boxLayout.setBackgroundDrawable(gd);
		 }
	}

	public void invalidateSize(Activity a) {
		resetElementsSizes(a);
		if (boxLayout == null) {
			// The first call builds the view against the root screen; the size is then applied
			// again below.
			createView(a,this.getRoot());
		}
		Utility utility= new Utility(a);
		utility.setViewSize(a, this, getParent(), boxLayout, width, height, x, y, getFlexibleMap(),needSizeToFit);
		setAlignment();
		if (VERTICAL_ORIENTATION.equals(orientation) && CENTER_VALUE.equals(alignmentV)) {
			boxLayout.setGravity(Gravity.CENTER);
		}
		applySizeToFeet(boxLayout);
		for (com.selririx.mvf.parser.View view : this.getSubViews()) {
			view.invalidateSize(a);
		}
	}
	
	@Override
	public String[] setAttributeArray() {
		return this.attributArray;
	}

	//-----------------------------------------------
	//Pooling 
	//-----------------------------------------------
	public void populateAndroidView(Activity context,Context c,Screen screen,View parentView) throws IOException, MustacheException {
		Container container = (Container)parentView.getTag();
		HashMap<Integer,WeakReference<View>> map = container.getMap();
		for (com.selririx.mvf.parser.View subView : this.getSubViews()) {
			if (subView instanceof IListHandler) {
				((IListHandler)subView).populateAndroidView(context, c, screen, parentView);
			}
		}
		setContext(c);
		// A pooled row may hold no view for this element, and the weak reference may already be
		// cleared; in either case nothing is rebound.
		if (map.containsKey(this.hashCode())) {
			boxLayout = (LinearLayout) map.get(this.hashCode()).get();
			if (boxLayout != null) {
				String tag = (String) boxLayout.getTag();
				// Redraws only when both the old tag and the colour are set and differ, then
				// updates the tag so that a later bind with the same colour skips the work.
				if (tag != null && backgroundColor != null &&!tag.equals(backgroundColor) ) {
					 int displayWidth = utility.getDisplayWidth(context);
					 int width = Utility.calculatePixilPosition(context,displayWidth,this.width);
					 int displayHeight = utility.getDisplayHeight();
					 int height = Utility.calculatePixilPosition(context,displayHeight,this.height);
					 Drawable gd =  DrawUtility.getGradientDrawable(backgroundColor,width,height);
					 boxLayout.setBackgroundDrawable(gd);
					 boxLayout.setTag(backgroundColor);
				}
			}
		} 
	}

}
