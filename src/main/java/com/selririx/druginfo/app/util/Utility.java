/*
 * Reads and resets the EULA flag, which is stored as the reset_eula_shown key/value row of the
 * drug_pts_state table in the shared DBManager database. getValueEulaInDb opens the database,
 * reads that row's value column, then closes the cursor and the database. resetEulaShown writes
 * FLAG_EULA_ON into the same row and then closes the database.
 */
package com.selririx.druginfo.app.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.db.IDataBase;

public class Utility {
	
	private static final String KEY_NAME_COLUMN = "key";
	private static final String VALUE_NAME_COLUMN = "value";
	private static final String NAME_PTS_STATE_TABLE = "drug_pts_state";
	private static final String NAME_EULA_ROW = "reset_eula_shown";
	public static final String FLAG_EULA_ON = "1";
	public static final String FLAG_EULA_OFF = "0";

	public static String getValueEulaInDb() {
		String value = null;
		IDataBase dataBase = DBManager.getInstance().getDataBase();
		dataBase.open();
		String colums = VALUE_NAME_COLUMN;
		String whereClause = KEY_NAME_COLUMN + " = '" + NAME_EULA_ROW + "';" ;
		// Splitting on commas turns the single column name into a one-element column array.
		Cursor res = dataBase.select(NAME_PTS_STATE_TABLE, colums.split(","), whereClause);
		// The value stays null when no row matches the key.
		if (res.moveToFirst()) {
			value = res.getString(0);
		}
		if (res != null) {
			res.close();
		}
		dataBase.close();
		
		return value;
	}
	
	public static void resetEulaShown() {
		IDataBase dataBase = DBManager.getInstance().getDataBase();
		ContentValues contentValues = new ContentValues();	
		contentValues.put(VALUE_NAME_COLUMN, FLAG_EULA_ON);
		String whereClause = KEY_NAME_COLUMN + " = '" + NAME_EULA_ROW + "';";
		dataBase.update(NAME_PTS_STATE_TABLE, contentValues, whereClause);
		dataBase.close();
	}
	
}
