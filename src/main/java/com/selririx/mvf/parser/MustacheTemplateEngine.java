/*
 * Lazily created singleton that registers Mustache functions and renders templates.
 * initProjectFunctions and setMustacheTeConstants store static maps. Project functions count only
 * if set before the first getInstance, since the constructor registers them once. Constants are
 * read again on every getDefaultContext call.
 */
package com.selririx.mvf.parser;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.FunctionValue;
import com.caldavik.jmustache.MapContext;
import com.caldavik.jmustache.Mustache;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.jmustache.functions.SqliteEscapeFunction;

import java.util.HashMap;
import java.util.Map;

public class MustacheTemplateEngine {
	
	private static MustacheTemplateEngine instance = null;
	
	private static Map<String, Class<? extends FunctionValue>> projFunctionsMap;
	
	private static Map<String, Object> dataConstantsMap;
	
	public static MustacheTemplateEngine getInstance() {
		
		if (instance == null)
			instance = new MustacheTemplateEngine();

		return instance;
	}
	
	public static void initProjectFunctions( Map<String, Class<? extends FunctionValue>> projFunctionsMap ) {
		MustacheTemplateEngine.projFunctionsMap = projFunctionsMap;
	}
	
	public static void setMustacheTeConstants( Map<String, Object> dataConstantsMap ) {
		MustacheTemplateEngine.dataConstantsMap = dataConstantsMap;
	}
	
	private MustacheTemplateEngine() {
		
		Map<String, Class<? extends FunctionValue>> functionsMap = new HashMap<String, Class<? extends FunctionValue>>();
		
		// Registered first, so a project function with the same name replaces it through putAll.
		functionsMap.put( "sqliteEscape", SqliteEscapeFunction.class );
		
		if( projFunctionsMap != null ) {
			functionsMap.putAll( projFunctionsMap );
		}
		
		Mustache.initFunctionList( functionsMap );
	}
	
	public Context getDefaultContext() {
		
		// A new context is built on each call, so values put into one do not carry over to the
		// next.
		MapContext defContext = new MapContext();		
		
		if( dataConstantsMap != null ) {
			defContext.addValues( dataConstantsMap );
		}
		
		return defContext;
	}
	
	public String getRenderer( String query, Context ctx ) throws MustacheException {
		// The template is compiled anew on every call; nothing compiled is cached.
		return Mustache.compile(query).execute(ctx);
	}

}
