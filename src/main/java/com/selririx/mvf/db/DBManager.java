/*
 * Singleton that owns the app's database object and opens files for it. initClassNameDB must run
 * first: at the first getInstance the field initializer passes the static className to
 * DatabaseFactory.createDataBase and the constructor hands the static context to the new database.
 * Later initClassNameDB calls do not replace an existing instance. getFile looks for a raw
 * resource before falling back to Utility.openInputStreamForFile.
 */
package com.selririx.mvf.db;

import android.app.Activity;
import android.content.Context;

import com.selririx.mvf.utility.Utility;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
    public static final String BD_NAME = "CXN_SYNC.db";
    private static String className;
    private static DBManager instance = null;
    private static Context context = null;
    /**
     * Evaluated before the constructor body, so className must already be set when getInstance
     * first runs.
     */
    private IDataBase curDB = DatabaseFactory.createDataBase(className);
    private String currentPath = null;

    private DBManager() {
        this.curDB.setContext(context);
    }

    public static void initClassNameDB(String clsname, Context c) {
        className = clsname;
        context = c;
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     */
    public static synchronized DBManager getInstance() {
        if (instance == null) {
            instance = new DBManager();
        }
        return instance;
    }

    private InputStream tryInRawFolder(String resourceName, Context ctx) {
        InputStream inStr = null;
        if (resourceName != null && resourceName.length() != 0) {
            // raw resource names carry no file extension
            int indexPoint = resourceName.indexOf(".");
            // The name is cut at the first dot, so "data.xml" becomes "data" and "a.b.xml" becomes
            // "a".
            if (indexPoint != -1) {
                resourceName = resourceName.substring(0, indexPoint);
            }
            int idRawFile = ctx.getResources().getIdentifier(resourceName, "raw", ctx.getPackageName());
            // getIdentifier returns 0 when no raw resource has that name; the method then returns
            // null, as it also does for a null or empty name.
            if (idRawFile != 0) {
                inStr = ctx.getResources().openRawResource(idRawFile);
            }
        }
        return inStr;
    }

    /**
     * Replaces the static context, but a database already created keeps the context it was given
     * in the constructor.
     */
    public void setContext(Context c) {
        context = c;
    }

    public Context getContext() {
        return context;
    }

    public String getCurrentPath() {
        return this.currentPath;
    }

    public IDataBase getDataBase() {
        if (this.curDB == null) {
            throw new NullPointerException();
        }
        return this.curDB;
    }

    public InputStream getFile(String path, Context ctx) throws IOException {
        InputStream is = tryInRawFolder(path, ctx);
        return is == null ? Utility.openInputStreamForFile(path, ctx) : is;
    }

    public InputStream getXMLFile(String path, Activity activity) throws IOException {
        InputStream reader = null;
        try {
            reader = getFile(path, activity);
        } catch (FileNotFoundException e) {
            reader = getFile(path, activity);
        }
        return reader;
    }
}
