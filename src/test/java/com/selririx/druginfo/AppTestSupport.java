package com.selririx.druginfo;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.selririx.druginfo.app.db.SqliteDB;
import com.selririx.mvf.db.DBManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Starts the app's pieces as the program joins them. Each test begins behind the expiry lock: it
 * takes a fresh copy of the shipped database and sets that copy's padlockDate by its own call.
 */
public final class AppTestSupport {
    public static final String DB_FILE = "/data/data/com.selririx.druginfo/databases/testDB.db";

    private AppTestSupport() {
    }

    /** A padlockDate (yyyyMMMdd) the given number of days from today. */
    public static String padlockInDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyyMMMdd", Locale.US).format(c.getTime());
    }

    /** Copies the shipped database again (as a first start does) and sets its padlockDate. */
    public static void freshDatabase(String padlockDate) {
        SqliteDB db = (SqliteDB) DBManager.getInstance().getDataBase();
        db.close();
        db.loadDB();
        sql("UPDATE drug_about SET padlockDate = ?", padlockDate);
    }

    /** Runs one statement on the database file with its values bound as parameters. */
    public static void sql(String statement, Object... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_FILE, null, SQLiteDatabase.OPEN_READWRITE);
        try {
            db.execSQL(statement, args);
        } finally {
            db.close();
        }
    }

    /** Reads the first column of the first row, or null. */
    public static String query(String statement, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_FILE, null, SQLiteDatabase.OPEN_READONLY);
        try (android.database.Cursor c = db.rawQuery(statement, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    /** A fresh database with the lock still ahead and the EULA already answered. */
    public static void unlockedContent() {
        freshDatabase(padlockInDays(365));
        sql("UPDATE drug_pts_state SET value = ? WHERE key = 'reset_eula_shown'", "1");
    }

    /** Opens a screen file as MainActivity does: an asset name, or a path such as a test resource's. */
    public static ActivityController<MVXMLActivity> open(String fileName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.selririx.druginfo", MVXMLActivity.class.getName());
        intent.putExtra(MVXMLActivity.FILE_NAME, fileName);
        return Robolectric.buildActivity(MVXMLActivity.class, intent).setup();
    }

    /** The texts of the visible TextViews under a view, in drawing order. */
    public static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return out;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the view that shows the text, or the nearest of its parents that takes taps. */
    public static void tap(android.app.Activity activity, String text) {
        android.view.View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The first TextView under a view that shows the text, depth first, or null. */
    public static android.widget.TextView findText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under a view, depth first, or null. */
    public static <T> T findView(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = findView(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The path of a test screen under src/test/resources/screens. */
    public static String screen(String name) {
        return new File("src/test/resources/screens/" + name).getAbsolutePath();
    }
}
