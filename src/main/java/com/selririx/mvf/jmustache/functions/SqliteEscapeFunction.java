/*
 * Template function that doubles each single quote in its argument, as quoted SQL string literals
 * require.
 */
package com.selririx.mvf.jmustache.functions;

import com.caldavik.jmustache.FunctionValue;

public class SqliteEscapeFunction extends FunctionValue {

	@Override
	protected String doFuction(StringBuffer arg) {		
		return arg.toString().replace("'", "''");
	}

}
