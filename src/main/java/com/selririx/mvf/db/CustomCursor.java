/*
 * Implements Android's Cursor over an in-memory list of string rows that is filled through the
 * Callback methods. columns stores a copy of the header, newrow appends a copy of each row, and
 * types keeps the type array. Reading then goes forward only: the position starts at -1,
 * moveToFirst or moveToNext loads a row into currentRow, and every value getter reads from that
 * row. Values are kept as strings, so the numeric getters parse them on each call.
 */
package com.selririx.mvf.db;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class CustomCursor implements Cursor, Callback {
    /**
     * Each entry is a private copy made by newrow, so callers may reuse their array for the next
     * row.
     */
    private ArrayList<String[]> data = new ArrayList<>();
    /**
     * -1 means before the first row, and getPosition reports this value directly.
     */
    private int currentIdx = -1;
    private String[] cols = null;
    private String[] types = null;
    /**
     * Null until the first successful move, so any value getter called before moveToFirst or
     * moveToNext throws NullPointerException.
     */
    private String[] currentRow = null;

    @Override // android.database.Cursor
    public void close() {
    }

    @Override // com.selririx.mvf.db.Callback
    public void columns(String[] names) {
        this.cols = names;
        // A fresh array of the same length receives a copy, so later changes to the caller's names
        // array do not alter the header.
        this.cols = new String[names.length];
        System.arraycopy(names, 0, this.cols, 0, this.cols.length);
    }

    @Override // android.database.Cursor
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
    }

    @Override // android.database.Cursor
    public void deactivate() {
    }

    @Override // android.database.Cursor
    public byte[] getBlob(int columnIndex) {
        return null;
    }

    @Override // android.database.Cursor
    public int getColumnCount() {
        // Throws NullPointerException if columns has not been called yet.
        return this.cols.length;
    }

    @Override // android.database.Cursor
    public int getColumnIndex(String columnName) {
        // Linear, case-sensitive scan that returns the first matching index; a null columnName
        // throws NullPointerException.
        for (int i = 0; i < this.cols.length; i++) {
            String col = this.cols[i];
            if (columnName.equals(col)) {
                return i;
            }
        }
        return -1;
    }

    @Override // android.database.Cursor
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        return getColumnIndex(columnName);
    }

    @Override // android.database.Cursor
    public String getColumnName(int columnIndex) {
        return this.cols[columnIndex];
    }

    @Override // android.database.Cursor
    public String[] getColumnNames() {
        // Returns the internal array itself, so a caller that writes into it changes the cursor's
        // header.
        return this.cols;
    }

    @Override // android.database.Cursor
    public int getCount() {
        // Counts every row added by newrow, independent of the current position.
        return this.data.size();
    }

    @Override // android.database.Cursor
    public double getDouble(int columnIndex) {
        // Double.parseDouble throws NullPointerException on a null cell and NumberFormatException
        // on text that is not a number.
        return Double.parseDouble(this.currentRow[columnIndex]);
    }

    @Override // android.database.Cursor
    public Bundle getExtras() {
        return null;
    }

    @Override // android.database.Cursor
    public float getFloat(int columnIndex) {
        return Float.parseFloat(this.currentRow[columnIndex]);
    }

    @Override // android.database.Cursor
    public int getInt(int columnIndex) {
        // Integer.parseInt throws NumberFormatException for null, for text such as "3.5" and for
        // values outside the int range.
        return Integer.parseInt(this.currentRow[columnIndex]);
    }

    @Override // android.database.Cursor
    public long getLong(int columnIndex) {
        return Long.parseLong(this.currentRow[columnIndex]);
    }

    @Override // android.database.Cursor
    public int getPosition() {
        return this.currentIdx;
    }

    @Override // android.database.Cursor
    public short getShort(int columnIndex) {
        return Short.parseShort(this.currentRow[columnIndex]);
    }

    @Override // android.database.Cursor
    public String getString(int columnIndex) {
        // Returns the stored string unchanged, including null.
        return this.currentRow[columnIndex];
    }

    @Override // android.database.Cursor
    public boolean getWantsAllOnMoveCalls() {
        return false;
    }

    @Override // android.database.Cursor
    public boolean isAfterLast() {
        return false;
    }

    @Override // android.database.Cursor
    public boolean isBeforeFirst() {
        return false;
    }

    @Override // android.database.Cursor
    public boolean isClosed() {
        return false;
    }

    @Override // android.database.Cursor
    public boolean isFirst() {
        // True right after moveToFirst, or after the first moveToNext from -1.
        return this.currentIdx == 0;
    }

    @Override // android.database.Cursor
    public boolean isLast() {
        return false;
    }

    @Override // android.database.Cursor
    public boolean isNull(int columnIndex) {
        return this.currentRow[columnIndex] == null;
    }

    @Override // android.database.Cursor
    public boolean move(int offset) {
        return false;
    }

    @Override // android.database.Cursor
    public boolean moveToFirst() {
        // On an empty cursor this returns false and leaves the position and currentRow as they
        // were.
        if (this.data.size() > 0) {
            this.currentRow = this.data.get(0);
            this.currentIdx = 0;
            return true;
        }
        return false;
    }

    @Override // android.database.Cursor
    public boolean moveToLast() {
        return false;
    }

    @Override // android.database.Cursor
    public boolean moveToNext() {
        // Trace with two rows: the index goes -1 to 0 to 1, then 1 + 1 is not below 2, so it
        // returns false and stays on row 1. Starting from -1 it reaches row 0 without moveToFirst.
        if (this.currentIdx + 1 < this.data.size()) {
            this.currentIdx++;
            this.currentRow = this.data.get(this.currentIdx);
            return true;
        }
        return false;
    }

    @Override // android.database.Cursor
    public boolean moveToPosition(int position) {
        return false;
    }

    @Override // android.database.Cursor
    public boolean moveToPrevious() {
        return false;
    }

    @Override // com.selririx.mvf.db.Callback
    public boolean newrow(String[] values) {
        String[] newRow = new String[values.length];
        System.arraycopy(values, 0, newRow, 0, newRow.length);
        // ArrayList.add always returns true, so this callback always reports success.
        return this.data.add(newRow);
    }

    @Override // android.database.Cursor
    public void registerContentObserver(ContentObserver observer) {
    }

    @Override // android.database.Cursor
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override // android.database.Cursor
    public boolean requery() {
        return false;
    }

    @Override // android.database.Cursor
    public Bundle respond(Bundle extras) {
        return null;
    }

    @Override // android.database.Cursor
    public void setNotificationUri(ContentResolver cr, Uri uri) {
    }

    @Override // android.database.Cursor
    public Uri getNotificationUri() {
        return null;
    }

    @Override // android.database.Cursor
    public void setExtras(Bundle extras) {
    }

    @Override // android.database.Cursor
    public int getType(int columnIndex) {
        // Only two types are reported, null or string, regardless of the type names passed to
        // types.
        return this.currentRow[columnIndex] == null ? FIELD_TYPE_NULL : FIELD_TYPE_STRING;
    }

    @Override // com.selririx.mvf.db.Callback
    public void types(String[] types) {
        // Keeps the caller's array itself rather than a copy.
        this.types = types;
    }

    @Override // android.database.Cursor
    public void unregisterContentObserver(ContentObserver observer) {
    }

    @Override // android.database.Cursor
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
