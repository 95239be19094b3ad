package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.view.IWebViewElement;

import java.io.IOException;

/** 
 * The Class onDidLoad is used to apply the onDidLoad command. This Class is PostConditionCommand and IWebViewElement.
 * 
 */
public class onDidLoad extends BaseCommand implements PostConditionCommand, IWebViewElement {

	/**
         * Applies the onDidLoad command to a specified view.
         * 
         * @param viewToApply Current view to apply onDidLoad command
         * @param activity Activity
         * @param parentScreen Parent screen
         * @throws MustacheException Threw if a Mustache exception occurs
         * @throws IOException Threw if an I/O exception occurs
         */
	@Override
	public void applyTo(View viewToApply, Activity activity, Screen parentScreen)
			throws MustacheException, IOException {
		// Only delegates to the base implementation.
		super.applyTo(viewToApply, activity, parentScreen);
	}

        /**
         * Gets the web view.
         * 
         * @return The web view.
         */
	@Override
	public WebView getWebView() {
		// Web view access is forwarded to the parent; without an IWebViewElement parent getWebView
		// returns null and setWebView does nothing.
		if (getParent() instanceof IWebViewElement) {
			return ((IWebViewElement) getParent()).getWebView();
		}
		return null;
	}

        /**
         * Sets the web view.
         * 
         * @param webView Web view to set
         */
	@Override
	public void setWebView(WebView webView) {
		if (getParent() instanceof IWebViewElement) {
			((IWebViewElement) getParent()).setWebView(webView);
		}
	}

        /**
         * Applies the onDidLoad command.
         */
	@Override
	public void applyOnDidLoad() {
	}

}
