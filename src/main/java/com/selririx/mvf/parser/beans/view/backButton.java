/*
 * Turns a back-button element into a hidden Button and passes the commands of its onClick child to
 * the screen through addBackButton. addScreenElement keeps the onClick child, passes onHold up to
 * the base class and drops every other element kind. createView then calls initViewContent, which
 * registers the commands only when an onClick was added.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.command.onClick;
import com.selririx.mvf.parser.beans.command.onHold;

import java.io.IOException;
import java.util.List;

public class backButton extends BaseView {
	private onClick click;
	private List<Command> commands;

	@Override
	public void addScreenElement(String name,ScreenElement se, int elementType) {
		if (se instanceof onClick) {
			click = (onClick) se;
		} else if (se instanceof onHold){
			super.addScreenElement(name, se, elementType);
		}
	}

	@Override
	protected View createView(Activity context, Screen screen)throws MustacheException, IOException {
		Button ret = new Button(context);
		// Kept GONE so the button takes no layout space; here its job is to register the click
		// commands.
		ret.setVisibility(View.GONE);
		initViewContent(context, screen);
		return ret;
	}

	@Override
	public void initViewContent(Activity context, Screen screen) {
		if (click != null) {
			commands = click.getCommands();
			screen.addBackButton(commands);
		}
		
	}

	@Override
	protected String[] setAttributeArray() {
		return null;
	}

}
