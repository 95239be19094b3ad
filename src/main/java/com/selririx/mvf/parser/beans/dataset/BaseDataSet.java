package com.selririx.mvf.parser.beans.dataset;

import android.app.Activity;

import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.beans.BaseScreenElement;

/**
 * Base implementation of DataSet interface.
 */
public abstract class BaseDataSet extends BaseScreenElement implements DataSet, Cloneable {

	/**
	 * Do nothing. Default implementation.
	 */
	@Override
	public void invalidateSize(Activity activity) {
		// do nothing
	}
}
