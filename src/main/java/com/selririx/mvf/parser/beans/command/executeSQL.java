/*
 * Command that runs its rendered content as SQL on the shared database inside a transaction, after
 * the base apply. When the database reports an error and an onError child was parsed, that child
 * gets this command's context plus errorCode and errorMessage values. The onError child is applied
 * before the transaction is marked successful.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.db.DbError;
import com.selririx.mvf.db.IDataBase;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.PostConditionCommand;

import java.io.IOException;

public class executeSQL extends BaseCommand implements PostConditionCommand{
	
	private onError error;
	@Override
	public void applyTo(View v, Activity activity, Screen lastScreen) throws MustacheException, IOException {
		super.applyTo(v, activity, lastScreen);
		IDataBase db = DBManager.getInstance().getDataBase();
		String sqlStmt = getContent(lastScreen);
		db.open();
		// endTransaction in the finally block closes the transaction even if execSQL or the error
		// handler throws, in which case setTransactionSuccessful is skipped.
		db.beginTransaction();
		try {
			db.execSQL(sqlStmt);
			DbError errors  = db.getDbError();
			if(error!= null && errors != null){
				error.setContext(getContext(lastScreen));
				Context addContext = error.getContext(lastScreen);
				addContext.addValue("errorCode", errors.getErrorCode());
				addContext.addValue("errorMessage", errors.getErrorMessage());
				error.applyTo(v, activity, lastScreen);
			}
			// The transaction is marked successful even when an error was reported and handled
			// above.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void notifyListeners() {
		
	}
	
	@Override
	public void addScreenElement(String attributeID, ScreenElement element,
			int nodeType) {
		// An onError child is kept apart instead of becoming a sub-command, so it runs only on a
		// database error; a later onError replaces an earlier one.
		if(element instanceof onError){
			error = (onError) element;
		}else{
			super.addScreenElement(attributeID, element, nodeType);
		}
	}

}
