package com.selririx.mvf.parser.beans.view;

import android.text.TextWatcher;

/**
 * Implemented by elements backed by editable text. Callers register and remove TextWatcher
 * instances through these methods to react after text changes.
 */
public interface Editable {

    /**
     * get TextWatcher that overwrite method afterTextChanged(). That method
     * starts when you type new element in selected edit text
     * 
     * @return TextWatcher
     */
    public TextWatcher getTextChangeListner();

    /**
     * add TextWatcher that overwrite method afterTextChanged(). That method
     * starts when you type new element in selected edit text
     * 
     * @param textWatcher
     *            TextWatcher
     */
    public void addTextChangeListner(TextWatcher textWatcher);

    /**
     * method that removes listner
     * 
     * @param textWatcher
     *            TextWatcher
     */
    public void removeTextChangedListener(TextWatcher textWatcher);

}
