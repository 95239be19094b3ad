package com.selririx.mvf.parser.beans.screen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.PreConditionCommand;
import com.selririx.mvf.viewcomponents.SimpleMvfActivity;

import java.io.IOException;
import java.util.Map;

public class splitScreen extends screen {

	@Override
	public View applyToRootView(Activity act, ViewGroup container) throws MustacheException, IOException {
		// Only a SimpleMvfActivity is accepted; anything else throws before any command runs.
		if (!(act instanceof SimpleMvfActivity)) {
			throw new RuntimeException("You can uses hideKeyboard only inside SimpleMvfActivity");
		}
		for(PreConditionCommand command : preCommands) {
			command.applyTo(container, act, this);
		}
		// The returned elements are not added to the container, which is returned as it was given.
		for (Map.Entry<String, com.selririx.mvf.parser.View> entry : views.entrySet()) {
			entry.getValue().draw(act, this, getHashToViewHandler());
		}
		for(PostConditionCommand command : postCommands) {
			command.applyTo(container, act, this);
		}
		return container;
	}
}
