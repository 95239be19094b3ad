package com.selririx.mvf.db;

/**
 * In CustomCursor, newrow returns whether the row was added.
 */
public interface Callback {
    void columns(String[] strArr);

    boolean newrow(String[] strArr);

    void types(String[] strArr);
}
