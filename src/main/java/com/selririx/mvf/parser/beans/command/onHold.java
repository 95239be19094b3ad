/*
 * Turns a long press on a view into an event: applyTo registers the activity as a listener when it
 * is one, then installs a long-click handler that notifies every registered listener before
 * running each child command against the same view, activity and screen.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.selririx.mvf.Event;
import com.selririx.mvf.Listener;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * onHold used when onHold event occurred 
 *
 */
public class onHold extends BaseCommand implements PostConditionCommand, Event {
	private List<Listener> listeners;
		
	public onHold () {
		listeners = new ArrayList<Listener>();
	}
	
	/**
	 * Add Listener
	 */
	@Override
	public void addListener(Listener listener) {
		// Skipping a listener already present keeps repeated applyTo calls from making it handle
		// one press twice.
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	/**
	 * Apply postConditionCommand to View
	 */
	@Override
	public void applyTo(final View viewToApply, final Activity activity,
			final Screen parentScreen) {
		
		if (activity instanceof Listener)
			addListener((Listener) activity);
		
		// This replaces any long-click handler the view already had.
		viewToApply.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				notifyListeners();
				for (Command command : getCommands()) {
					try {
						command.applyTo(viewToApply, activity, parentScreen);
					} catch (Exception e) {
						// Checked failures are rethrown unchecked, which also skips the remaining
						// commands.
						throw new RuntimeException(e);
					}
				}
				// Returning true marks the long press as consumed.
				return true;
			}
		});		
	}	
	
	/**
	 * Notify listeners
	 */
	@Override
	public void notifyListeners() {
        for(Listener listener: listeners) {
            listener.handleEvent();
        }
	}

	/**
	 * remove listener
	 */
	
	@Override
	public void removeListener(Listener listener) {
		listeners.remove(listener);
		
	}

}
