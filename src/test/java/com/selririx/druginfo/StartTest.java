package com.selririx.druginfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensIndexScreen() {
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MVXMLActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("index.mvxml", next.getStringExtra(MVXMLActivity.FILE_NAME));
        assertTrue(splash.get().isFinishing());
        Robolectric.buildActivity(MVXMLActivity.class, next).setup();
    }
}
