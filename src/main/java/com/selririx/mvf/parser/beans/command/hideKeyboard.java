package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.viewcomponents.SimpleMvfActivity;

import java.io.IOException;

/**
 * The Class hideKeyBoard is used to hide the keyboard.
 */
public class hideKeyboard extends BaseCommand implements PostConditionCommand {

	/**
	 * Calls the keyboard hiding method.
	 * 
	 * @param viewToApply
	 *            Current view to apply this command
	 * @param activity
	 *            Activity used to hide the keyboard
	 * @param parentScreen
	 *            Parent screen
	 * @throws MustacheException
	 *             Threw if a Mustache exception occurs
	 * @throws IOException
	 *             Threw if an I/O exception occurs
	 */
	@Override
	public void applyTo(View viewToApply, final Activity activity,
			Screen parentScreen) throws MustacheException, IOException {
		// Only SimpleMvfActivity offers hideKeyboard; any other activity, and a null one, goes to
		// the exception below.
		if (activity instanceof SimpleMvfActivity) {
			((SimpleMvfActivity) activity).hideKeyboard();
		} else {
			// Unchecked, so it reaches callers even though applyTo declares only MustacheException
			// and IOException.
			throw new RuntimeException(
					"You can uses hideKeyboard only inside SimpleMvfActivity");
		}
	}
}
