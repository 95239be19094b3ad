/*
 * Contract for a node in a parsed screen tree. Each element knows its parent and its root screen,
 * and it resolves template contexts and data sets by walking up through its parents to the screen.
 */
package com.selririx.mvf.parser;

import android.app.Activity;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;

import java.io.IOException;

public abstract interface ScreenElement extends ParsebleObject{
	
	String getID();

	void setProvider(String string);

	Context getContext(Screen lastScreen) throws MustacheException, IOException;

	/**
	 * The provider names a data set to take the context from, in place of the parent's default
	 * context.
	 */
	Context getContext(Screen lastScreen, String provider) throws MustacheException, IOException;


	void setParent(ScreenElement par);
	ScreenElement getParent();

	void setRoot(Screen root);
	Screen getRoot();
	
	Context getInnerContext();

	void setListOfSequences(View view);

	void invalidateSize(Activity activity);

	DataSet getDataSet(String id, Screen screen);

	void setElementContent(String content);
}
