/*
 * Declares the JNI entry points of the native cryptodb library, which is loaded once when the
 * class initialises. The int results are status codes that DataBaseWrapper compares with its
 * STATUS_ constants and maps to messages.
 */
package com.zenvetra;

import com.selririx.mvf.db.Callback;

import java.io.InputStream;

public class DBase {
    static {
        System.loadLibrary("cryptodb");
    }

    public native int key(byte[] password);

    public native int open(String filename, int mode);

    public native int close();

    public native void setLogPath(String path);

    public native void setLogMode(boolean output, boolean verbose);

    public native int exec(String sql, Callback callback);

    public native int execMultipleQuery(String sql);
    
    public native int execMultipleQueryByIO(InputStream is);

    public native void cancelSync();

    public native String getErrorMessage();

}
