package com.selririx.mvf.db;

/**
 * The result of the last database statement: SQLite's result code (0 when it succeeded) and its
 * message.
 */
public class DbError {
    private final int code;
    private final String message;

    public DbError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
