/*
 * Declares how Listener objects are added to, removed from and notified by an event source.
 */
package com.selririx.mvf;

public interface Event {
	
	void addListener(Listener listener);
	void removeListener(Listener listener);
	void notifyListeners();

}
