/*
 * Receives a tabular result as column names, column types and string rows.
 */
package com.selririx.mvf.db;

public interface Callback {
    void columns(String[] names);

    boolean newrow(String[] values);

    void types(String[] types);
}
