/*
 * Exposes a table already held in the shared DataSetDefault store under another ID: getID returns
 * the destination name, while reads and updates use the source name. Most DataSet operations do
 * nothing here, and getResult returns null, so rows are only reachable through
 * getResultAsCollection.
 */
package com.selririx.mvf.parser.beans.dataset;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MapContext;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.DataSetDefault;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;

import java.io.IOException;
import java.util.List;

public class SqlDataSetStatic extends BaseDataSet implements DataSet {

	public static final String DESTINATION_NAME_ATTR = "destinationName";
	public static final String SOURCE_NAME_ATTR = "sourceName";
	public static final String FILTER_ATTR = "filter";
	public static final String COLUMN_ATTR = "column";

	private String destinationName;
	private String sourceName;

	/**
	 * Both names are set together through setDataSetData, which may also be called later to point
	 * the set at other names.
	 */
	public SqlDataSetStatic(String destinationName, String sourceName) {
		setDataSetData(destinationName, sourceName);
	}

	/**
	 * Do not allow add objects to temporary data set. This method will be
	 * ignored.
	 */
	@Override
	public void addScreenElement(String key, ScreenElement value, int kind) {
    }

	@Override
	public void clearDataSetValues() {
    }

	@Override
	public Context getResult(Screen currentScreen) throws MustacheException,
			IOException {
    return null;
    }

	@Override
	public List<Context> getResultAsCollection(Screen currentScreen)
			throws MustacheException, IOException {
		// Rows are looked up in the data-set tables map by sourceName, not by destinationName.
		return DataSetDefault.getInstance().getDataSetTablesMap().get(sourceName);
	}

	public void setQuery(String query) {
    }

	@Override
	public String getQuery() {
		return "";
	}

	@Override
	public void markUpdateDSFlag() {
	}

	@Override
	protected String[] setAttributeArray() {
		return null;
	}

	public void setDataSetData(String destinationName, String sourceName) {
		this.destinationName = destinationName;
		this.sourceName = sourceName;
	}


	@Override
    public void updateDataSet(String key,String filter, String filterColumn, String filterCondition)
            throws MustacheException, IOException {
        List<Context> resultList = DataSetDefault.getInstance().getStaticTablesMap().get(sourceName);
        // When all four arguments are non-null, filterColumn is set to filterCondition on the
        // first row whose value in column key equals filter. For example, key "id" and filter "7"
        // add the pair to the first row with id "7" and then stop. If any argument is null,
        // DataSetDefault is instead asked to update the whole source table.
        if(null != key && null != filter && null != filterColumn && null != filterCondition)
        {
          // Add the value to the first row whose key column matches the filter
          for (Context rowData : resultList) {
              if (filter.equals((String) rowData.getValue(key))) {
                  ((MapContext) rowData).addValue(filterColumn, filterCondition);
                  break;
              }
          }
        } else {
          DataSetDefault.getInstance().updateData(sourceName);
        }
    }

	@Override
	public String getID() {
		return destinationName;
	}



}
