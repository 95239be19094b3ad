/*
 * Plain JUnit tests of DataBaseWrapper on database files in a TemporaryFolder, which the rule
 * deletes after each test. Each test opens a file and runs SQL, reads results through the returned
 * Cursor, and checks the code and message from getError after success or failure.
 */
package com.zenvetra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The cryptodb stand-in as DataBaseWrapper drives it: rows through the callback, SQLite's error codes. */
public class DBaseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void execRunsEveryStatementAndFeedsRowsAsText() throws Exception {
        DataBaseWrapper db = new DataBaseWrapper(false, null);
        db.open(folder.newFile("a.db").getPath());
        // Three statements in one string; execSQL runs all of them, so the later SELECT sees both
        // rows.
        db.execSQL("CREATE TABLE t (id INTEGER, name TEXT); INSERT INTO t VALUES (1, 'a'); INSERT INTO t VALUES (2, NULL);");
        Cursor c = db.execSQLWithCursor("SELECT id, name FROM t ORDER BY id");
        assertArrayEquals(new String[] {"id", "name"}, c.getColumnNames());
        assertTrue(c.moveToFirst());
        // Values come back as text: the integer 1 reads as "1" through getString, and getInt
        // parses 2 from its text.
        assertEquals("1", c.getString(0));
        assertEquals("a", c.getString(1));
        assertTrue(c.moveToNext());
        assertEquals(2, c.getInt(0));
        // An SQL NULL stays null rather than becoming an empty or "null" string.
        assertNull(c.getString(1));
        // Code 0 after a run of calls that all succeeded.
        assertEquals(0, db.getError().getErrorCode());
        db.close();
    }

    @Test
    public void updateStoresAPutNullAsNull() throws Exception {
        DataBaseWrapper db = new DataBaseWrapper(false, null);
        db.open(folder.newFile("u.db").getPath());
        db.execSQL("CREATE TABLE t (k TEXT, v TEXT); INSERT INTO t VALUES ('a', 'x');");
        ContentValues values = new ContentValues();
        values.putNull("v");
        db.update("t", values, "k = 'a'");
        // v IS NULL gives 1, read as the text "1", only if putNull reached the table as SQL NULL;
        // a stored string would give 0.
        Cursor c = db.execSQLWithCursor("SELECT v IS NULL FROM t");
        assertTrue(c.moveToFirst());
        assertEquals("1", c.getString(0));
        db.close();
    }

    @Test
    public void badStatementGivesSqliteCodeAndMessage() throws Exception {
        DataBaseWrapper db = new DataBaseWrapper(false, null);
        db.open(folder.newFile("b.db").getPath());
        try {
            db.execSQL("SELEC 1");
            fail();
        } catch (DBException e) {
            // The exception message carries only the numeric code 1; the wording is kept in
            // getError and getErrorMessage.
            assertEquals("ERROR CODE: 1", e.getMessage());
        }
        assertEquals(DataBaseWrapper.STATUS_ERROR, db.getError().getErrorCode());
        // getError holds SQLite's generic text for code 1, while getErrorMessage has the engine's
        // detailed text, here a syntax error.
        assertEquals("SQL error or missing database", db.getError().getErrorMessage());
        assertTrue(db.getErrorMessage().contains("syntax error"));
        try {
            db.execSQLWithCursor("SELECT * FROM missing");
            fail();
        } catch (DBException e) {
            // A failed query throws instead of returning a cursor, and getErrorMessage now
            // describes this newer failure.
            assertTrue(db.getErrorMessage().contains("no such table"));
        }
        db.close();
    }

    @Test
    public void openingAMissingFileReadOnlyFails() {
        DataBaseWrapper db = new DataBaseWrapper(false, null);
        try {
            // Opens read-only a path whose parent directory does not exist, so opening must fail
            // with the can't-open status.
            db.open(folder.getRoot().getPath() + "/none/x.db", DataBaseWrapper.MODE_READ);
            fail();
        } catch (DBException e) {
            assertEquals(DataBaseWrapper.STATUS_CANTOPEN, db.getError().getErrorCode());
        }
    }
}
