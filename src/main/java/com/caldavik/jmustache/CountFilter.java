/*
 * Filter that renders the size of a List or Map found in the context under its parameter name and
 * ignores any section body; a missing or other-typed value renders as an empty string, and
 * "count(items)" with a three-element list gives "3".
 */
package com.caldavik.jmustache;

import java.util.List;
import java.util.Map;

public class CountFilter extends FilterValue {

	public final static String COUNTED_VALUE = "entry_count";

	@Override
	protected String doFiltering(StringBuffer value) {
		return value.toString();
	}

	@Override
	public String getValue(Context context) {
		StringBuffer toCount = new StringBuffer();

		Object object = context.getValue(parameter);

		if (object != null) {
			if (object instanceof List<?>)
				toCount.append(((List<?>) object).size());
			if (object instanceof Map<?, ?>)
				toCount.append(((Map<?, ?>) object).size());
		}

		return doFiltering(toCount);
	}

}
