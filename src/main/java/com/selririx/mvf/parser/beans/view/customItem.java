package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.utility.Utility;

/**
 * Represents the panel view element used as an item in a "group".
 * 
 */
public class customItem extends BaseView {

	private RelativeLayout panelLayout;
	
	/**
	 * As we do not have any information as to the device (the program is 
	 * device independent) we have to set the height as a constant value. 
	 */
	private final int TITLE_BAR_HEIGHT = 50;
	
	@Override
	public void addScreenElement(String name, ScreenElement screenElement, int elementType) {
		// A view element (type 1) ignores its attributes inside a Bar or when this item ignores them.
		if (elementType == VIEW_TYPE && (getParent() instanceof Bar || this.isIgnoreAttr())) {
			((BaseView) screenElement).setIgnoreAttr(true);
		}
		super.addScreenElement(name, screenElement, elementType);
	}
	
	@Override
	protected String[] setAttributeArray() {
		return null;
	}

	@Override
	protected View createView(Activity activity, Screen screen){
		// The layout must exist before initViewContent runs, because that method sets its gravity
		// and layout params.
		panelLayout = new RelativeLayout(activity);
		initViewContent(activity, screen);
		return panelLayout;
	}
	
	@Override
	public void initViewContent(Activity activity, Screen screen) {
		// The width wraps the content. The height is the fixed TITLE_BAR_HEIGHT in dip, converted
		// to pixels for the current screen.
		RelativeLayout.LayoutParams params  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Utility.getPxFromDip(activity, TITLE_BAR_HEIGHT));
		panelLayout.setGravity(Gravity.CENTER_VERTICAL);
		panelLayout.setLayoutParams(params);
	}

	@Override
	public void invalidateSize(Activity activity) {
		// Positions and element sizes are reset and minimum sizes applied before the view is
		// sized. The sub views are resized only after this item.
		setXPosition(-1);
		setYPosition(-1);
		resetElementsSizes(activity);
		this.setMinimumSizes();
		if(currentView == null)
			createView(activity, this.getRoot());
		applySizeToFeet(currentView);

		for(com.selririx.mvf.parser.View v : this.getSubViews())
			v.invalidateSize(activity);
		
	}
}
