/*
 * Wraps a FlowLayout widget whose width and height are worked out from the width and height
 * attributes when the view is created. The width is measured against the parent view's width, so
 * this element needs a parent view; the height is measured against the display height. createView
 * stores the activity first, since getAttrMap reads it. Resizing reapplies the size and passes it
 * on to sub-views that are not themselves flow layouts.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.FlowLayout;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class flowLayout extends BaseView  implements IListHandler{
	public static final String WIDTH_ATTR = "width";
	public static final String HEIGHT_ATTR = "height";
	public static final String BACKGROUND_COLOR = "backgroundColor";

	protected String width;
	protected String height;
	private FlowLayout flowLayout;
	private Activity activity;
	private final String[] attributArray = {WIDTH_ATTR, HEIGHT_ATTR, BACKGROUND_COLOR};

	/**
	 * Both sizes are resolved with 0 as the last number argument and the flexible map; needs the
	 * activity field set and the parent to be a view.
	 */
	private Map<String, Integer> getAttrMap(){
		Utility utility = new Utility(activity);
		int width = utility.getWidthElement(activity,this, ((BaseView)(this.getParent())).getViewWidth(), this.width, 0, getFlexibleMap());
		int height = utility.getHeightElement(activity, this, utility.getDisplayHeight(), this.height, 0, getFlexibleMap());

		Map<String, Integer> map= new HashMap<String, Integer>();
		map.put(WIDTH_ATTR, width);
		map.put(HEIGHT_ATTR, height);
		return map;
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

	@Override
	protected View createView(Activity activity, Screen screen) {
		this.activity = activity;
		flowLayout = new FlowLayout(activity, getAttrMap());

		// Mustache or I/O failures are only logged, so the layout is still returned without its
		// size applied.
		try {
			initViewContent(activity, screen);
		} catch (MustacheException e) {
			Log.e("flowLayout", "Error during initViewContent()");
		} catch (IOException e) {
			Log.e("flowLayout", "Error during initViewContent()");
		}
				
		return flowLayout;
	}

	@Override
	public void initViewContent(Activity activity, Screen screen) throws MustacheException, IOException {
		new Utility(activity).setViewSize(activity, this, getParent(), flowLayout, width, height, x, y, getFlexibleMap(), needSizeToFit);
	}

	@Override
	public void invalidateSize(Activity activity) {
		// Does nothing until a view has been created.
		if (currentView != null) {
			resetElementsSizes(activity);
			
			if(currentView == null)
				createView(activity, this.getRoot());

			new Utility(activity).setViewSize(activity, this, getParent(), currentView, width, height, x, y, getFlexibleMap(), needSizeToFit);

			// Nested flow layouts are skipped here.
			for(com.selririx.mvf.parser.View v : this.getSubViews())
				if(!(v instanceof flowLayout))
					v.invalidateSize(activity);
		}
	}

	/**
	 * Fills sub-views for a list row, takes the context and swaps in the FlowLayout stored under
	 * this object's hashCode in the row's Container map, if one is there.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void populateAndroidView(Activity activity,Context context, Screen screen, View list)throws IOException, MustacheException {
		Container keeper = (Container) list.getTag();
		HashMap<Integer, WeakReference<View>> map = keeper.getMap();
		for (com.selririx.mvf.parser.View v : this.getSubViews()) {
			if (v instanceof IListHandler) {
				((IListHandler)v).populateAndroidView(activity, context, screen, list);
			}
		}
		setContext(context);
		if(map.containsKey(this.hashCode()))
			this.flowLayout = (FlowLayout) map.get(this.hashCode()).get();
	}
}
