package com.selririx.druginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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
        assertTrue(splash.get().isFinishing());
        assertEquals("android", AppTestSupport.query(
                "SELECT value FROM drug_pts_state WHERE key = ?", "current_device_platform"));
        Robolectric.buildActivity(MVXMLActivity.class, next).setup();
    }
}
