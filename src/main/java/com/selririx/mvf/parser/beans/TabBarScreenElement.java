/*
 * Abstract view for a tab bar; subclasses must set up template engine arguments, which may throw
 * Mustache or IO errors.
 */
package com.selririx.mvf.parser.beans;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.beans.view.BaseView;

import java.io.IOException;

public abstract class TabBarScreenElement extends BaseView{

	
	
	public abstract void setTemplEngineArguments() throws MustacheException, IOException;
}
