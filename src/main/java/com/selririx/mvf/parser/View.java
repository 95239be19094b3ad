/*
 * Drawable screen element. Layout values such as width, height, x and y arrive as strings. draw
 * turns the element into an Android view for an activity, using the screen's map of weak view
 * references.
 */
package com.selririx.mvf.parser;

import android.app.Activity;

import com.caldavik.jmustache.MustacheException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract interface View extends ScreenElement{
	

	void setContent(String content);

	boolean hasChild();

	void setViewVisiblity(String visibility); 

	void setWidth(String width);

	void setHeight(String height);

	void setX(String x);

	void setY(String y);


	@Override
	void invalidateSize(Activity activity);

	android.view.View draw(Activity activity, Screen lastScreen, HashMap<Integer, WeakReference<android.view.View>> handler) throws MustacheException, IOException;

	

}
