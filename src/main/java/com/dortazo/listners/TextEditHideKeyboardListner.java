/*
 * Keeps a text view from taking typed input until touched: the constructor clears its input type,
 * and the first touch installs on it an inner listener that sets an email-address text type and
 * forwards each later event to the view.
 */
package com.dortazo.listners;

import android.app.Activity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.TextView;

public class TextEditHideKeyboardListner implements OnTouchListener {

	Activity	activity;
	TextView	view;

	public TextEditHideKeyboardListner(Activity act, TextView view) {
		activity = act;
		this.view = view;
		view.setInputType(InputType.TYPE_NULL);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// On first touch, enable text input and forward subsequent touches to the view
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				view.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				view.onTouchEvent(event);
				return true;
			}
		});

		// False leaves this first touch unconsumed.
		return false;
	}

}
