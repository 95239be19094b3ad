package com.selririx.mvf.parser;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;

import java.io.IOException;
import java.util.List;

/**
 *
 * @file DataSet.java
 *
 * @brief The interface DataSet
 *
 */

public interface DataSet extends ScreenElement, Cloneable {

	/**
	 *
	 * @brief Method for get data set query
	 *
	 */
	String getQuery();

	/**
	 *
	 * @brief Method for get data result
	 *
	 */	
	Context getResult(Screen screen) throws MustacheException, IOException;
	
	List<Context> getResultAsCollection(Screen screen) throws MustacheException, IOException;

	/**
	 *
	 * @brief Method for update data set
	 *
	 */	
	void updateDataSet(String dataSetID, String fieldName, String value, String rowIdx) throws MustacheException, IOException;
	
	/**
	 *
	 * @brief Method for marking the data set as needing an update
	 *
	 */	
	void markUpdateDSFlag();

	void clearDataSetValues();
}
