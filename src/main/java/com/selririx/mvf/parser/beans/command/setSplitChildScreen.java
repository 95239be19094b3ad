/*
 * Replaces one child pane of a SplitViewActivity with a SimpleFragment built from the rendered
 * source template. The pane index comes from the rendered screenIndex template.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.viewcomponents.SimpleFragment;
import com.selririx.mvf.viewcomponents.SplitViewActivity;

import java.io.IOException;

public class setSplitChildScreen extends BaseCommand {

	
	private final String[] attributArray = {"source", "screenIndex"};
	
	private String source;
	private String screenIndex;
	
	@Override
	public void applyTo(View v, Activity act, Screen screen)
			throws MustacheException, IOException {
		// Any other activity type raises a RuntimeException before anything is rendered.
		if(!(act instanceof SplitViewActivity)){
			throw new RuntimeException("You can uses setSplitChildScreen only inside SplitViewActivity");
		}
		
		// Without a source nothing happens. A rendered screenIndex such as "two" throws
		// NumberFormatException.
		if (source != null) {
			((SplitViewActivity) act).updateFragment(Integer.parseInt(getMustacheTemplateEngineResult(screenIndex, getContext(screen))),
					new SimpleFragment(getMustacheTemplateEngineResult(source,getContext(screen))));
		}
	}
	

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

}
