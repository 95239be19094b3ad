/*
 * Command that filters a SQL-backed data set. When applied, it first runs its child commands, then
 * renders its destination name, column, filter and source name attributes through the template
 * engine. On the first apply it registers a SqlDataSetStatic under the destination name in the
 * screen's data sets. It then asks the shared DataSetDefault to make the source the current table
 * and filter it by column and filter value.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.DataSetDefault;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.dataset.SqlDataSetStatic;

import java.io.IOException;

public class diFilter extends BaseCommand implements PostConditionCommand{

	private final String attributArray[] = { SOURCE_NAME_ATTR, DESTINATION_NAME_ATTR, COLUMN_ATTR, FILTER_ATTR};
	public static final String SOURCE_NAME_ATTR = "sourceName";
	public static final String DESTINATION_NAME_ATTR = "destinationName";
	public static final String COLUMN_ATTR = "column";
	public static final String FILTER_ATTR = "filter";

	private String column;
	private String filter;
	private String destinationName;
	private String sourceName;
	private SqlDataSetStatic sqlDataSetStatic;

	@Override
	protected String[] setAttributeArray() {

		return attributArray;
	}
	/**
	 * The value is rendered with the element's context first; if that yields an empty string, it
	 * is rendered again with the screen's context alone.
	 */
	private String getParamWithTemplateEngine(String value, Screen lastScreen) throws MustacheException, IOException {
		String res = getMustacheTemplateEngineResult(value,
				getContext(lastScreen));
		if (res.equals(""))
			res = getMustacheTemplateEngineResult(value,
					lastScreen.getContext());
		return res;
	}	

	@Override
	public void applyTo(View v, Activity activity, Screen lastScreen) throws MustacheException, IOException {
		// Child commands run directly instead of through super.applyTo, so no listener is
		// registered or notified here.
		for(Command c :  getCommands()){
			c.applyTo(v,activity, lastScreen);
		}
		String dName = getParamWithTemplateEngine(destinationName, lastScreen);
		String col = getParamWithTemplateEngine(column, lastScreen); 
		String fil = getParamWithTemplateEngine(filter, lastScreen); 
		String sName = getParamWithTemplateEngine(sourceName, lastScreen); 
		  
		 // The data set is created once per instance; later applies reuse it and do not register
		 // it again, even when the rendered names differ.
		 if(sqlDataSetStatic == null ){
			 sqlDataSetStatic = new SqlDataSetStatic(dName, sName);
			
			 lastScreen.getDatasets().put(dName, sqlDataSetStatic);
		 }
		 
		 // The source becomes the current table on the shared DataSetDefault before doFiltering
		 // runs on it.
		 DataSetDefault.getInstance().setCurrentTableName(sName);
		 DataSetDefault.getInstance().doFiltering( sName, col, fil);
	}


}
