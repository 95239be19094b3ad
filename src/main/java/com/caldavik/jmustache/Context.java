/*
 * Key-value store that template nodes read names from, supporting removal, size and merging
 * another context.
 */
package com.caldavik.jmustache;

public interface Context {

	public abstract Object getValue(String key);

	public abstract void addValue(String key, Object value);

	public abstract void removeValue(String key);

	public abstract int getSize();

	public abstract Context join(Context join);

}
