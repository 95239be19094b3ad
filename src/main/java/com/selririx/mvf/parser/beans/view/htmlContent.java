/*
 * Shows HTML in a WebView that is registered with the parent. initViewContent renders the content
 * and baseURL through Mustache and maps "localhost" to the asset folder. It then posts a delayed
 * load that wraps phone-number text in tel: links. MyWebViewClient tells the parent when a page
 * has finished loading and retries failed URLs that carry a fragment. It also intercepts link
 * clicks, in this order: a screen command from a webView parent, an error dialog for tel: links
 * when the device has no phone or no SIM, mail or dialer intents, or a reload of a percent-decoded
 * URL. The clicked URL is written into the saved screen's context, and the static dialog strings
 * are refreshed on each init for showError.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MapContext;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.command.BaseCommand;
import com.selririx.mvf.utility.Utility;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class htmlContent extends BaseView {

    public static final String HTML_CONTENT_ATR = "htmlContent";
    public static final String BASE_URL_ATR ="baseURL";
    public static final String STYLE_ATR ="style";
    public static final String FLEX_HEIGHT_ATTR = "flexibleHeight";
    public static final String FLEX_WIDTH_ATTR = "flexibleWidth";
    /**
     * Context key under which every intercepted URL is stored before any branch is taken.
     */
    private final String REQUEST_URL = "url";
    private final String ASSETS = "file:///android_asset/";
    /**
     * Milliseconds the page load is postponed after initViewContent.
     */
    private final int DELAY_MILIS = 100;


    private final String[] attributArray ={ STYLE_ATR, FLEX_HEIGHT_ATTR, FLEX_WIDTH_ATTR, HTML_CONTENT_ATR, BASE_URL_ATR};
    private WebView webView;
    private String baseURL;
    private String webViewContent;
    //Screen the view belongs to
    private Screen parentScreen;

    /**
     * These are static, so every instance shares the strings last loaded by any initViewContent;
     * showError reads them and depends on an init having run first.
     */
    private static String NO_PHONE;
    private static String NO_SIM;
    private static String TITLE;
    final String mimetype = "text/html";
    final String encoding = "UTF-8";

    private String checkUrl(String url) {
        if ("".equals(url)) {
            url = ASSETS;
        }
        return url;
    }

    //Phone number pattern
    private static final Pattern pattern = Pattern.compile("(\\d-)?\\d{3}-\\d{3}-\\d{4}", Pattern.CASE_INSENSITIVE);
    private static final String TEMPLATE ="(\\d-)?\\d{3}-\\d{3}-\\d{4}";
    /**
     * For example, "555-123-4567" becomes <a href="tel:555-123-4567">555-123-4567</a>; digits and
     * hyphens contain no $ or \ for appendReplacement to interpret.
     */
    private static String getReplacement(final Matcher matcher, int i)
    {
        return "<a href=\"tel:" + matcher.group(i) + "\">"+matcher.group(i)+"</a>";
    }

    /**
     * Each number found is linked as group 0 (groupCount() is 1 for this pattern). appendTail
     * copies the rest unchanged.
     */
    private String makeLinks(String text) {
        Matcher matcher;

        StringBuffer sb  = new StringBuffer();
        // The text must be non-null, because Pattern.matcher throws on null.
        matcher = pattern.matcher(text);

        while (matcher.find())
        {

            for (int i = 0; i < matcher.groupCount(); i++)
            {
                matcher.appendReplacement(sb, getReplacement(matcher, i));
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    @Override
    protected String[] setAttributeArray() {
        return attributArray;
    }

    /**
     * Content a query sets after drawing reaches the page, which loads later.
     */
    @Override
    public void setContent(String content) {
        super.setContent(content);
        // Kept in the field read by the posted load, so content set before that load runs is what
        // gets displayed.
        webViewContent = content;
    }

    @Override
    protected View createView(Activity activity, Screen parentScreen) {

        webView = new WebView(activity);

        try {
            initViewContent(activity, parentScreen);
        } catch (MustacheException me) {
            Log.e(htmlContent.class.getSimpleName(), "Error durring initViewContent()");
        } catch (IOException ioe) {
            Log.e(htmlContent.class.getSimpleName(), "Error durring initViewContent()");
        }

        return webView;
    }

    @Override
    public void initViewContent(Activity activity, Screen parentScreen) throws MustacheException, IOException {
        // Saved so that shouldOverrideUrlLoading can write the clicked URL into this screen's
        // context.
        this.parentScreen = parentScreen;
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        webView.getSettings().setBuiltInZoomControls(true);
        // The next statement casts the parent to IWebViewElement, so a parent without that
        // interface throws ClassCastException here.
        webView.getSettings().setJavaScriptEnabled(true);
        ((IWebViewElement)this.getParent()).setWebView(webView);
        //Set global variables for strings
        NO_PHONE = activity.getResources().getString(R.string.no_phone_mes);
        NO_SIM = activity.getResources().getString(R.string.no_sim_mes);
        TITLE = activity.getResources().getString(R.string.title_mes);

        // Content is re-read and re-rendered on every init; null content stays null.
        webViewContent = getContent();
        if (webViewContent != null) {
            webViewContent = getMustacheTemplateEngineResult(webViewContent, getContext(parentScreen));
        }

        String renderedBaseURL = baseURL != null ? getMustacheTemplateEngineResult(baseURL, getContext(parentScreen)) : "";
        final String url = checkUrl(renderedBaseURL.replaceAll("localhost", "/android_asset/"));
        webView.setWebViewClient(new MyWebViewClient(parentScreen, activity));

        webView.requestFocus(View.FOCUS_DOWN);
        // ACTION_DOWN falls through to ACTION_UP's branch, so any press or release focuses the
        // view. Returning false leaves the WebView's own touch handling intact.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });


        // webViewContent is read when the runnable runs, not now. Any exception inside the load is
        // rethrown as a RuntimeException from the posted task.
        webView.postDelayed(new Runnable() {
            public void run() {
                try {
                    webView.loadDataWithBaseURL(url, makeLinks(webViewContent), mimetype, encoding, "");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, DELAY_MILIS);

        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    }

    @Override
    public void invalidateSize(Activity activity) {
        Utility utility = new Utility(activity);
        // Sizing, including flexible width or height and size-to-fit, is done entirely by
        // Utility.setViewSize.
        utility.setViewSize(activity, this, getParent(), webView, width, height, x, y, getFlexibleMap(), needSizeToFit);

    }

    /**
     * An absent SIM is checked before a missing phone radio. If neither holds, the dialog shows
     * only the title and the OK button.
     */
    public void showError(int phoneType, int simState, Activity activity){
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

        dialog.setTitle(TITLE);

        if (simState == TelephonyManager.SIM_STATE_ABSENT)
            dialog.setMessage(NO_SIM);
        else if(phoneType==TelephonyManager.PHONE_TYPE_NONE)
            dialog.setMessage(NO_PHONE);

        dialog.setPositiveButton(activity.getString(R.string.ok), null);
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Holds the screen and activity used for commands, dialogs and intents, separate from the
     * outer parentScreen field.
     */
    private class MyWebViewClient extends WebViewClient {

        private Screen screen;
        Activity activity;

        public MyWebViewClient(Screen screen, Activity activity){
            this.screen = screen;
            this.activity = activity;
        }


        /**
         * The parent must implement IWebViewElement; it is told the page loaded before the default
         * handling runs.
         */
        public void onPageFinished(WebView view, String url) {

            ((IWebViewElement)getParent()).applyOnDidLoad();
            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            if(failingUrl.contains("#")){
                Log.e("LOG", "failing url:" + failingUrl);
                if(Integer.parseInt(Build.VERSION.SDK)>Build.VERSION_CODES.ECLAIR){
                    view.loadUrl(failingUrl.split("#")[0]);
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the link was handled here and the WebView does not load it;
            // false lets the WebView load it.
            boolean useTelBrowser = false;

            try {

                parentScreen.getContext().addValue(REQUEST_URL, url);

                // Only a parent of type webView gets custom handling; any other parent returns
                // false.
                if (getParent() instanceof webView) {

                    Command command = ((webView) getParent()).getScreenRequest(url.startsWith("mailto:") ? "mailto:" : Uri.parse(url).getHost());

                    // Checked in order: screen command, tel: without phone or SIM, mailto: or tel:
                    // (handed to the mail app or dialer), then percent-encoded URLs.
                    if (command != null){
                        // Query parameters become a fresh context for the command; for example,
                        // "?id=5&x=a" yields id=5 and x=a.
                        List <NameValuePair> params = URLEncodedUtils.parse(URI.create(url), "UTF-8");

                        Context context = new MapContext();
                        for (NameValuePair pair : params) {
                            context.addValue(pair.getName(), pair.getValue());
                        }

                        ((BaseCommand) command).setContext(context);

                        try {
                            command.applyTo(webView, activity, screen);
                            useTelBrowser = true;
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }

                    } else if (url.startsWith("tel:") && (Utility.PHONE_TYPE==TelephonyManager.PHONE_TYPE_NONE ||
                                Utility.SIM_STATE==TelephonyManager.SIM_STATE_ABSENT)) {

                        // Without an activity no dialog is shown, but the link is still consumed.
                        if(activity != null)
                            showError(Utility.PHONE_TYPE, Utility.SIM_STATE, activity);
                        useTelBrowser = true;
                    } else if (url.startsWith("mailto:") || url.startsWith("tel:")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                        useTelBrowser = true;
                    }else {

                        String decodedURL = URLDecoder.decode(url);

                        if (!url.equals(decodedURL)) {
                            webView.loadUrl(decodedURL);
                            useTelBrowser = true;
                        }


                    }
                }
            } catch (MustacheException me) {
                // Rendering failures in the context update surface as RuntimeException.
                throw new RuntimeException(me);
            } catch (IOException ioe) {
                throw new RuntimeException(ioe);
            }

            return useTelBrowser;
        }
    }

}
