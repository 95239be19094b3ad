/*
 * Database operations the app works through: opening and closing, raw SQL with or without a
 * cursor, table select and update with a where clause, transaction control, sync cancelling and
 * error reporting.
 */
package com.selririx.mvf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.InputStream;

public interface IDataBase {
    void beginTransaction();

    void cancelSync();

    void close();

    void endTransaction();

    void execMultipleQueryByIO(InputStream inputStream);

    void execSQL(String sql);

    Cursor execSQLWithCursor(String sql);

    DbError getDbError();

    boolean isOpen();

    boolean open();

    Cursor select(String table, String[] columns, String where);

    void setContext(Context context);

    void setTransactionSuccessful();

    void update(String table, ContentValues values, String where);
}
