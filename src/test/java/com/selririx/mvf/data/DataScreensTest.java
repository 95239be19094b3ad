/*
 * Opens data_ test screens in MVXMLActivity and checks what they show and store. Each screen is
 * read as the ordered list of its texts. Stored results are read from drug_pts_state by key, and
 * the default data set "drugs" is read back from DataSetDefault. The tests cover showing and
 * reloading data, commands that set values and hide views, an alert whose buttons start intents
 * and hide the keyboard, and a WebView's fail and mailto commands. open replaces the activity
 * field, so each check after it reads the newest screen.
 */
package com.selririx.mvf.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.caldavik.jmustache.Context;
import com.selririx.druginfo.AppTestSupport;
import com.selririx.mvf.parser.DataSetDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The framework's screens, data and commands, each proven by a test screen in MVXMLActivity. */
@RunWith(RobolectricTestRunner.class)
public class DataScreensTest {
    private Activity activity;

    /** Opens a test screen on fresh content and lets its drawing run. */
    private void open(String screen) {
        AppTestSupport.unlockedContent();
        activity = AppTestSupport.open(AppTestSupport.screen(screen)).get();
        ShadowLooper.idleMainLooper();
    }

    private List<String> texts() {
        return AppTestSupport.texts(activity.getWindow().getDecorView());
    }

    /** Clicks the view showing the text (or its clickable ancestor) and lets the result draw. */
    private static void click(View root, String text) {
        View v = AppTestSupport.findText(root, text);
        // Climbs from the view showing the text to the nearest ancestor with a click listener, so
        // some view on that path must have one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String state(String column, String key) {
        // The column is part of the SQL text, since a column name cannot be bound. The key is
        // bound as a parameter.
        return AppTestSupport.query("SELECT " + column + " FROM drug_pts_state WHERE key = ?", key);
    }

    /** The default data set "drugs" as the lists show it: title/name of each row. */
    private static String drugs() {
        List<String> drugs = new ArrayList<>();
        for (Context row : DataSetDefault.getInstance().getDataSetTablesMap().get("drugs")) {
            // Each row becomes "title/name", in the data set's own row order.
            drugs.add(row.getValue("title") + "/" + row.getValue("name"));
        }
        return drugs.toString();
    }

    @Test
    public void screensShowTheirData() {
        open("data_screen.mvxml");
        assertEquals("[A:Antibiotics, B:Amoxil, Reload]", texts().toString());
        // This order and these pairings are the data set as stored before any reload.
        assertEquals("[Amlodipine/Antibiotics, Amoxicillin/Amoxil, Acetaminophen/Tylenol]", drugs());

        open("data_dynamic.mvxml");
        assertEquals("[D:Zestril]", texts().toString());

        // The second tab's selected value is empty, which does not select it.
        open("data_tabsel.mvxml");
        assertEquals("[A:Antibiotics, B:Amoxil, Reload]", texts().toString());

        open("data_tabs.mvxml");
        assertEquals("[A:Antibiotics, B:Amoxil, Reload]", texts().toString());
        // By the time the screen is drawn, it has stored "will" under selected_class and "did"
        // under selected_drug.
        assertEquals("will", state("value", "selected_class"));
        assertEquals("did", state("value", "selected_drug"));
        click(activity.getWindow().getDecorView(), "Reload");
        // After Reload the data set holds six rows, and Amlodipine is now paired with Norvasc
        // rather than Antibiotics.
        assertEquals(6, DataSetDefault.getInstance().getDataSetTablesMap().get("drugs").size());
        assertEquals(true, drugs().contains("Amlodipine/Norvasc"));
    }

    @Test
    public void dataCommandsChangeScreenAndDatabase() {
        // Its onWillAppear refreshes the data set "st" before anything has read it.
        // An empty hidden mark shows its label and "yes" hides it.
        open("data_data.mvxml");
        assertEquals("[Unset, V:1.0/1//note, Go, Blank]", texts().toString());
        click(activity.getWindow().getDecorView(), "Go");
        // After Go, the "Unset" label is gone while the other texts stay in order.
        assertEquals("[V:1.0/1//note, Go, Blank]", texts().toString());
        // The stored value keeps its apostrophe.
        assertEquals("it's", state("value", "selected_drug"));
        assertEquals("yes", state("title", "selected_drug"));
        assertEquals("1", state("value", "selected_class"));
    }

    @Test
    public void alertButtonsAndHandOffs() {
        open("data_alerts.mvxml");
        assertEquals("will", state("value", "selected_class"));
        assertEquals("did", state("value", "selected_drug"));
        // 200 ms of looper time lets the keyboard and the alert appear.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        assertEquals(true, shadowOf(imm).isSoftInputVisible());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        View content = alert.getWindow().getDecorView();
        assertEquals("[Alert, About Analgesics, Web, Mail, Hide]", AppTestSupport.texts(content).toString());
        click(content, "Web");
        Intent web = shadowOf(activity).getNextStartedActivity();
        // The Web button opens a VIEW intent whose URL ends in the class name, and it closes the
        // alert.
        assertEquals(Intent.ACTION_VIEW + " http://example.com/Analgesics", web.getAction() + " " + web.getData());
        assertEquals(false, alert.isShowing());
        click(content, "Mail");
        // The started intent carries the mail intent in its EXTRA_INTENT extra.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click(content, "Hide");
        // Hide must leave the soft keyboard closed.
        assertEquals(false, shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void webViewRunsItsFailAndMailtoCommands() {
        open("data_web.mvxml");
        WebView web = AppTestSupport.findView(activity.getWindow().getDecorView(), WebView.class);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The page is loaded as HTML data showing the class name.
        assertEquals("<p>Antihypertensives</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("fail", state("title", "selected_drug"));
        // The client is called directly, as the WebView would do on a mailto: link, and the screen
        // then stores "mail".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com");
        assertEquals("mail", state("value", "selected_drug"));
    }
}
