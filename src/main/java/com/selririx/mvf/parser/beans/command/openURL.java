package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;

import java.io.IOException;

/**
 * The Class openURL give the opportunity to open a URL in a default browser. This Class is PostConditionCommand.
 * 
 */
public class openURL extends BaseCommand implements PostConditionCommand {

	/** The Constant URL_ATR. */
	public static final String URL_ATR = "url";

	/** The url. */
	private String url;

	/** The attribut array. */
	private final String[] attributArray = { URL_ATR };

	/**
	 * Apply the Open URL command to a specified view.
	 * 
	 * @param viewToApply
	 *            Current view to apply this command
	 * @param activity
	 *            Activity
	 * @param parentScreen
	 *            Parent screen
	 * @throws MustacheException
	 *             Threw if a Mustache exception occurs
	 * @throws IOException
	 *             Threw if an I/O exception occurs
	 */
	@Override
	public void applyTo(View viewToApply, Activity activity,
			Screen parentScreen) throws MustacheException, IOException {
		// Base behaviour runs first; the URL is then resolved through Mustache against the screen
		// context.
		super.applyTo(viewToApply, activity, parentScreen);
		// Without a url attribute nothing is opened and no exception is raised.
		if (url != null) {
			String resolvedUrl = getMustacheTemplateEngineResult(url,
					getContext(parentScreen));
			// ACTION_VIEW lets the system choose the handling app; startActivity throws
			// ActivityNotFoundException if none matches.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resolvedUrl));
			activity.startActivity(intent);
		}

	}

	/**
	 * Sets the attribute array.
	 * 
	 * @return The array of string attribute.
	 */
	@Override
	protected String[] setAttributeArray() {
		// Declares url as the only attribute of this command.
		return attributArray;
	}
}
