/*
 * Asks the data set named by the name attribute to update itself, calling updateDataSet with all
 * four arguments null. The name is used as written, without template rendering.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;

import java.io.IOException;

public class updateDataObject extends BaseCommand implements PostConditionCommand {
	public final static String NAME_ATTR = "name";
	
	private String name;
	private final String [] attributArray = {updateDataObject.NAME_ATTR};
	
	@Override
	public void applyTo(View v, Activity act, Screen screen)
			throws MustacheException, IOException {
		getDataSet(this.name, screen).updateDataSet(null, null, null, null);
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

}
