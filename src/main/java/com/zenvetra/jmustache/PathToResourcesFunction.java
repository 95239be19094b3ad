/*
 * Template value whose getValue returns the constant PATH_TO_TESOURCE whatever template context is
 * passed in.
 */
package com.zenvetra.jmustache;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.FunctionValue;

public class PathToResourcesFunction extends FunctionValue {

	private final String PATH_TO_TESOURCE = ""; 
	
	@Override
	protected String doFuction(StringBuffer token) {
		return null;
	}
	
	@Override
	public String getValue(Context ctx) {
		
		return PATH_TO_TESOURCE;
	}

}
