package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selririx.mvf.Event;
import com.selririx.mvf.Listener;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.view.button;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class onClick used to apply the onClick command. This class is a PostConditionCommand and Event.
 * 
 */
public class onClick extends BaseCommand implements PostConditionCommand, Event {
	/** The sub command list. */
	private List<ISubCommand> subCommandList;
	
	/** List of listeners. */
	private List<Listener> listeners;

	/**
	 * Creates a new onClick object.
	 */
	public onClick() {
		// Both lists start empty so the click handler can iterate them before anything has been
		// added.
		subCommandList = new ArrayList<ISubCommand>();
		listeners = new ArrayList<Listener>();
	}

	/**
	 * Adds the listener.
	 * 
	 * @param listener
	 *            Listener to add
	 */
	@Override
	public void addListener(Listener listener) {
		// Duplicates are ignored, so a listener hears each click once even when applyTo runs
		// repeatedly for the same activity.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}

	}

	/**
	 * Adds the sub command.
	 * 
	 * @param command
	 *            Command to add
	 */
	@Override
	public void addSubCommand(ISubCommand command) {
		subCommandList.add(command);
	}

	/**
	 * Apply the onClick command to a specified view.
	 * 
	 * @param viewToApply
	 *            View to apply onClick command
	 * @param activity
	 *            Activity
	 * @param parentScreen
	 *            Parent screen
	 */
	@Override
	public void applyTo(final View viewToApply, final Activity activity,
			final Screen parentScreen) {
		// The hosting activity becomes a listener only when it implements Listener; repeated
		// applyTo calls do not add it twice.
		if (activity instanceof Listener)
			addListener((Listener) activity);
				
		// Replaces any click listener set earlier on this view, including one from a previous
		// applyTo.
		viewToApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order on each click: default action, listeners, keyboard hiding, child commands,
				// then the button parent's handleEvent.
				defaultClickAction();
				// Listeners are notified and the keyboard hidden only when an activity was
				// supplied.
				if (activity != null) {
					notifyListeners();
					View focusedView = activity.getCurrentFocus();
					if (focusedView != null) {
						InputMethodManager imm = (InputMethodManager) activity
								.getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								focusedView.getApplicationWindowToken(), 0);
					}
					
				}
				for (Command command : getCommands()) {
					try {
						command.applyTo(viewToApply, activity, parentScreen);
						// Sub commands run again after every child command, so 3 commands and 2
						// sub commands give 6 sub command calls.
						for (ISubCommand subCommand : subCommandList) {
							subCommand.applySubCommand();
						}
					} catch (Exception e) {
						// Checked exceptions are wrapped; commands after the failing one do not
						// run.
						throw new RuntimeException(e);
					}
				}
				// Only a button parent gets handleEvent, and only after all child commands have
				// run.
				if(getParent() instanceof button){
					((Listener)getParent()).handleEvent();
				}
			}
		});
		
	}
	
	/**
	 * Is used to notify listeners.
	 */
	@Override
	public void notifyListeners() {
		for(Listener listener: listeners) {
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
