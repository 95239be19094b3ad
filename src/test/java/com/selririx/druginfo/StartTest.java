/*
 * Checks start-up and the database copy. The first test runs the splash and checks that it starts
 * MVXMLActivity on index.mvxml and finishes itself. It then reads the stored platform from
 * drug_pts_state and builds the next screen. The second test puts a directory where the database
 * file lives, so loadDB must throw. It then removes the directory and checks that a repeated
 * loadDB succeeds and that drug_about holds one row.
 */
package com.selririx.druginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selririx.druginfo.app.db.SqliteDB;
import com.selririx.mvf.db.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashPreparesDatabaseAndOpensIndexScreen() {
        AppTestSupport.unlockedContent();
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MVXMLActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("index.mvxml", next.getStringExtra(MVXMLActivity.FILE_NAME));
        // isFinishing shows the splash called finish after starting the index screen.
        assertTrue(splash.get().isFinishing());
        assertEquals("android", AppTestSupport.query(
                "SELECT value FROM drug_pts_state WHERE key = ?", "current_device_platform"));
        // This only has to run without throwing.
        Robolectric.buildActivity(MVXMLActivity.class, next).setup();
    }

    @Test
    public void aFailedDatabaseCopyRunsAgainOnTheNextStart() {
        SqliteDB db = (SqliteDB) DBManager.getInstance().getDataBase();
        // The database is closed before its file is swapped for a directory below.
        db.close();
        // A newer build whose copy cannot write the database file.
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", 0).edit().remove("DI_BUILD_VERSION").commit();
        File file = new File(AppTestSupport.DB_FILE);
        // Both steps must succeed, so the database file must exist when the test starts.
        assertTrue(file.delete() && file.mkdir());
        try {
            db.loadDB();
            // fail() throws an AssertionError, which is not a RuntimeException, so it escapes the
            // catch if loadDB returns normally.
            fail();
        } catch (RuntimeException expected) {
        }
        // Deleting the now-empty directory frees the path for the second copy.
        assertTrue(file.delete());
        db.loadDB();
        assertEquals("1", AppTestSupport.query("SELECT count(*) FROM drug_about"));
    }
}
