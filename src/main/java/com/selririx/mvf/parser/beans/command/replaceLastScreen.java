package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;

import java.io.IOException;

/**
 * The Class replaceLastScreen is used to apply the replaceLastScreen command. This class is a PostConditionCommand.
 * 
 */
public class replaceLastScreen extends BaseCommand implements PostConditionCommand {

	/** The Constant SOURCE_ATTR used to define the new screen to replace the last one. Set to "source". */
	public static final String SOURCE_ATTR = "source";

	/** The new screen to be used in place of the last one. */
	private String source;

	/** The attributArray. */
	private final String[] attributArray = { SOURCE_ATTR};

	/**
	 * Apply the replaceLastScreen command to a specified view.
	 * 
	 * @param viewToApply
	 *            Current view to apply replaceLastScreen command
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
		super.applyTo(viewToApply, activity, parentScreen);
		String resolvedSource = getMustacheTemplateEngineResult(source,
				getContext(parentScreen));
		// Reuses the activity's own intent, so the relaunched screen keeps every other extra and
		// only the file name changes.
		Intent intent = activity.getIntent();
		intent.putExtra("fileNameAttr", resolvedSource);
		// Starting before finishing lets the new activity take the place of the current one.
		activity.startActivity(intent);
		activity.finish();

	}

	/**
	 * Sets the attribute array.
	 * 
	 * @return The array of string attribute.
	 */
	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

}
