/*
 * Invalidates one child screen of a SplitViewActivity, chosen by the rendered screenIndex
 * attribute, then runs the base command's applyTo.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.viewcomponents.SplitViewActivity;

import java.io.IOException;

public class updateSplitChildScreen extends BaseCommand {
	
	private final String [] attributArray = {"screenIndex"};
	private String screenIndex;

	@Override
	public void applyTo(View v, Activity act, Screen screen)
			throws MustacheException, IOException {
		// Other activity types raise a RuntimeException. A rendered index that is not an integer
		// throws NumberFormatException.
		if(!(act instanceof SplitViewActivity)){
			throw new RuntimeException("You can uses updateSplitChildScreen only inside SplitViewActivity");
		}
		((SplitViewActivity) act).getScreenByIndex(Integer.parseInt(getMustacheTemplateEngineResult(screenIndex, getContext(screen)))).invalidate(act);
		super.applyTo(v, act, screen);
	}
	
	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}
	

}
