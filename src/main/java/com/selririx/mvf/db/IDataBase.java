package com.selririx.mvf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.InputStream;

/**
 * Database operations used through DBManager. Each beginTransaction must be paired with
 * endTransaction, and work commits only if setTransactionSuccessful ran between them.
 */
public interface IDataBase {
    void beginTransaction();

    void cancelSync();

    void close();

    void endTransaction();

    void execMultipleQueryByIO(InputStream inputStream);

    void execSQL(String str);

    Cursor execSQLWithCursor(String str);

    DbError getDbError();

    boolean isOpen();

    boolean open();

    Cursor select(String str, String[] strArr, String str2);

    void setContext(Context context);

    void setTransactionSuccessful();

    void update(String str, ContentValues contentValues, String str2);
}
