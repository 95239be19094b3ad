/*
 * One node of a compiled template: literal text, a variable, or a section whose children render
 * against a nested context or against each item of a list.
 */
package com.caldavik.jmustache;

import java.util.Iterator;
import java.util.List;

public class TemplateValue {

	protected String name;
	protected String constant;

	protected String parameter;
	protected String originalChild;
	protected List<TemplateValue> subValues;

	public String getValue(Context context) {
		if (constant != null)
			return constant;
		StringBuffer output = new StringBuffer();
		if (context != null) {
			Object value = context.getValue(name);

			// A string value is returned as-is, so a section bound to a string ignores its
			// children.
			if (value instanceof String) {
				return (String) value;
			}

			if (value instanceof Context) {
				if (subValues != null)
					for (TemplateValue sub : subValues) {
						output.append(sub.getValue((Context) value));
					}
			} else if (value instanceof Iterable) {

				// When children exist each item is cast to Context, so items must be contexts;
				// without children each item's toString is appended with no separator.
				Iterator<?> iterator = ((Iterable<?>) value).iterator();
				while (iterator.hasNext()) {
					if (subValues != null) {
						Context item = (Context) iterator.next();
						for (TemplateValue sub : subValues) {
							output.append(sub.getValue(item));
						}
					} else
						output.append(iterator.next().toString());
				}
			} else {
				// A null value from the context throws NullPointerException here.
				output.append(value.toString());
			}
		}
		return output.toString();
	}
}
