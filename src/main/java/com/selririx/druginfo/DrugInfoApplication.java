/*
 * Prepares shared services at startup: stores the application context statically, initializes the
 * database helper with the resource-named database, then registers template functions, version
 * constants and default table queries. getContext returns null until onCreate runs.
 */
package com.selririx.druginfo;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.zenvetra.jmustache.ContentsOfFileFunction;
import com.zenvetra.jmustache.PathToResourcesFunction;
import com.caldavik.jmustache.FunctionValue;
import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.parser.DataSetDefault;
import com.selririx.mvf.parser.MustacheTemplateEngine;

import java.util.HashMap;

public class DrugInfoApplication extends Application {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		DBManager.initClassNameDB(getString(R.string.dbname), appContext);
		initializeTEfunctions();
		initializeTempEngineConstants();
		initializeDefaultTables();
	}
	

	private void initializeDefaultTables() {

		// Maps each table name to the query that fills it, e.g. "drugs" to the drug index select.
		HashMap<String, String> tablesMap = new HashMap<String, String>();
		tablesMap.put(Constants.CLASS_TABLE_NAME, Constants.CLASS_TABLE_QUERY);
		tablesMap.put(Constants.DRUGS_TABLE_NAME, Constants.DRUGS_TABLE_QUERY);

		DataSetDefault.init(tablesMap);
	}

	private void initializeTEfunctions() {
		// Template names map to function classes, not instances.
		HashMap<String, Class<? extends FunctionValue>> functionsMap = new HashMap<String, Class<? extends FunctionValue>>();

		functionsMap.put("pathToResources", PathToResourcesFunction.class);
		functionsMap.put("contentsOfFile", ContentsOfFileFunction.class);
		MustacheTemplateEngine.initProjectFunctions(functionsMap);

	}

	private void initializeTempEngineConstants() {
		HashMap<String, Object> datasetConstants = new HashMap<String, Object>();

		PackageInfo pinfo;
		try {
			pinfo = appContext.getPackageManager().getPackageInfo(
					appContext.getPackageName(), 0);
			datasetConstants.put(Constants.APP_VERSION,
					pinfo.versionName + "");
			datasetConstants.put(Constants.BUILD_VERSION, getResources()
					.getString(R.string.build_version));
		} catch (Exception e) {
			// Any lookup failure aborts startup as an unchecked exception.
			throw new RuntimeException(e);
		}
		MustacheTemplateEngine.setMustacheTeConstants(datasetConstants);
	}

	public static Context getContext() {
		return appContext;
	}

}
