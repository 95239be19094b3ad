package com.selririx.mvf.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldavik.jmustache.Context;
import com.selririx.druginfo.AppTestSupport;
import com.selririx.mvf.parser.DataSetDefault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        List<View> views = new ArrayList<>();
        all(activity.getWindow().getDecorView(), views);
        List<String> texts = new ArrayList<>();
        for (View v : views) {
            if (v instanceof TextView && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private static void all(View v, List<View> out) {
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Clicks the view showing the text (or its clickable ancestor) and lets the result draw. */
    private static void click(View root, String text) {
        List<View> views = new ArrayList<>();
        all(root, views);
        for (View v : views) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                while (!v.hasOnClickListeners()) {
                    v = (View) v.getParent();
                }
                v.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static String state(String column, String key) {
        return AppTestSupport.query("SELECT " + column + " FROM drug_pts_state WHERE key = ?", key);
    }

    @Test
    public void screensShowTheirData() {
        open("data_screen.mvxml");
        assertEquals("[A:Antibiotics, B:Amoxil]", texts().toString());
        List<String> drugs = new ArrayList<>();
        for (Context row : DataSetDefault.getInstance().getDataSetTablesMap().get("drugs")) {
            drugs.add((String) row.getValue("title"));
        }
        assertEquals("[Amlodipine, Amoxicillin, Acetaminophen]", drugs.toString());

        open("data_dynamic.mvxml");
        assertEquals("[D:Zestril]", texts().toString());

        open("data_tabs.mvxml");
        assertEquals("[A:Antibiotics, B:Amoxil]", texts().toString());
        assertEquals("will", state("value", "selected_class"));
        assertEquals("did", state("value", "selected_drug"));
    }

    @Test
    public void dataCommandsChangeScreenAndDatabase() {
        open("data_data.mvxml");
        assertEquals("[Unset, V:1.0/1//note, Go]", texts().toString());
        click(activity.getWindow().getDecorView(), "Go");
        assertEquals("[V:1.0/1//note, Go]", texts().toString());
        assertEquals("it's", state("value", "selected_drug"));
        assertEquals("yes", state("title", "selected_drug"));
        assertEquals("1", state("value", "selected_class"));
    }

    @Test
    public void webViewRunsItsFailAndMailtoCommands() {
        open("data_web.mvxml");
        List<View> views = new ArrayList<>();
        all(activity.getWindow().getDecorView(), views);
        WebView web = null;
        for (View v : views) {
            web = v instanceof WebView ? (WebView) v : web;
        }
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("<p>Antihypertensives</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("fail", state("title", "selected_drug"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com");
        assertEquals("mail", state("value", "selected_drug"));
    }
}
