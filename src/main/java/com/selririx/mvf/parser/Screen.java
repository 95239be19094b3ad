/*
 * Contract for a whole parsed screen. It supplies its title, tab buttons, tables and named data
 * sets, and builds the root template context that screen elements fall back to. It renders itself
 * into an activity's root view. The screen also keeps a map from integer keys to weak view
 * references, which is handed to drawing code, and size-related calls let layout be recomputed
 * after content changes.
 */
package com.selririx.mvf.parser;

import android.app.Activity;
import android.view.ViewGroup;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.db.IDataBase;
import com.selririx.mvf.parser.beans.view.tab;
import com.selririx.mvf.parser.beans.view.table;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract interface Screen extends ParsebleObject {
	public String getTitle();

	boolean applyBackButton() throws MustacheException, IOException;

	public abstract ArrayList<tab> getTabButtons();

	public abstract boolean isTabBarHidden();

	public abstract boolean isNeedToParce();

	public abstract ArrayList<table> getScreenTablesList();

	public abstract HashMap<String, DataSet> getDatasets();

	public abstract void resetDataFlag();

	/**
	 * BaseScreenElement.getDataSet ends here when no element up the parent chain holds the id.
	 */
	public abstract DataSet getDataSet(String id);

	void addBackButton(List<Command> commands);

	public void setScreenContent(String screenContent);

	public android.view.View applyToRootView(Activity activity, ViewGroup rootView) throws MustacheException, IOException;

	/**
	 * Root of context resolution: BaseScreenElement.getContext uses it when an element has no
	 * parent.
	 */
	Context getContext() throws MustacheException, IOException;

	HashMap<Integer, WeakReference<android.view.View>> getHashToViewHandler();

	void setHashToViewHandler(HashMap<Integer, WeakReference<android.view.View>> hashtable);

	int getScreenHeight();

	int getComponentLayoutHeight();

	void resetComponentLayoutData();

	void invalidate(Activity activity);

	public void invalidateElementsSize(Activity activity);

	public IDataBase getReadebleDatabaseForContext();
}
