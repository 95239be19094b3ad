/*
 * Finds the next marketing screen and launches MarketingScreenActivity with it, and also runs the
 * SQL updates that the activity issues. showMarketingScreen reads the first row of the show-screen
 * query into a bean and picks its background from a title-to-resource map supplied by the caller.
 * When the query returns no row, nothing is started. The instance is created lazily without
 * synchronization.
 */
package com.selririx.marketing;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.db.IDataBase;
import com.selririx.mvf.parser.Screen;

import java.util.HashMap;

public class MarketingScreenUtility {

	private static MarketingScreenUtility instance = null;

	private MarketingScreenUtility() {
	}

	public static MarketingScreenUtility getInstance() {
		if (instance == null) {
			instance = new MarketingScreenUtility();
		}
		return instance;
	}

	/**
	 * Copies every column of the first row into a map keyed by column name, and builds a bean only
	 * if a row existed. For example, a row with title T and a null URL gives {title=T,
	 * screen_url=null}.
	 */
	private MarketingScreenBean getFirstRowFromTable(Screen screen, HashMap<String, Integer> marketScreenBcgrndMap) {

		IDataBase dataBase = screen.getReadebleDatabaseForContext();
		Cursor res = null;
		HashMap<String, String> data = new HashMap<String, String>();
		try {
			dataBase.open();
			res = dataBase.execSQLWithCursor(ConstantsMarketing.QUERY_SHOW_SCREEN);
			if (res.moveToFirst()) {
				String[] colums = res.getColumnNames();
				for (int i = 0; i < colums.length; i++) {
					String colum = colums[i];
					String value = res.getString(res.getColumnIndex(colums[i]));
					data.put(colum, value);
				}

				res.getString(0);
			}
		} finally {
			if (res != null) {
				res.close();
			}
		}

		MarketingScreenBean marketingScreenBean = null;

		if (!data.isEmpty()) {
			marketingScreenBean = new MarketingScreenBean();
			
			// A title missing from the map falls back to -1, which the activity reads as no
			// background.
			Integer marketingBg = marketScreenBcgrndMap.get(data.get(ConstantsMarketing.TITLE_COLUMN));
			if(marketingBg == null){
				marketingBg = -1;
			}
			
			marketingScreenBean.setBackground(marketingBg);

			marketingScreenBean.setScreen_url(data.get(ConstantsMarketing.URL_COLUMN));
			marketingScreenBean.setTitle(data.get(ConstantsMarketing.TITLE_COLUMN));
			marketingScreenBean.setScreen_id(data.get(ConstantsMarketing.ID_COLUMN));
		}

		return marketingScreenBean;
	}

	public void showMarketingScreen(Context context, Screen screen, HashMap<String, Integer> marketScreenBcgrndMap) {
		MarketingScreenBean marketingScreenBean = getFirstRowFromTable(screen, marketScreenBcgrndMap);
		if (marketingScreenBean != null) {
			Intent intent = new Intent(context, MarketingScreenActivity.class);
			intent.putExtra(ConstantsMarketing.MARKETING_BEAN, marketingScreenBean);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the shared database and runs the statement, leaving the database open afterwards.
	 */
	public void updateMarketingInfo(String sql) {
		DBManager dbManager = DBManager.getInstance();
		IDataBase dataBase = dbManager.getDataBase();
		dataBase.open();
		dataBase.execSQL(sql);
	}

}
