/*
 * Base screen that holds the screen's data sets, tables and view handles, and builds the Mustache
 * context used to render the screen. getContext rebuilds that context from every data set only
 * while needRefreshData is set; the flag starts true and resetDataFlag sets it again. Otherwise
 * the cached context is returned. Subclasses supply the layout and parsing behaviour.
 */
package com.selririx.mvf.parser.beans.screen;

import android.view.View;
import android.widget.ListView;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.BaseParsableObject;
import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.view.tab;
import com.selririx.mvf.parser.beans.view.table;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseScreen extends BaseParsableObject implements Screen {

	protected static final String TAB_BAR_HIDDEN_ATTR = "tabBarHidden";

	public static boolean isDataNeedUpdate = true;

	private String tabBarHidden;

	private Context defaultMustacheContext;

	HashMap<String, DataSet> datasetsMap;

	private boolean needRefreshData;

	private HashMap<Integer, WeakReference<View>> hashToViewHandler;

	protected final String[] attributArray = new String[] { TAB_BAR_HIDDEN_ATTR };

	private ArrayList<table> screenTablesList;

	private HashMap<String, DataSet> datasets;

	private ListView cellSequenceList;

	/***
	 * Initializes the screen state.
	 */
	{
		defaultMustacheContext = MustacheTemplateEngine.getInstance()
				.getDefaultContext();
		needRefreshData = true;

		hashToViewHandler = new HashMap<Integer, WeakReference<View>>();
		screenTablesList = new ArrayList<table>();
		datasets = new HashMap<String, DataSet>();
	}

	@Override
	public void addScreenElement(String key, ScreenElement value, int kind) {
		// Only data sets are kept, and other kinds are ignored here; a repeated key replaces the
		// earlier set.
		if (kind == DATA_SET_TYPE) {
			datasets.put(key, (DataSet) value);
		}
	}

	/**
	 * @return the cellSequenceList
	 */
	public ListView getCellSequenceList() {
		return cellSequenceList;
	}

	@Override
	public int getComponentLayoutHeight() {
		return 0;
	}

	@Override
	public Context getContext() throws MustacheException, IOException {
		if (needRefreshData) {
			defaultMustacheContext = MustacheTemplateEngine.getInstance()
					.getDefaultContext();
			// Every set is cleared first, then each result is fetched and passed to join on the
			// fresh default context. The sets are visited in HashMap iteration order, which is
			// unspecified.
			for (Map.Entry<String, DataSet> dataSet : getDatasets().entrySet()) {
				dataSet.getValue().clearDataSetValues();
			}
			for (Map.Entry<String, DataSet> dataSet : getDatasets().entrySet()) {
				DataSet ds = dataSet.getValue();
				Context resultContext = ds.getResult(this);
				defaultMustacheContext.join(resultContext);
			}
			// The flag is cleared only after all sets have succeeded, so if a getResult call
			// throws, the next call attempts the whole rebuild again.
			needRefreshData = false;
		}
		return defaultMustacheContext;
	}

	@Override
	public DataSet getDataSet(String dataSetId) {
		return datasets.get(dataSetId);
	}

	@Override
	public HashMap<String, DataSet> getDatasets() {
		return datasets;
	}

	@Override
	public HashMap<Integer, WeakReference<View>> getHashToViewHandler() {
		return hashToViewHandler;
	}

	/**
	 * Return array of attributes of super classes. Can return null if super
	 * class has no attributes.
	 * 
	 * @return array of attributes
	 */
	@Override
	public final String[] getParentAttributeArray() {
		// Fields are not overridden in Java, so this returns BaseScreen's tabBarHidden array even
		// in a subclass that declares its own attributArray.
		return attributArray;
	}

	@Override
	public ArrayList<table> getScreenTablesList() {
		return screenTablesList;
	}

	@Override
	public ArrayList<tab> getTabButtons() {
		return new ArrayList<tab>();
	}

	@Override
    public boolean isNeedToParce() {
    	return false;
    }
	
	@Override
	public boolean isTabBarHidden() {
		// An unset attribute means the tab bar is shown.
		if (tabBarHidden == null) {
			return false;
		}

		try {
			String value = tabBarHidden.trim();
			// The result is true for values starting with Y in any case, for the literal '1'
			// including its quotes, or for any non-zero integer. For example, "yes" and "7" give
			// true, while "0", "no" and "2.5" give false.
			return value.toUpperCase().startsWith("Y")
					|| "'1'".equals(value)
					|| Integer.parseInt(value) != 0;
		} catch (NumberFormatException e) {
			return false;
		}

	}

	@Override
	public void resetDataFlag() {
		needRefreshData = true;
	}

	/**
	 * @param cellSequenceList
	 *            the cellSequenceList to set
	 */
	public void setCellSequenceList(ListView cellSequenceList) {
		this.cellSequenceList = cellSequenceList;
	}

	@Override
	public void setHashToViewHandler(HashMap<Integer, WeakReference<View>> hash) {
		hashToViewHandler = hash;
	}

	@Override
	public void setScreenContent(String screenContent) {
	}

}
