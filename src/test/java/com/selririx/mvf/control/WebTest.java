/*
 * Opens the ctl_web test screen and drives its WebView through the client the framework set. It
 * checks the loaded HTML, in which phone numbers become tel: links, and the asset base URL. It
 * calls onPageFinished and shouldOverrideUrlLoading directly, as the WebView would, and reads each
 * stored result with ControlsTest.tapped. The tel: link is tried twice. With the default phone
 * state a VIEW intent is started. After the SIM is set absent, an alert with the no-SIM message
 * appears instead.
 */
package com.selririx.mvf.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selririx.druginfo.AppTestSupport;
import com.selririx.druginfo.MVXMLActivity;
import com.selririx.druginfo.R;
import com.selririx.mvf.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    @Test
    public void webViewLinksNumbersRunsRequestsAndLoadCommands() throws Exception {
        AppTestSupport.unlockedContent();
        MVXMLActivity activity = AppTestSupport.open(AppTestSupport.screen("ctl_web.mvxml")).get();
        WebView web = ControlsTest.first(activity.getWindow().getDecorView(), WebView.class);
        // 200 ms of looper time lets the screen load its page.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // each phone number becomes a tel: link; the page loads against the assets
        assertEquals("<p>Call <a href=\"tel:555-123-4567\">555-123-4567</a> or <a href=\"tel:555-765-4321\">555-765-4321</a>.</p>"
                + "<a href=\"app://save?drug=Ibuprofen&dose=200\">Save</a>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("file:///android_asset/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric runs no real page loads, so the client callback is called by hand. The
        // screen then stores "loaded" and loads a javascript: URL that sets the title.
        client.onPageFinished(web, "file:///android_asset/");
        assertEquals("loaded", ControlsTest.tapped());
        assertEquals("javascript:document.title = 'Drug Info'", shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, "app://save?drug=Ibuprofen&dose=200"));
        assertEquals("Ibuprofen 200", ControlsTest.tapped());
        // a tel: link dials on a phone, and says why not without a SIM
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:555-123-4567"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " tel:555-123-4567", dial.getAction() + " " + dial.getData());
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // The phone state is read again after the SIM is removed. The second tap must then show an
        // alert rather than start an intent.
        Utility.getPhoneState(activity);
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:555-123-4567"));
        assertEquals(activity.getString(R.string.no_sim_mes),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
