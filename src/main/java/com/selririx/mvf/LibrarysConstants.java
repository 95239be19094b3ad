/*
 * Shared string constants: the empty string and a three-dot ellipsis.
 */
package com.selririx.mvf;

public class LibrarysConstants {
	
	public static final String EMPTY_STRING = "";
	public static final String TRIPLE_DOT = "...";
}
