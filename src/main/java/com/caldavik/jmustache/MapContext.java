/*
 * HashMap-backed context where looking up an absent key, or one mapped to null, returns an empty
 * string instead of null.
 */
package com.caldavik.jmustache;

import java.util.HashMap;
import java.util.Map;

public class MapContext implements Context {

	private HashMap<String, Object> context = new HashMap<String, Object>();

	public MapContext() {

	}

	public void put(String key, Object value) {
		context.put(key, value);
	}

	public Object getValue(String key) {
		Object res = context.get(key);
		return (res == null ? "" : res);
	}

	public void addValue(String key, Object value) {
		context.put(key, value);
	}

	public void removeValue(String key) {
		context.remove(key);
	}

	public void addValues(Map<String, Object> values) {
		context.putAll(values);
	}

	public String toString() {
		return context.toString();
	}

	public int getSize() {
		return context.size();
	}

	/**
	 * Copies only the keys this map lacks, so existing entries win over the argument's; a null or
	 * non-MapContext argument changes nothing, and this same object is returned, modified in
	 * place.
	 */
	@Override
	public Context join(Context join) {
		if (join != null && join instanceof MapContext) {
			MapContext joiner = (MapContext) join;
			for (Map.Entry<String, Object> entry : joiner.context.entrySet()) {
				if (!context.containsKey(entry.getKey())) {
					context.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return this;
	}
}
