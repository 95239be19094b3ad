package com.selririx.mvf.parser.beans.screen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.viewcomponents.SimpleMvfActivity;

import java.io.IOException;

public class splitScreen extends screen {

	@Override
	public View applyToRootView(Activity act, ViewGroup container) throws MustacheException, IOException {
		// Only a SimpleMvfActivity is accepted; anything else throws before any command runs.
		if (!(act instanceof SimpleMvfActivity)) {
			throw new RuntimeException("You can uses hideKeyboard only inside SimpleMvfActivity");
		}
		// As for any screen, the views are drawn and post-commands run when invalidate is handled.
		return super.applyToRootView(act, container);
	}
}
