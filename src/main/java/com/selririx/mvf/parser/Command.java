package com.selririx.mvf.parser;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.beans.command.CommandListner;

import java.io.IOException;

/**
 *
 * @file Command.java
 *
 * @brief The interface Command
 *
 */

public interface Command extends ScreenElement, CommandListner {
	
	/**
	 *
	 * @brief Method for getting parent view
	 *
	 */
	ScreenElement getParentView();	
	
	/**
	 *
	 * @brief Method for applying the command
	 *
	 */
	void applyTo(View view, Activity activity, Screen screen) throws MustacheException, IOException;
}
