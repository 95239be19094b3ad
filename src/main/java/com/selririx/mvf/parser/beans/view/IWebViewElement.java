package com.selririx.mvf.parser.beans.view;

import android.webkit.WebView;

/**
 * Element backed by a WebView, set and read through these accessors.
 */
public interface IWebViewElement {

    /**
     * setter method for WebView element, that is real view.
     * 
     * @param webView
     *            WebView
     */
    public void setWebView(WebView webView);

    public WebView getWebView();

    public void applyOnDidLoad();

}
