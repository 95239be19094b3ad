/*
 * Singleton cache of query results, holding one list of row contexts per table id. init must
 * supply the id-to-query map before the first getInstance, or the constructor throws.
 * staticTablesMap keeps each full result. dataSetTablesMap holds what callers see, which is either
 * the full list or the latest filtered one. updateData reruns one query and resets both maps for
 * that id.
 */
package com.selririx.mvf.parser;

import android.database.Cursor;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MapContext;
import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.db.IDataBase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class DataSetDefault {

	private final String ROW_ID_NAME = "_ROWID";

	private String currentTableName;
	private HashMap<String, LinkedList<Context>> dataSetTablesMap = new HashMap<String, LinkedList<Context>>();
	private HashMap<String, LinkedList<Context>> staticTablesMap;
	
	private static DataSetDefault instance = null;
	private static HashMap<String, String> tableQueryMap = null;
	
	private DataSetDefault() {
		
		if( tableQueryMap == null ) {
			throw new RuntimeException( "need set tables!" );
		}
		
		staticTablesMap = new HashMap<String, LinkedList<Context>>();

		for (Map.Entry<String, String> entry : tableQueryMap.entrySet()) {
			LinkedList<Context> results = getResults(entry.getValue());

			staticTablesMap.put(entry.getKey(), results);
			// Both maps get the same list object, so until doFiltering replaces the entry, a
			// change to one list shows in the other.
			dataSetTablesMap.put(entry.getKey(), results);			
		}
	}

	private LinkedList<Context> getResults( String query ) {
		
		LinkedList<Context> list = null;
		Cursor rawCursor = null;
		
		MustacheTemplateEngine mustacheTemplateEngine = MustacheTemplateEngine.getInstance();
		Context ctx = mustacheTemplateEngine.getDefaultContext();
		String finalQuery;
		
		try {
			
			// Each query is a template, rendered with the default context so constants set on
			// MustacheTemplateEngine can appear in it.
			finalQuery = mustacheTemplateEngine.getRenderer(query, ctx);
			IDataBase db = DBManager.getInstance().getDataBase();
			db.open();
			
			rawCursor = db.execSQLWithCursor(finalQuery);
			
			list = new LinkedList<Context>();
			if ((rawCursor != null) && (rawCursor.moveToFirst())) {
				
				String []colNames = rawCursor.getColumnNames();
				int rowId = 1;
				do {
					MapContext ctxNew = new MapContext();
					for( String name : colNames ) {
						ctxNew.put( name, rawCursor.getString(rawCursor.getColumnIndex(name)) );
					}
					// Row values come from getString. Each row also gets _ROWID, its 1-based
					// position, so the third row read has _ROWID 3. An empty result leaves an
					// empty list, not null.
					ctxNew.put(ROW_ID_NAME, rowId++);
					list.add(ctxNew);
				} while (rawCursor.moveToNext());
			
			}
		} catch( Exception e ) {
			// Any render or SQL failure becomes an unchecked exception that keeps only the
			// message. The cursor is still closed in finally.
			throw new RuntimeException( e.getMessage() );
		}
		finally {
			if( rawCursor != null ) {
				rawCursor.close();
			}
		}
		return list;
	}
	
	public static void init( HashMap<String, String> tableQueryMap ) {
		DataSetDefault.tableQueryMap = tableQueryMap;
	}

	public LinkedList<Context> doFiltering(String dataSetID, String fieldName, String filterFieldValue) {
		
		LinkedList<Context> resultList = new LinkedList<Context>();
		Iterator<Context> rIter = staticTablesMap.get(dataSetID).iterator();
		String filterValueLow = filterFieldValue.toLowerCase();
		int startWithCount = 0;
		int matchCount = 0;
	
		// rows starting with the filter come first, then rows only containing it
		while (rIter.hasNext()) {
			
			Context row = rIter.next();
			String fieldValueLow = row.getValue(fieldName).toString().toLowerCase();
			
			// Example with filter "an" and rows Ann, Dan, Anna. Ann is a prefix match, so it goes
			// to index 0. Dan is a non-prefix match and goes to index 1, the end. Anna is a prefix
			// match and goes to index 1, which gives Ann, Anna, Dan. Both groups keep their input
			// order. An empty filter matches every row as a prefix.
			if (fieldValueLow.indexOf(filterValueLow) != -1) {
				if (fieldValueLow.startsWith(filterValueLow)) {
					resultList.add(startWithCount++, row);
				} else {
					resultList.add(matchCount, row);
				}
				matchCount++;
			}
		}
	
		// Only the visible entry is replaced. staticTablesMap keeps the full rows, so the next
		// filter starts from all of them.
		dataSetTablesMap.put(dataSetID, resultList);
		return resultList;
	}

	public String getCurrentTableName() {
		return currentTableName;
	}

	public HashMap<String, LinkedList<Context>> getDataSetTablesMap() {
		return dataSetTablesMap;
	}

	public HashMap<String, LinkedList<Context>> getStaticTablesMap() {
		return staticTablesMap;
	}

	public HashMap<String, String> getTableQueryMap() {
		return tableQueryMap;
	}

	public void setCurrentTableName(String currentTableName) {
		this.currentTableName = currentTableName;
	}
	
	public static DataSetDefault getInstance() {
		if (instance == null)
			instance = new DataSetDefault();

		return instance;
	}
	
	public void updateData( String tableID ) {
		
		// Reruns a single query, so the lists for other tables stay as they are.
		String query = tableQueryMap.get(tableID);
		LinkedList<Context> results = getResults( query );

		staticTablesMap.put(tableID, results);
		dataSetTablesMap.put(tableID, results);			
	}
}
