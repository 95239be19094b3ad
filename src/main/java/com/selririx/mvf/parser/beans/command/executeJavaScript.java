/*
 * Command that runs its rendered content as JavaScript in its parent's web view. When the parent
 * implements IWebViewElement and returns a WebView, the content is loaded as a javascript: URL;
 * otherwise nothing runs.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.view.IWebViewElement;

import java.io.IOException;

@SuppressWarnings("unused")
public class executeJavaScript extends BaseCommand implements
		PostConditionCommand {

	private final String URL_JS_PREFIX = "javascript:";

	@Override
	public void applyTo(final View v, Activity activity, Screen lastScreen) throws MustacheException, IOException {
		super.applyTo(v, activity, lastScreen);
		// The content is rendered first, so for example the content alert(1) becomes the URL
		// javascript:alert(1).
		String cont = getContent(lastScreen);
		WebView wv = null;
		if (getParent() instanceof IWebViewElement) {
			wv = ((IWebViewElement) getParent()).getWebView();
		}
		if (wv != null) {
			wv.loadUrl(URL_JS_PREFIX + cont);
		}
	}

	/**
	 * Listeners are not notified, though the base applyTo still registers the activity.
	 */
	@Override
	public void notifyListeners() {

	}

}
