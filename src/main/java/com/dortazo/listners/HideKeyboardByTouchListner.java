/*
 * Hides the soft keyboard whenever the watched view is touched, addressing the input method
 * service through the given view group's window token. The touch is always reported as consumed,
 * so the touched view's own handling does not run.
 */
package com.dortazo.listners;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboardByTouchListner implements OnTouchListener {

	private Activity	activity;
	private ViewGroup	viewGroup;

	public HideKeyboardByTouchListner(Activity activity, ViewGroup viewGroup) {

		this.viewGroup = viewGroup;
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// The manager is looked up again on each touch rather than cached.
		InputMethodManager inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(viewGroup.getWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);
		return true;
	}
}
