/*
 * Single-method interface through which implementers are asked to clear their activity stack.
 */
package com.selririx.mvf.viewcomponents;

public interface RootActivity {
	public void clearActivityStack();
}
