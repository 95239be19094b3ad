/*
 * Exposes an Android TextWatcher supplied by the implementing element.
 */
package com.selririx.mvf.parser.beans;

import android.text.TextWatcher;

public interface ITextChangeListner {
	TextWatcher getTextChangeListner();

}
