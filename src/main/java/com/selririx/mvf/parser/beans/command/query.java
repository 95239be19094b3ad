package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;

import java.io.IOException;

/**
 * The Class query is used to apply a query. This class is a PostConditionCommand.
 * 
 */
public class query extends BaseCommand implements PostConditionCommand {
	
	/**
	 * Notifies listeners.
	 */
	@Override
	public void notifyListeners() {
	}

	/**
	 * Apply the query command to a specified view.
	 * 
	 * @param viewToApply
	 *            Current view to apply query command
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
		// Content built for the parent screen becomes the parent element's content (a view's own
		// content), so this command needs a non-null parent.
		String content = getContent(parentScreen);
		getParent().setElementContent(content);
		if (getParent() instanceof com.selririx.mvf.parser.View) {
			((com.selririx.mvf.parser.View) getParent()).setContent(content);
		}
	}
}
