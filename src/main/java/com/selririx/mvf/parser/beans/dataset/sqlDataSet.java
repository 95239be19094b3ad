/*
 * Runs a templated SQL query against the root screen's readable database and exposes the rows both
 * as a list of contexts and as a single context keyed by the set's name. Both results are cached
 * and rebuilt only while needUpdateDS is true or the cache is null. markUpdateDSFlag and
 * clearDataSetValues can set that flag, and getResultAsCollection clears it after a reload. The
 * query comes from the element content or from setQuery, and the updateOnViewUpdate attribute
 * decides whether a top-level set reloads on each screen refresh.
 */
package com.selririx.mvf.parser.beans.dataset;

import android.database.Cursor;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MapContext;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.db.IDataBase;
import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class sqlDataSet extends BaseDataSet implements DataSet, Cloneable {

    public static final String NAME_ATTR = "name";
    public static final String UPDATE_ON_VIEW_UPDATE_ATTR = "updateOnViewUpdate";
    private String name;
    private String query;
    private MapContext result;
    private List<Context> resultList;
    private String updateOnViewUpdate;

    private final String[] attributArray = new String[] { NAME_ATTR,
            UPDATE_ON_VIEW_UPDATE_ATTR };

    private final String ROW_ID_NAME = "_ROWID";
    private final String MAX_ROW_ID_NAME = "_MAXROWID";

    /**
     * Maps the accepted updateOnViewUpdate spellings to flags; the lookup is case-sensitive, so
     * "YES" matches no entry.
     */
    private HashMap<String, Boolean> flagValuesMap = new HashMap<String, Boolean>();
    private final boolean DEFAULT_UPDATE_FLAG = true;
    
    /**
     * Starts true so that the first read always runs the query.
     */
    private Boolean needUpdateDS = true;

    public sqlDataSet() {
        // Storage possible values for updateOnViewUpdate attribute
        flagValuesMap.put("true", true);
        flagValuesMap.put("false", false);
        flagValuesMap.put("0", false);
        flagValuesMap.put("1", true);
        flagValuesMap.put("yes", true);
        flagValuesMap.put("no", false);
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
        // For data sets, which have parent clearance will do higher level data
        // set.
        if (getParent() == null) {
            // Update dataSet only when it was specified in XML
            this.needUpdateDS = this.flagValuesMap.get(this.updateOnViewUpdate);
            if (this.needUpdateDS == null) {
                // If attribute updateOnViewUpdate is added to XML on this data
                // set and does not have the allowable flag values, then set this
                // data set to updatable by default. (for example,
                // updateOnViewUpdate = "YES").
                this.needUpdateDS = DEFAULT_UPDATE_FLAG;
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy drops the cached results, so it runs its own query on first access instead of
        // sharing rows with the original.
        sqlDataSet cloneOfDataSet = (sqlDataSet) super.clone();
        cloneOfDataSet.result = null;
        cloneOfDataSet.resultList = null;
        return cloneOfDataSet;
    }

    @Override
    public Context getContext(Screen currentScreen)
            throws MustacheException, IOException {
        MustacheTemplateEngine eng = MustacheTemplateEngine.getInstance();
        Context tempContext = eng.getDefaultContext();
        Context innerCtx = getInnerContext();
        if (innerCtx != null) {
            // With no inner context, the engine's default context is used on its own.
            tempContext = innerCtx.join(tempContext);
        }
        return tempContext;
    }

    @Override
    public String getID() {
        return name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getQuery() {
        return query;
    }
    
	@Override
    public Context getResult(Screen currentScreen) throws MustacheException,
            IOException {
        // The flag is checked before getResultAsCollection clears it, so one flagged call rebuilds
        // both caches.
        if (needUpdateDS || result == null) {
            result = new MapContext();
            result.put(name, getResultAsCollection(currentScreen));
        }
        return result;
    }

	@Override
    public List<Context> getResultAsCollection(Screen currentScreen)
            throws MustacheException, IOException {
        if (needUpdateDS || resultList == null) {
            resultList = new LinkedList<>();
            // updateDataSet fills resultList from the database and ignores its filter arguments in
            // this class. Clearing the flag afterwards makes later calls reuse the rows until
            // markUpdateDSFlag or clearDataSetValues sets it again.
            updateDataSet(null, null, null, null);
            needUpdateDS = false;
        }
        return resultList;
    }

    public List<Context> getResultList() {
        if (resultList == null) {
            resultList = new LinkedList<Context>();
        }
        return resultList;
    }

    /**
     * @return the needUpdateDS
     */
    public boolean isNeedUpdateDS() {
        return needUpdateDS;
    }

    @Override
    public void markUpdateDSFlag() {
        this.needUpdateDS = true;
    }

    @Override
    protected String[] setAttributeArray() {
        return attributArray;
    }

    @Override
    public void setElementContent(String query) {
        this.query = query;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public void updateDataSet(String key,String filter,
          String filterColumn, String filterCondition) throws MustacheException, IOException {
        // The query text is rendered as a Mustache template with the root screen's context, so
        // placeholders are filled from that screen's data before the SQL runs.
        getResultList().clear();
        String queryCommand = getMustacheTemplateEngineResult(query,getContext(getRoot()));
        IDataBase  readebleDatabase=getRoot().getReadebleDatabaseForContext();
        Cursor resultCursor=null;
        try {
            readebleDatabase.open();
            resultCursor=readebleDatabase.execSQLWithCursor(queryCommand);
            // A null cursor or an empty result leaves the list empty.
            if (resultCursor != null && resultCursor.moveToFirst()) {
                // It is necessary to obtain row ID (_ROWID) and number of records (_MAXROWID) of the result
                int rowID = 1;
                int maxRows = resultCursor.getCount();

                String[] columnNames = resultCursor.getColumnNames();
                MapContext row;
                do {
                    row = new MapContext();
                    for (String columnName : columnNames) {
                        // Every column is read through getString, whatever its SQL type.
                        row.put(columnName, resultCursor.getString(resultCursor.getColumnIndex(columnName)));
                    }
                    row.put(ROW_ID_NAME, rowID);
                    // Each row also gets a 1-based _ROWID and the total row count in _MAXROWID;
                    // for three rows these are 1, 2 and 3, with "3" in each row.
                    row.put(MAX_ROW_ID_NAME, "" + maxRows);
                    resultList.add(row);
                    rowID++;
                } while (resultCursor.moveToNext());
            }
        } catch(Exception e)
        {
            // Database and cursor errors surface as IOException carrying only the original
            // message, and the cursor is closed either way.
            throw new IOException(e.getMessage());
        }
        finally{
            if (resultCursor != null)
                resultCursor.close();
        }
    }
}
