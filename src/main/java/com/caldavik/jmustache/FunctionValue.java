/*
 * Base for functions: renders each child value in order into one buffer and returns whatever
 * doFuction makes of it.
 */
package com.caldavik.jmustache;

public abstract class FunctionValue extends TemplateValue {

	protected abstract String doFuction(StringBuffer value);

	@Override
	public String getValue(Context context) {

		StringBuffer results = new StringBuffer();
		if (subValues != null) {
			for (TemplateValue subValue : subValues) {
				results.append(subValue.getValue(context));
			}
		}
		return doFuction(results);
	}

}
