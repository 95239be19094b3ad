/*
 * Checked error carrying a message and its underlying cause.
 */
package com.caldavik.jmustache;

public class MustacheException extends Exception {
	public MustacheException(String msg, Exception ex) {
		super(msg, ex);
	}
}
