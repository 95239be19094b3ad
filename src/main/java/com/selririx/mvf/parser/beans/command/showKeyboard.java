/*
 * Runs the base command's applyTo, then focuses the screen's last editable view and asks the input
 * method manager to show the soft keyboard. This works only inside SimpleMvfActivity. The screen
 * must be the screen bean type and its last editable view an EditText, or the casts throw
 * ClassCastException.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.viewcomponents.SimpleMvfActivity;

import java.io.IOException;

/**
 * Class describes implementation of showKeyboard command
 * 
 */
public class showKeyboard extends BaseCommand implements PostConditionCommand {

	@Override
	public void applyTo(final View v, final Activity act, final Screen screen) throws MustacheException, IOException {
		super.applyTo(v, act, screen);

		if(!(act instanceof SimpleMvfActivity)){
			throw new RuntimeException("You can uses showKeyboard only inside SimpleMvfActivity");
		}
		
		final EditText editText = (EditText) ((com.selririx.mvf.parser.beans.screen.screen) screen).getLastEditableView();
		// The focus and keyboard steps run 100 ms later on the calling thread's looper rather than
		// at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				editText.requestFocusFromTouch();
				editText.requestFocus();
				final InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
				// Setting the selection to the text length puts the cursor after the last
				// character, for example index 5 for "hello".
				int end = editText.getText().length();
				editText.setSelection(end);
				editText.setCursorVisible(true);
			}
		}, 100L);
	}

}
