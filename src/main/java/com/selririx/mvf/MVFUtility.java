/*
 * Turns a screen XML file into a Screen and applies it to an activity's root view. The Parser used
 * is fixed when the lazily created singleton is first built. applyToRootView lets a
 * SimpleMvfActivity map the name to a file, loads the stream through DBManager, parses it and
 * closes the stream afterwards.
 */
package com.selririx.mvf;

import android.app.Activity;
import android.view.ViewGroup;

import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.parser.Parser;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.viewcomponents.SimpleMvfActivity;

import java.io.IOException;
import java.io.InputStream;

public class MVFUtility {

	private Parser myParser = null;
	private static MVFUtility instance = null;

	private MVFUtility(Parser parser) {
		this.myParser = parser;
	}

	/**
	 * Later calls ignore their parser argument and return the first instance.
	 */
	public static MVFUtility getInstance(Parser parser) {
		if (instance == null) {
			instance = new MVFUtility(parser);
		}
		return instance;
	}

	/**
	 * A null xml returns myScreen unchanged, and any failure is rethrown as a RuntimeException.
	 */
	public Screen applyToRootView(String xml, Activity activity, Screen myScreen, ViewGroup rootView) {
		if (xml != null) {
			if (activity instanceof SimpleMvfActivity) {
				xml = ((SimpleMvfActivity) activity).getFile(xml);
			}
			InputStream is = null;
			try {
				DBManager dbManager = DBManager.getInstance();

				is = dbManager.getXMLFile(xml, activity);
				myScreen = myParser.parse(is);
				myScreen.applyToRootView(activity, rootView);
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {

					}
				}
			}
		}

		return myScreen;
	}

}
