/*
 * Checked exception thrown by the database wrapper, whose message carries text such as the numeric
 * status code.
 */
package com.zenvetra;

public class DBException extends Exception {

    public DBException(String message) {
        super(message);
    }

}
