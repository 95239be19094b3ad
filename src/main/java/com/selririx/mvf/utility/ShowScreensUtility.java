package com.selririx.mvf.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ShowScreensUtility {

	public static final String SETTING_PREF = "settingPreference";
	public static final String OPEN_APP_FLAG = "isAppOpened";
	public static final String SHOW_FLAG = "toShow";

	/**
	 * Reads {@link ShowScreensUtility#OPEN_APP_FLAG}; if it is set, resets it to false via
	 * {@link ShowScreensUtility#initStartParams(Activity, boolean)}. The value read is then
	 * stored as {@link ShowScreensUtility#SHOW_FLAG}.
	 * @param activity
	 * @return true if {@link ShowScreensUtility#SHOW_FLAG} was successfully saved, false otherwise
	 */
	public static boolean initStartActivityParams(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
		// A missing key reads as false.
		boolean isAppOpened = settings.getBoolean(OPEN_APP_FLAG, false);

		// A one-shot flag: once read as true it is reset, so the next call stores false in
		// SHOW_FLAG.
		if (isAppOpened) {
			initStartParams(activity, false);
		}
		
		// Only this commit's result is returned. The result of the reset above is not checked.
		return setShowFlag(activity, isAppOpened);
	}
	
	/**
	 * Write to {@link SharedPreferences} <b>OPEN_APP_FLAG</b> parameter.
	 * @param activity
	 * @param flagValue
	 * @return true if successful saved, false otherwise.
	 */
	public static boolean initStartParams(Activity activity, boolean flagValue) {
		SharedPreferences settings = activity.getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(OPEN_APP_FLAG, flagValue);
		// commit() writes synchronously and returns false if the write fails.
		return editor.commit();
	}
	
	public static boolean setShowFlag(Activity activity, boolean flagValue) {
		SharedPreferences settings = activity.getSharedPreferences(SETTING_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SHOW_FLAG, flagValue);
		return editor.commit();
	}
	
}
