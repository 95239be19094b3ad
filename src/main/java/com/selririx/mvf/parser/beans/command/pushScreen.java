package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.viewcomponents.SimpleMvfActivity;

import java.io.IOException;

/**
 * The PushScreen command give the opportunity to push a new screen in a stack
 * of the application. This class is a PostConditionCommand.
 * 
 */
public class pushScreen extends BaseCommand implements PostConditionCommand {

	/** The Constant SOURCE_ATTR. */
	public static final String SOURCE_ATTR = "source";

	/** The source. */
	private String source;

	/**
	 * The attribut array.
	 */
	private final String[] attributArray = { SOURCE_ATTR };

	/**
	 * Apply the pushScreen command to a specified view.
	 * 
	 * @param viewToApply
	 *            Current view to apply pushScreen command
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
	public void applyTo(View viewToApply, final Activity activity,
			final Screen parentScreen) throws MustacheException, IOException {
		super.applyTo(viewToApply, activity, parentScreen);
		// source is resolved through Mustache, then passed under "fileNameAttr", the same key
		// popScreen and replaceLastScreen use.
		String resolvedSource = getMustacheTemplateEngineResult(source,
				getContext(parentScreen));
		((SimpleMvfActivity) activity).applyPushScreenCommand(activity,
				"fileNameAttr", resolvedSource);

	}

	/**
	 * Sets the attribute array.
	 * 
	 * @return The array of string attribute.
	 */
	@Override
	protected String[] setAttributeArray() {
		// Declares source as the only attribute of this command.
		return attributArray;
	}

}
