package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.selririx.mvf.Event;
import com.selririx.mvf.Listener;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class onIndexChanged is used to apply the onIndexChanged command. This class is a PostConditionCommand and a Event.
 * 
 */
public class onIndexChanged extends onClick implements Event{
	/**
	 * Static, so one list is shared by every onIndexChanged instance and hides the inherited
	 * per-instance list; a listener added through any instance is notified by all of them.
	 */
	private static List<Listener> listeners = new ArrayList<Listener>();
	
	/**
	 * Apply the onIndexChanged command to a specified view.
	 * 
	 * @param viewToApply
	 *            View to apply onIndexChanged command
	 * @param activity
	 *            Activity
	 * @param parentScreen
	 *            Parent screen
	 */
	@Override
	public void applyTo(final View viewToApply, final Activity activity,
			final Screen parentScreen) {

		if (activity instanceof Listener)
			addListener((Listener) activity);
				
		// Unlike the inherited onClick handler, this skips the default click action, keyboard
		// hiding, sub commands and button notification.
		viewToApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyListeners();
				for (Command command : getCommands()) {
					try {
						command.applyTo(viewToApply, activity, parentScreen);
						
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		});
	}

	/**
	 * Adds the listener.
	 * 
	 * @param listener
	 *            Listener to add
	 */
	@Override
	public void addListener(Listener listener) {
		// Null listeners are rejected here, unlike in onClick.
		if(listener!=null && !listeners.contains(listener)){
			listeners.add(listener);
		}
		
	}
	
	/**
	 * Is used to notify listeners.
	 */
	@Override
	public void notifyListeners() {
		for(Listener listener : listeners) {
			listener.handleEvent();
		}
		
	}

	/**
	 * Removes the listener.
	 * 
	 * @param listener
	 *            Listener to remove
	 */
	@Override
	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

}
