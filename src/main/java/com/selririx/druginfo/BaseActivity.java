/*
 * Base activity for screens that must close together: on create it sets screen-start parameters
 * and registers a receiver that finishes the activity on a main-action broadcast carrying the kill
 * data type, and on destroy it unregisters that receiver. Pressing back clears the show flag
 * before default key handling.
 */
package com.selririx.druginfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.selririx.mvf.ScreenObject;
import com.selririx.mvf.parser.beans.view.tab;
import com.selririx.mvf.utility.ShowScreensUtility;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Provides basic functionality for application activity, includes
 * "Tab Bar" functionality.
 * 
 * 
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Data type that will be used on stopping all activites through
	 * intent-filter.
	 * 
	 */
	public static final String	DATA_TYPE	= "content://kill";

	/**
	 * Static, so one stack is shared by all activity instances for the whole process; this class
	 * never pushes or pops it.
	 */
	public static Stack<ScreenObject>	activityStack	= new Stack<ScreenObject>();

	private KillReceiver				mKillReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ShowScreensUtility.initStartActivityParams(this);

		mKillReceiver = new KillReceiver();
		registerReceiver(mKillReceiver, IntentFilter.create(
				Intent.ACTION_MAIN, DATA_TYPE));

	}

	public static ArrayList<tab>	tabBarScreen;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; skipping it would leak the receiver.
		unregisterReceiver(mKillReceiver);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			ShowScreensUtility.setShowFlag(this, false);

		return super.onKeyDown(keyCode, event);
	}

	private final class KillReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
}
