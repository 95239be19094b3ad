/*
 * Holds a web view element: a RelativeLayout sized from width, height, x and y, a WebView supplied
 * from outside through setWebView, and the commands parsed under it. addScreenElement sorts
 * incoming children. An onDidFail is kept and applied to the layout in initViewContent. Commands
 * are stored by key, and one whose key contains "onDidLoad" is also kept for applyOnDidLoad.
 * Everything else goes to BaseView. applyOnDidLoad uses the activity saved by initViewContent and
 * the WebView from setWebView, so both must be set before it can act on anything. List rows rebind
 * itemLayout the same way view does.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.command.onDidFail;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Represents webView element of MVF file.
 */

public class webView extends BaseView implements IWebViewElement, IListHandler {

    private WebView widgetWebView;

    /**
     * Maps a request key to its command. A second command with the same key replaces the first.
     */
    private HashMap<String, Command> requestCommandMap = new HashMap<String, Command>();

    /**
     * Only the last onDidFail passed to addScreenElement is kept.
     */
    private onDidFail didFail;

    private View childListener;

    private RelativeLayout itemLayout;

    private Command onDidLoadCommand;

    /**
     * Saved by initViewContent for later use in applyOnDidLoad. It is null until initViewContent
     * has run.
     */
    private Activity activity;

    List<Command> commands = new ArrayList<Command>();

    public final static String STYLE_ATR = "style";

    /**
     * "style" is the only attribute this element declares through setAttributeArray.
     */
    private final String[] attributArray = new String[] {
            STYLE_ATR
    };

    public void addScreenRequest(String request, Command command) {
        requestCommandMap.put(request, command);
    }

    public Command getScreenRequest(String requestName) {
        return requestCommandMap.get(requestName);
    }

    @Override
    public void addScreenElement(String key, ScreenElement element, int elementType) {
        // This check comes before the type check, so an onDidFail never goes into the request map,
        // even when it is added as COMMAND_TYPE.
        if (element instanceof onDidFail) {
            this.didFail = (onDidFail) element;
        } else if (COMMAND_TYPE == elementType) {
            addScreenRequest(key, (Command) element);
            // The match is a case-sensitive substring test. For example, "page_onDidLoad" matches
            // but "OnDidLoad" does not. A later matching command replaces an earlier one.
            if (key != null && key.contains("onDidLoad")) {
                this.onDidLoadCommand = (Command) element;
            }
        } else {
            super.addScreenElement(key, element, elementType);
        }
    }

    @Override
    protected View createView(Activity activity, Screen screen) {
        this.itemLayout = new RelativeLayout(activity);
        // There is no catch here, unlike in view. A failure in onDidFail reaches the caller as a
        // RuntimeException.
        initViewContent(activity, screen);
        return itemLayout;
    }

    @Override
    public void initViewContent(Activity activity, Screen screen) {
        this.activity = activity;
        new Utility(activity).setViewSize(activity, this, getParent(), itemLayout, width, height, x, y,
                getFlexibleMap(), needSizeToFit);
        try {
            if (didFail != null) {
                didFail.applyTo(itemLayout, activity, screen);
            }
        } catch (Exception e) {
            // Wraps any exception so that initViewContent declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void populateAndroidView(Activity activity, Context contextObject, Screen rootScreen,
            View listElementsLayout) throws IOException, MustacheException {
        HashMap<Integer, WeakReference<View>> viewMap = ((Container) listElementsLayout.getTag())
                .getMap();
        for (com.selririx.mvf.parser.View contentSubview : getSubViews()) {
            if (contentSubview instanceof IListHandler) {
                ((IListHandler) contentSubview).populateAndroidView(activity, contextObject,
                        rootScreen, listElementsLayout);
            }
        }
        setContext(contextObject);
        // Same rebinding as in view: the key is this object's hashCode, and a cleared weak
        // reference leaves itemLayout null.
        if (viewMap.containsKey(hashCode())) {
            itemLayout = (RelativeLayout) viewMap.get(hashCode()).get();
        }
    }

    @Override
    public void applyOnDidLoad() {
        if (onDidLoadCommand != null) {
            try {
                // Runs against the WebView given to setWebView, with the root screen. Mustache and
                // IO failures are only logged.
                onDidLoadCommand.applyTo(getWebView(), activity, getRoot());
            } catch (MustacheException e) {
                Log.e("webView", "Error during applying onDidLoad command");
            } catch (IOException e) {
                Log.e("webView", "Error during applying onDidLoad command");
            }
        }
    }

    @Override
    public void invalidateSize(Activity activity) {
        Utility utility = new Utility(activity);
        // Unlike view, a missing layout is created here, using the root screen.
        if (itemLayout == null) {
            createView(activity, getRoot());
        }
        utility.setViewSize(activity, this, getParent(), itemLayout, width, height, x, y,
                getFlexibleMap(), needSizeToFit);
    }

    @Override
    public void setWebView(WebView widgetWebView) {
        this.widgetWebView = widgetWebView;
    }

    @Override
    public WebView getWebView() {
        return widgetWebView;
    }

    @Override
    protected String[] setAttributeArray() {
        return attributArray;
    }

}
