/*
 * Single-method callback, onDataChanged, that implementers receive when data changes.
 */
package com.selririx.mvf.viewcomponents;

public interface DataChangeListner {
	public void onDataChanged();

}
