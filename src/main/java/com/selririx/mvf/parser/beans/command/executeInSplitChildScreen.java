/*
 * Command that retargets its children to one screen of a split view. The screenIndex attribute is
 * rendered with the current context and parsed as an integer, and the base apply then runs with
 * that screen in place of the current one.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.viewcomponents.SplitViewActivity;

import java.io.IOException;

public class executeInSplitChildScreen extends BaseCommand{
	private final String attributArray[] = { "screenIndex"};
	/**
	 * Template text that must render to a decimal integer such as 1, otherwise parseInt throws
	 * NumberFormatException.
	 */
	private String screenIndex;
	@Override
	public void applyTo(View v, Activity activity, Screen lastScreen) throws MustacheException, IOException {
		// Any activity that is not a SplitViewActivity is rejected with a RuntimeException before
		// anything runs.
		if(!(activity instanceof SplitViewActivity)){
			throw new RuntimeException("You can uses executeInSplitChildScreen only inside SplitViewActivity");
		}
		// The sub-commands run against the child screen at screenIndex.
		super.applyTo(v, activity, ((SplitViewActivity) activity).getScreenByIndex(Integer.parseInt(getMustacheTemplateEngineResult(screenIndex, getContext(lastScreen)))));
	}
	
	

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

}
