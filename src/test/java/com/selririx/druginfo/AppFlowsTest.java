/*
 * Drives MVXMLActivity screens on the shipped database through AppTestSupport: the EULA prompt,
 * the expiry lock, the marketing screen, tabs turned into menu items, and back-stack navigation.
 * The prompts depend on shared-preference flags and drug_pts_state rows, which the tests set
 * directly before opening a screen. Dialog buttons are clicked and the main looper is then idled
 * so the work they post has run before anything is asserted.
 */
package com.selririx.druginfo;

import static com.selririx.druginfo.AppTestSupport.open;
import static com.selririx.druginfo.AppTestSupport.query;
import static com.selririx.druginfo.AppTestSupport.screen;
import static com.selririx.druginfo.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ScrollView;

import com.selririx.marketing.MarketingScreenActivity;
import com.selririx.mvf.ScreenObject;
import com.selririx.mvf.utility.ShowScreensUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 3 to 7: the app's own flows, on the shipped content. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowsTest {

    @Before
    public void clearStacks() {
        // The stack and the tab bar are static and outlive activities, so one test's screens would
        // otherwise leak into the next.
        BaseActivity.activityStack.clear();
        BaseActivity.tabBarScreen = null;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Marks the app as just started, as MainActivity does; the prompts show on such a start only. */
    private static void launched() {
        // commit writes synchronously, so the flag is already set when the screen opens.
        app().getSharedPreferences(ShowScreensUtility.SETTING_PREF, 0).edit()
                .putBoolean(ShowScreensUtility.OPEN_APP_FLAG, true).commit();
    }

    private static AlertDialog dialog() {
        // Gives the latest dialog from any activity; tests that expect none check getLatestDialog
        // for null instead.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eulaSkipAndShowRecordTheChoice() {
        // The padlock is 30 days ahead, so no lock, and reset_eula_shown is unset, so the EULA
        // appears.
        AppTestSupport.freshDatabase(AppTestSupport.padlockInDays(30));
        launched();
        Activity first = open("index.mvxml").get();
        assertEquals(app().getString(R.string.eula), shadowOf(dialog()).getMessage());
        // Accepting records the choice in both the preference and the database row and starts no
        // activity.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(app().getSharedPreferences(MVXMLActivity.PREFS_NAME, 0).getBoolean(MVXMLActivity.IS_EULA_SHOWN, false));
        assertEquals("1", query("SELECT value FROM drug_pts_state WHERE key = ?", "reset_eula_shown"));
        assertNull(shadowOf(first).getNextStartedActivity());

        AppTestSupport.freshDatabase(AppTestSupport.padlockInDays(30));
        // freshDatabase resets the database row but not preferences, so the flag is cleared here
        // by hand.
        app().getSharedPreferences(MVXMLActivity.PREFS_NAME, 0).edit().putBoolean(MVXMLActivity.IS_EULA_SHOWN, false).commit();
        launched();
        Activity second = open("index.mvxml").get();
        // Declining still records the EULA as shown but opens WebViewActivity with the disclaimer.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", query("SELECT value FROM drug_pts_state WHERE key = ?", "reset_eula_shown"));
        Intent disclaimer = shadowOf(second).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), disclaimer.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebViewActivity.class, disclaimer).setup().get();
        // The WebView is the content view's first child; its last loadDataWithBaseURL call holds
        // the HTML.
        String html = shadowOf((android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content))
                .getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Warranty Disclaimer"));
    }

    @Test
    public void expiryLockClosesEveryScreen() {
        // A year ahead, with the EULA answered and no launch flag, so no dialog may appear.
        AppTestSupport.unlockedContent();
        open("index.mvxml");
        assertNull(ShadowAlertDialog.getLatestDialog());

        // A last use after the padlock date (the clock set back) locks too.
        app().getSharedPreferences("MVXMLActivity", 0).edit()
                .putLong("lastAppEnter", System.currentTimeMillis() + 400L * 86400000L).commit();
        open("index.mvxml");
        assertEquals(app().getString(R.string.expiration_date), shadowOf(dialog()).getMessage());

        // The padlock was yesterday; the preferences are cleared so that only this date, not
        // lastAppEnter, causes the lock.
        AppTestSupport.freshDatabase(AppTestSupport.padlockInDays(-1));
        app().getSharedPreferences("MVXMLActivity", 0).edit().clear().commit();
        // Opened first so the test can show that the lock finishes other screens too, not just the
        // one showing the dialog.
        Activity other = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        Activity locked = open("drugs.mvxml").get();
        assertEquals(app().getString(R.string.expiration_date), shadowOf(dialog()).getMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(locked.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void marketingScreenOnceTheEulaWasAnswered() {
        AppTestSupport.unlockedContent();
        // With the EULA already answered and the launch flag set, the marketing screen shows
        // instead of the prompt.
        app().getSharedPreferences(MVXMLActivity.PREFS_NAME, 0).edit().putBoolean(MVXMLActivity.IS_EULA_SHOWN, true).commit();
        launched();
        Activity index = open("index.mvxml").get();
        Intent shown = shadowOf(index).getNextStartedActivity();
        assertEquals(MarketingScreenActivity.class.getName(), shown.getComponent().getClassName());
        Activity marketing = Robolectric.buildActivity(MarketingScreenActivity.class, shown).setup().get();
        assertNotNull(marketing.findViewById(R.id.marketing_screen_layout).getBackground());
        // Both sides use SQLite's date('now'), so the stored day and the expected one share the
        // same clock and format.
        assertEquals(query("SELECT date('now')"), query("SELECT value FROM drug_pts_state WHERE key = ?", "marketing_screen_last_date_shown"));
        assertEquals("1", query("SELECT value FROM drug_pts_state WHERE key = ?", "marketing_screen_last_screen_id"));
        marketing.findViewById(R.id.button_go_by_url).performClick();
        assertEquals("http://localhost/drug-info/updates", shadowOf(marketing).getNextStartedActivity().getDataString());
        marketing.findViewById(R.id.button_back_to_app).performClick();
        assertTrue(marketing.isFinishing());

        // Shown at most once a day; the next screen, on another day, has no URL.
        launched();
        // The same day again gives no marketing screen.
        assertNull(shadowOf(open("index.mvxml").get()).getNextStartedActivity());
        // Backdating the last shown day and setting id 2 makes the next start pick the screen
        // after it, which has no URL, so its button is hidden.
        AppTestSupport.sql("UPDATE drug_pts_state SET value = ? WHERE key = ?", "2000-01-01", "marketing_screen_last_date_shown");
        AppTestSupport.sql("UPDATE drug_pts_state SET value = ? WHERE key = ?", "2", "marketing_screen_last_screen_id");
        launched();
        Intent next = shadowOf(open("index.mvxml").get()).getNextStartedActivity();
        Activity noUrl = Robolectric.buildActivity(MarketingScreenActivity.class, next).setup().get();
        assertEquals(View.GONE, noUrl.findViewById(R.id.button_go_by_url).getVisibility());
    }

    @Test
    public void tabsBecomeMenuItems() {
        AppTestSupport.unlockedContent();
        MVXMLActivity index = open("index.mvxml").get();
        Menu menu = new RoboMenu(index);
        index.onCreateOptionsMenu(menu);
        // Tabs become menu items in order, and each carries a bitmap icon.
        assertEquals("Drugs", menu.getItem(0).getTitle().toString());
        assertEquals("Classes", menu.getItem(1).getTitle().toString());
        assertNotNull(((BitmapDrawable) menu.getItem(1).getIcon()).getBitmap());
        // Selecting a tab opens its file, finishes the current screen and leaves one entry on the
        // stack.
        assertTrue(index.onOptionsItemSelected(menu.getItem(1)));
        assertEquals("classes.mvxml", shadowOf(index).getNextStartedActivity().getStringExtra(MVXMLActivity.FILE_NAME));
        assertTrue(index.isFinishing());
        assertEquals(1, BaseActivity.activityStack.size());
    }

    private static boolean back(Activity activity) {
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // Back goes through onKeyUp, which returns true when the screen consumed it.
        return activity.onKeyUp(KeyEvent.KEYCODE_BACK, up);
    }

    /**
     * Pushes in argument order, so the last file is on top.
     */
    private static void stack(String... files) {
        for (String file : files) {
            ScreenObject entry = new ScreenObject();
            entry.setFileName(file);
            BaseActivity.activityStack.push(entry);
        }
    }

    @Test
    public void pushBackPopAndReplace() {
        AppTestSupport.unlockedContent();
        Activity list = open(screen("nav_list.mvxml")).get();
        ScrollView scroll = (ScrollView) AppTestSupport.findView(list.getWindow().getDecorView(), ScrollView.class);
        // The scroll offset of 300 must come back to the list as the scrollPositionY extra.
        scroll.scrollTo(0, 300);
        tap(list, "Amlodipine");
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals("drug.mvxml", page.getStringExtra(MVXMLActivity.FILE_NAME));
        Activity drug = Robolectric.buildActivity(MVXMLActivity.class, page).setup().get();
        assertTrue(back(drug));
        Intent returned = shadowOf(drug).getNextStartedActivity();
        assertEquals(screen("nav_list.mvxml"), returned.getStringExtra(MVXMLActivity.FILE_NAME));
        assertEquals(300, returned.getIntExtra("scrollPositionY", 0));
        assertTrue(BaseActivity.activityStack.isEmpty());

        stack("a.mvxml", "b.mvxml");
        // With b.mvxml on top, back from this screen reopens a.mvxml and finishes the current
        // screen.
        Activity popTwo = open(screen("nav_back.mvxml")).get();
        assertTrue(back(popTwo));
        assertEquals("a.mvxml", shadowOf(popTwo).getNextStartedActivity().getStringExtra(MVXMLActivity.FILE_NAME));
        assertTrue(popTwo.isFinishing());

        stack("root.mvxml", "x.mvxml", "y.mvxml");
        // Back goes to the bottom entry and empties the stack.
        Activity toRoot = open(screen("nav_root.mvxml")).get();
        back(toRoot);
        assertEquals("root.mvxml", shadowOf(toRoot).getNextStartedActivity().getStringExtra(MVXMLActivity.FILE_NAME));
        assertTrue(BaseActivity.activityStack.isEmpty());

        stack("a.mvxml");
        // Back here opens classes.mvxml even though a.mvxml is stacked, and the stack keeps one
        // entry.
        Activity replace = open(screen("nav_replace.mvxml")).get();
        back(replace);
        assertEquals("classes.mvxml", shadowOf(replace).getNextStartedActivity().getStringExtra(MVXMLActivity.FILE_NAME));
        assertEquals(1, BaseActivity.activityStack.size());
    }
}
