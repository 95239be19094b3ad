/*
 * Runs the base command's applyTo, then replaces the screen's content with the content getContent
 * returns for that screen.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;

import java.io.IOException;

public class source extends BaseCommand implements PostConditionCommand {
	
	@Override
	public void applyTo(View v, Activity act, Screen screen) throws MustacheException, IOException {
		super.applyTo(v, act, screen);
		screen.setScreenContent(getContent(screen));
	}

}
