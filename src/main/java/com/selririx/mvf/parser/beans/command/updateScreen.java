/*
 * Invalidates the current screen, then runs the base command's applyTo.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.BaseScreenElement;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.screen.BaseScreen;

import java.io.IOException;

public class updateScreen extends BaseCommand implements PostConditionCommand {
	
	
	@Override
	public void applyTo(View v, Activity act, Screen screen)
			throws MustacheException, IOException {
		// If any command under the parent is a scrollToRow, the screen's cell sequence list, when
		// present, is tagged true before invalidation. In that case the screen must be a
		// BaseScreen.
		for(Command cmd : ((BaseScreenElement)getParent()).getCommands()){
			if(cmd instanceof scrollToRow){				
				if(((BaseScreen)screen).getCellSequenceList() != null){
					((BaseScreen)screen).getCellSequenceList().setTag(true);
				}
			}
		}
		screen.invalidate(act);
		super.applyTo(v, act, screen);
	}

	
}
