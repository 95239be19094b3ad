/*
 * Acts as an empty container backed by one RelativeLayout. The layout is created on first use by
 * either draw or createView, and both methods return that same instance afterwards. The view
 * declares no attributes, drops child elements, and does nothing on init or resize.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;

public class indexView extends BaseView {
	
	private RelativeLayout indexView;
	
	public indexView(){}

	@Override
	protected String[] setAttributeArray() {
		// Returns null instead of an empty array: the view has no attributes.
		return null;
	}

	/**
	 * Uses the same lazy creation as createView, so whichever runs first creates the layout that
	 * both return.
	 */
	public View draw(Activity activity, Screen parent) {
		if ( indexView == null )
		{
			indexView = new RelativeLayout(activity);
		}
		return indexView;
	}
	
	@Override
	protected View createView(Activity activity, Screen parentScreen){
		if ( indexView == null )
		{
			indexView = new RelativeLayout(activity);
		}
		return indexView;
	}
	
	

	@Override
	public void initViewContent(Activity activity, Screen parentScreen) {
	}

	@Override
	public void addScreenElement(String name,
			ScreenElement screenElement, int elementType) {
	}

	@Override
	public void invalidateSize(Activity activity) {
		
	}

}
