/*
 * Implements IDataBase over Android's SQLiteDatabase, leaving the file location to subclasses
 * through getPathDB and the remaining IDataBase methods to subclasses as well. open creates or
 * opens the file and reuses a handle that is still open; close releases it and clears the field so
 * the next open starts fresh. Only update opens on demand, so select, execSQL, execSQLWithCursor
 * and the transaction methods need open to have run first.
 */
package com.selririx.mvf.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public abstract class NSSQLiteDatabase implements IDataBase {
    private SQLiteDatabase db;

    public abstract String getPathDB();

    @Override // com.selririx.mvf.db.IDataBase
    public boolean open() {
        Log.d("NSSQLiteDatabase invoked open by thread", Thread.currentThread().getName());
        if (this.db == null || !this.db.isOpen()) {
            // CREATE_IF_NECESSARY turns a missing file into a new empty database instead of
            // failing.
            this.db = SQLiteDatabase.openDatabase(getPathDB(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            if (this.db == null) {
                return false;
            }
        }
        return true;
    }

    @Override // com.selririx.mvf.db.IDataBase
    public Cursor select(String table, String[] columns, String where) {
        Log.d("NSSQLiteDatabase invoked select by thread", Thread.currentThread().getName());
        // The where text is passed as the selection with no bound arguments, and with no grouping,
        // having or ordering.
        return this.db.query(table, columns, where, null, null, null, null);
    }

    @Override // com.selririx.mvf.db.IDataBase
    public void update(String table, ContentValues values, String where) {
        // Checks only for null, not for a closed handle; close sets the field to null, so after
        // close this reopens.
        if (this.db == null) {
            open();
        }
        this.db.update(table, values, where, null);
    }

    @Override // com.selririx.mvf.db.IDataBase
    public void execSQL(String sql) {
        Log.d("NSSQLiteDatabase invoked execSQL by thread", Thread.currentThread().getName());
        // Each statement runs in its own transaction: if execSQL fails, setTransactionSuccessful
        // is skipped, endTransaction rolls the change back, and the error reaches the caller
        // wrapped in a RuntimeException.
        this.db.beginTransaction();
        try {
            this.db.execSQL(sql);
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            this.db.endTransaction();
        }
    }

    @Override // com.selririx.mvf.db.IDataBase
    public Cursor execSQLWithCursor(String sql) {
        return this.db.rawQuery(sql, null);
    }

    @Override // com.selririx.mvf.db.IDataBase
    public void beginTransaction() {
        Log.d("NSSQLiteDatabase invoked begTrans by thread", Thread.currentThread().getName());
        this.db.beginTransaction();
    }

    @Override // com.selririx.mvf.db.IDataBase
    public void endTransaction() {
        this.db.endTransaction();
    }

    @Override // com.selririx.mvf.db.IDataBase
    public void setTransactionSuccessful() {
        this.db.setTransactionSuccessful();
    }

    @Override // com.selririx.mvf.db.IDataBase
    public void close() {
        if (this.db != null && this.db.isOpen()) {
            this.db.close();
            // Clearing the field lets open and update tell that a new handle is needed.
            this.db = null;
        }
    }

    @Override // com.selririx.mvf.db.IDataBase
    public boolean isOpen() {
        if (this.db != null) {
            return this.db.isOpen();
        }
        return false;
    }
}
