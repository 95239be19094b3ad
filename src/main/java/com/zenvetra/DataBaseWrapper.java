/*
 * Wraps the native DBase engine with an open/close lifecycle, SQL execution, transactions and
 * simple SELECT and UPDATE builders. Every native call returns an int status. On anything other
 * than STATUS_OK, the wrapper records a DbError in the shared error field and then throws a
 * DBException that carries only the code. The DbError text comes from the static errorMap or, for
 * TRANSACTION_ABORT, from the native message. Most public methods are synchronized on the
 * instance, so the opened flag, the transaction flag and the last error are updated under one
 * lock.
 */
package com.zenvetra;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.util.Log;

import com.selririx.mvf.db.CustomCursor;
import com.selririx.mvf.db.DbError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataBaseWrapper {

    /**
     * Status codes the native calls return; errorMap holds a message for each of these, and any
     * other code, such as 17, yields a null message.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_INTERNAL = 2;
    public static final int STATUS_PERM = 3;
    public static final int STATUS_ABORT = 4;
    public static final int STATUS_BUSY = 5;
    public static final int STATUS_LOCKED = 6;
    public static final int STATUS_NOMEM = 7;
    public static final int STATUS_READONLY = 8;
    public static final int STATUS_INTERRUPT = 9;
    public static final int STATUS_IOERR = 10;
    public static final int STATUS_CORRUPT = 11;
    public static final int STATUS_NOTFOUND = 12;
    public static final int STATUS_FULL = 13;
    public static final int STATUS_CANTOPEN = 14;
    public static final int STATUS_PROTOCOL = 15;
    public static final int STATUS_EMPTY = 16;
    public static final int TRANSACTION_ABORT = 19;
    /**
     * Mode values for open(fileName, mode), passed straight to the native open; the one-argument
     * open uses MODE_WRITABLE.
     */
    public static final int MODE_READ = 0x00000001;
    public static final int MODE_WRITABLE = 0x00000006;

    /**
     * Created once in the constructor and used by every method; the wrapper never replaces it.
     */
    private DBase database = null;
    /**
     * Native error text read after a failure to choose the DbError message; it has no getter of
     * its own.
     */
    private String nativeErrorMessage;
    /**
     * Most recent DbError. execSQL overwrites it on every call, even on success with code 0 and
     * null text, while the other methods change it only on failure, so after a successful select
     * it still holds the previous failure.
     */
    private DbError error;
    /**
     * True only between a successful open and a successful close; a failed close leaves it true.
     */
    private boolean opened = false;
    /**
     * Set by setTransactionSuccessful and read by endTransaction to choose COMMIT or ROLLBACK;
     * beginTransaction clears it, endTransaction does not.
     */
    private boolean transactionSuccessful = false;
    /**
     * Static and shared by all instances; getErrorMap hands out this same mutable map, so an entry
     * changed by a caller alters the messages for every wrapper.
     */
    private static HashMap<Integer, String> errorMap;

    static {
        errorMap = new HashMap<Integer, String>();
        errorMap.put(STATUS_OK, "Successful result");
        errorMap.put(STATUS_ERROR, "SQL error or missing database");
        errorMap.put(STATUS_INTERNAL, "Internal logic error in SQLite");
        errorMap.put(STATUS_PERM, "Access permission denied");
        errorMap.put(STATUS_ABORT, "Callback routine requested an abort");
        errorMap.put(STATUS_BUSY, "The database file is locked");
        errorMap.put(STATUS_LOCKED, "A table in the database is locked");
        errorMap.put(STATUS_NOMEM, "A malloc() failed");
        errorMap.put(STATUS_READONLY, "Attempt to write a readonly database");
        errorMap.put(STATUS_INTERRUPT, "Operation terminated by sqlite3_interrupt()");
        errorMap.put(STATUS_IOERR, "Some kind of disk I/O error occurred");
        errorMap.put(STATUS_CORRUPT, "The database disk image is malformed");
        errorMap.put(STATUS_NOTFOUND, "NOT USED. Table or record not found");
        errorMap.put(STATUS_FULL, "Insertion failed because database is full");
        errorMap.put(STATUS_CANTOPEN, "Unable to open the database file");
        errorMap.put(STATUS_PROTOCOL, "Database lock protocol error");
        errorMap.put(STATUS_EMPTY, "Database is empty");

        // Code 19 is the only one whose recorded message is replaced by the native error text when
        // that text exists.
        errorMap.put(TRANSACTION_ABORT, "Transaction was aborted for the reason of constraint violation");
    }

    public static HashMap<Integer, String> getErrorMap() {
        return errorMap;
    }

    /**
     * When logName is null, the second setLogMode call turns verbose output off and no log path is
     * set; otherwise the log file lives under the external storage root, with verbose equal to
     * logOn.
     */
    public DataBaseWrapper(boolean logOn, String logName) {
        database = new DBase();
        if (database != null) {
            database.setLogMode(logOn, logOn);

            if (logName == null) {
                database.setLogMode(logOn, false);
            } else {
                database.setLogPath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + logName);
            }
        }
    }

    /**
     * Clears the success flag before issuing BEGIN EXCLUSIVE, so a flag left over from an earlier
     * transaction cannot make the next endTransaction commit. If the BEGIN fails, the flag stays
     * false and the DBException propagates.
     */
    public synchronized void beginTransaction() throws DBException {
        transactionSuccessful = false;
        execSQL("BEGIN EXCLUSIVE;");
    }

    /**
     * Not synchronized, so it can be called while another thread holds this wrapper's lock inside
     * a native call.
     */
    public void cancelSync() {
        database.cancelSync();
    }

    /**
     * On a non-OK status it records the mapped error and throws before clearing opened, so isOpen
     * still reports true and a later open will not retry the native open.
     */
    public synchronized void close() throws Exception {
        int ret = database.close();
        if (ret != STATUS_OK) {
            error = new DbError(ret, errorMap.get(ret));
            throw new DBException("ERROR CODE: " + ret);
        }
        opened = false;
    }

    /**
     * The expected order is beginTransaction, the work, setTransactionSuccessful, then
     * endTransaction. If setTransactionSuccessful was skipped, for example because the work threw,
     * this rolls back. A failing COMMIT or ROLLBACK throws like any execSQL call.
     */
    public synchronized void endTransaction() throws DBException {
        if (transactionSuccessful) {
            execSQL("COMMIT;");
        } else {
            execSQL("ROLLBACK;");
        }
    }

    /**
     * Hands the whole stream to the native layer in one call and logs before and after it; the
     * stream is not closed here. Errors are mapped as in execSQL, but a success leaves the
     * previous error untouched.
     */
    public synchronized void execMultipleQueryByIO(InputStream is) throws DBException, IOException {
        Log.d("Database wrapper", "-----Start uploading-----");
        int ret = database.execMultipleQueryByIO(is);
        Log.d("Database wrapper", "-----Done-----");
        if (ret != STATUS_OK) {
            nativeErrorMessage = database.getErrorMessage();
            if (nativeErrorMessage != null) {
                switch (ret) {
                    case (TRANSACTION_ABORT):
                        error = new DbError(ret, nativeErrorMessage);
                        break;
                    default:
                        error = new DbError(ret, errorMap.get(ret));
                }
            } else {
                error = new DbError(ret, errorMap.get(ret));
            }
            throw new DBException("ERROR CODE: " + ret);
        }
    }

    /**
     * Runs SQL with no row callback. A native return of 19 with message text stores DbError(19,
     * that text), while a return of 5 stores DbError(5, "The database file is locked") whether or
     * not native text exists. The thrown DBException carries only "ERROR CODE: 5".
     */
    public synchronized void execSQL(String sql) throws DBException {
        int ret = database.exec(sql, null);
        // Reset on every call, so after a success getError reports code 0 with a null message.
        error = new DbError(ret, null);
        if (ret != STATUS_OK) {
            nativeErrorMessage = database.getErrorMessage();
            if (nativeErrorMessage != null) {
                switch (ret) {
                    case (TRANSACTION_ABORT):
                        error = new DbError(ret, nativeErrorMessage);
                        break;
                    default:
                        error = new DbError(ret, errorMap.get(ret));
                }
            } else {
                error = new DbError(ret, errorMap.get(ret));
            }
            throw new DBException("ERROR CODE: " + ret);
        }
    }

    /**
     * The CustomCursor is passed to the native exec as its callback and returned only when the
     * status is OK; on failure it is dropped and the error is mapped as in execSQL.
     */
    public synchronized Cursor execSQLWithCursor(String sql) throws DBException {
        CustomCursor cursor = new CustomCursor();
        int ret = database.exec(sql, cursor);
        if (ret != STATUS_OK) {
            nativeErrorMessage = database.getErrorMessage();
            if (nativeErrorMessage != null) {
                switch (ret) {
                    case (TRANSACTION_ABORT):
                        error = new DbError(ret, nativeErrorMessage);
                        break;
                    default:
                        error = new DbError(ret, errorMap.get(ret));
                }
            } else {
                error = new DbError(ret, errorMap.get(ret));
            }
            throw new DBException("ERROR CODE: " + ret);
        }
        return cursor;
    }

    public DbError getError() {
        return error;
    }

    /**
     * Reads the native message live and unsynchronized, so it can differ from the text stored in
     * getError.
     */
    public String getErrorMessage() {
        return database.getErrorMessage();
    }

    public synchronized boolean isOpen() {
        return opened;
    }

    /**
     * Turns the password into one byte per char before handing it to the native key; a null or
     * empty password passes null.
     */
    public synchronized void key(String password) throws DBException {
        byte[] pass = null;
        if (password != null && password.length() > 0) {
            pass = new byte[password.length()];
            for (int i = 0; i < password.length(); i++) {
                char c = password.charAt(i);
                // Each char's low byte is XORed with its high byte: 'A' (0x0041) gives 0x41, and
                // U+0141 gives 0x41 ^ 0x01 = 0x40, so distinct chars can map to the same byte.
                pass[i] = (byte) (((c & 0xFF) ^ (c >> 8)));
            }
        }
        // Unlike the other methods, a failed key records no DbError; only the exception reports
        // it.
        if (database.key(pass) != STATUS_OK) {
            throw new DBException("ERROR: key is not set");
        }
    }

    public synchronized boolean open(String fileName) throws DBException {
        return open(fileName, DataBaseWrapper.MODE_WRITABLE);
    }

    /**
     * When already open, it returns true without calling the native open and ignores fileName and
     * mode. Otherwise opened becomes true only if the native open returns STATUS_OK; any other
     * code records the mapped error and throws.
     */
    public synchronized boolean open(String fileName, int mode) throws DBException {
        if (!isOpen()) {
            int ret = database.open(fileName, mode);
            opened = false;
            if (ret == STATUS_OK) {
                opened = true;
            } else {
                error = new DbError(ret, errorMap.get(ret));
                throw new DBException("ERROR CODE: " + ret);
            }
        }
        return opened;
    }

    /**
     * Builds the query text by plain concatenation. Columns {"a","b"}, table t and where "x=1"
     * give SELECT a, b FROM t WHERE x=1. Null columns select *, a null where omits the clause, and
     * an empty array leaves no column list.
     */
    public synchronized Cursor select(String table, String[] columnsName, String where) throws Exception {
        StringBuilder sb = new StringBuilder(120);

        sb.append("SELECT ");
        if (columnsName != null) {
            for (int i = 0; i < columnsName.length; i++) {
                sb.append(columnsName[i]);
                if (i < columnsName.length - 1) {
                    sb.append(", ");
                }
            }
        } else {
            sb.append("*");
        }
        sb.append(" FROM ");
        sb.append(table);
        if (where != null) {
            sb.append(" WHERE ");
            sb.append(where);
        }
        return execSQLWithCursor(sb.toString());
    }

    public synchronized void setTransactionSuccessful() {
        transactionSuccessful = true;
    }

    /**
     * Each ContentValues entry becomes key='value', joined by commas, with null written as NULL.
     * For example, {name: it's, n: 5} gives UPDATE t SET name='it''s', n='5'. Numbers are quoted
     * too, the where text is appended unchanged, and empty values leave nothing after SET.
     */
    public synchronized void update(String table, ContentValues values, String where) throws Exception {
        StringBuilder sb = new StringBuilder(120);
        Iterator<Map.Entry<String, Object>> iterator = values.valueSet().iterator();

        sb.append("UPDATE ");
        sb.append(table);
        sb.append(" SET ");
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            sb.append(entry.getKey());
            if (entry.getValue() == null) {
                sb.append("=NULL");
            } else {
                sb.append("='");
                // escape quotes so values cannot break out of the SQL literal
                sb.append(String.valueOf(entry.getValue()).replace("'", "''"));
                sb.append("'");
            }
            if (iterator.hasNext()) {
                sb.append(", ");
            }
        }
        if (where != null) {
            sb.append(" WHERE ");
            sb.append(where);
        }
        execSQL(sb.toString());
    }

}
