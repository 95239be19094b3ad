/*
 * Updates the data set named by the dataSet attribute by calling its updateDataSet with four
 * arguments. The other four attributes are each rendered as a Mustache template against the screen
 * context before the call. The data set name itself is looked up as written, without rendering.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;

import java.io.IOException;

public class setDataSetValue extends BaseCommand implements PostConditionCommand{
	public final static String DATASET_ATTR = "dataSet";
	public final static String COLUMN_NAME_FOR_FINDING_ROW_ATTR = "columnNameForFindingRow";
	public final static String VALUE_FOR_FINDING_ROW_ATTR = "valueForFindingRow";
	public final static String COLUMN_NAME_ATTR = "columnName";
	public final static String VALUE_ATTR = "value";

	private String dataSet;
	private String columnNameForFindingRow;
	private String valueForFindingRow;
	private String columnName;
	private String value;

	private final String [] attributArray = {DATASET_ATTR, COLUMN_NAME_FOR_FINDING_ROW_ATTR, VALUE_FOR_FINDING_ROW_ATTR, COLUMN_NAME_ATTR,VALUE_ATTR};

	/**
	 * A non-null attribute is rendered through the Mustache engine with the screen's context. A
	 * null attribute is returned as null without rendering, so an omitted attribute reaches
	 * updateDataSet as null.
	 */
	private String getObjectTE(String attributeValue,Screen screen) throws MustacheException, IOException{
		return attributeValue != null ? getMustacheTemplateEngineResult(attributeValue, getContext(screen)) : attributeValue;
	}

	@Override
	public void applyTo(View v, Activity act, Screen screen)
			throws MustacheException, IOException {
		// The four arguments are rendered in the order columnNameForFindingRow,
		// valueForFindingRow, columnName, value, and are passed to updateDataSet in that order.
		getDataSet(this.dataSet, screen).updateDataSet(getObjectTE(this.columnNameForFindingRow, screen),
				getObjectTE(this.valueForFindingRow, screen), getObjectTE(this.columnName, screen),
				getObjectTE(this.value, screen));
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

}
