/*
 * Base for filters: concatenates the rendered child values, all with the same context, then passes
 * that text to doFiltering for the final output.
 */
package com.caldavik.jmustache;

public abstract class FilterValue extends TemplateValue {

	public String processionData;

	protected abstract String doFiltering(StringBuffer value);

	@Override
	public String getValue(Context context) {

		StringBuffer result = new StringBuffer();
		if (subValues != null) {
			for (TemplateValue subValue : subValues) {
				result.append(subValue.getValue(context));
			}
		}
		return doFiltering(result);
	}
}
