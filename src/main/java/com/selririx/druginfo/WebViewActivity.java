/*
 * Shows an HTML page bundled with the app as the whole screen. onCreate reads the asset into a
 * byte array, turns it into a string, and hands it to a WebView that becomes the activity's
 * content.
 */
package com.selririx.druginfo;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {
	private final String mimetype = "text/html";
	private final String encoding = "UTF-8";
	private final String fileName = "Warranty_Disclaimer.htm";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AssetManager mg = getAssets();
		InputStream is = null;
		byte[] data = null;
		try {
			is = mg.open(fileName);
			// The buffer is sized from available() and filled by one read. The bytes are then
			// decoded with the platform's default charset.
			data = new byte[is.available()];
			is.read(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String dataHtml = new String(data);
		
		WebView wv = new WebView(this);
		// Wide viewport and built-in zoom controls let the user scale the page instead of seeing
		// it fixed at screen width.
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setJavaScriptEnabled(true);
		// loadData would take the page as a data: URL, where '#' and '%' end or garble it.
		wv.loadDataWithBaseURL(null, dataHtml, mimetype, encoding, null);
		setContentView(wv);
	}

}
