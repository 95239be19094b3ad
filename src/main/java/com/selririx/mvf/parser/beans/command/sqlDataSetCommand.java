/*
 * Builds a new sqlDataSet on each application and registers it with the parent element as a data
 * set. The query is the element's body text, received through setElementContent, and the name
 * comes from the name attribute. Both are rendered as Mustache templates against the screen
 * context before being set. The element reports its unrendered name as its ID and ignores listener
 * notifications and child elements.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.dataset.sqlDataSet;

import java.io.IOException;

public class sqlDataSetCommand extends BaseCommand implements PostConditionCommand{
	
	
	public final static String NAME_ATTR = "name";
	
	private String query;
	private String name;
	private final String [] attributArray = {NAME_ATTR};
	
	@Override
	public String getID() {
	    return this.name;
    }
	
    @Override
	public void setElementContent(String content) {
	    this.query = content;
	    
    }
	@Override
	public void applyTo(View v, Activity act, Screen screen)
	        throws MustacheException, IOException {
		super.applyTo(v, act, screen);
		String renderedQuery = query;
		String renderedName = name;
		// A fresh data set object is created on every call, so each application hands the parent a
		// new object rather than updating an earlier one.
		sqlDataSet ds = new sqlDataSet();
		
		// Any rendering failure, checked or unchecked, is rethrown wrapped in a RuntimeException.
		try {
			renderedQuery = getMustacheTemplateEngineResult(query, getContext(screen));
			renderedName = getMustacheTemplateEngineResult(name, getContext(screen));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		ds.setQuery(renderedQuery);
		ds.setName(renderedName);
		ds.setRoot(this.getRoot());
		ds.setParent(this.getParent());
		ds.markUpdateDSFlag();
		// Registered as a data set under the rendered name, so the name can depend on screen state.
		this.getParent().addScreenElement(
				renderedName, ds, DATA_SET_TYPE);
	    
    }
	@Override
    protected String[] setAttributeArray() {
	    return attributArray;
    }
	public String getQuery() {
	    return query;
    }
	@Override
	public void notifyListeners() {
	    
    }

	@Override
    public void addScreenElement(String name, ScreenElement element, int type) {
	    
    }
}
