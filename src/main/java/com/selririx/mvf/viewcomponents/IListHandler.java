/*
 * Contract for filling an Android view from a Mustache context for a parsed Screen; it may throw
 * IOException or MustacheException.
 */
package com.selririx.mvf.viewcomponents;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;

import java.io.IOException;

public interface IListHandler {
	public void populateAndroidView(Activity context, Context mustacheContext, Screen screen, View view) throws IOException, MustacheException;
}
