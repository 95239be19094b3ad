/*
 * Renders compiled values in order by appending each one's output for the given context; with no
 * value stack it returns context.toString().
 */
package com.caldavik.jmustache;

import java.util.Stack;

public class Template {

	protected Stack<TemplateValue> values;

	public Template(Stack<TemplateValue> values) {
		this.values = values;
	}

	public String execute(Context context) {

		if (values == null) {
			return context.toString();
		} else {
			StringBuffer sb = new StringBuffer();
			for (TemplateValue value : values) {
				sb.append(value.getValue(context));
			}
			return sb.toString();
		}
	}
}
