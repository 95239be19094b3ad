/*
 * Renders a template string with the engine's default context, wrapping any failure in
 * RuntimeException.
 */
package com.selririx.mvf.parser;

import com.caldavik.jmustache.Context;

public class DataSetResult {
	
	private Context ctx = MustacheTemplateEngine.getInstance().getDefaultContext();

	public String getValue( String query ) {
		
		try {
			return MustacheTemplateEngine.getInstance().getRenderer(query, ctx);
		} catch (Exception e) {
			throw new RuntimeException( e );
		}		
	}
}
