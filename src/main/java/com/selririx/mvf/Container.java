/*
 * Holds per-row state for a list cell: the cloned BaseView drawn for the row, a map of weakly held
 * views, the row's position and the list size. ExtendedAdapter keeps one Container in each row's
 * tag and refreshes its position and count whenever the row is reused.
 */
package com.selririx.mvf;

import android.view.View;

import com.selririx.mvf.parser.beans.view.BaseView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Container<V> {

	private BaseView element;
	private HashMap<Integer, WeakReference<View>> map;
	private int totalElementsCount;
	private int elementPosition;

	public BaseView getBaseElement(){
		return element;
	}

	public HashMap<Integer, WeakReference<View>> getMap() {
		return map;
	}

	public int getTotalElementsCount() {
		return totalElementsCount;
	}

	public int getelementPosition() {
		return elementPosition;
	}

	public void setBaseElement(BaseView view) {
		element = view;
	}

	public void setElementPosition(int positions) {
		elementPosition = positions;
	}

	public void setMap(HashMap<Integer, WeakReference<View>> map) {
		this.map = map;
	}

	public void setTotalElementsCount(int count) {
		totalElementsCount = count;
	}

}
