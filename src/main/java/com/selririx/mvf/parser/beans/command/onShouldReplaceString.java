package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.text.TextWatcher;
import android.view.View;

import com.selririx.mvf.Event;
import com.selririx.mvf.Listener;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.view.BaseView;
import com.selririx.mvf.parser.beans.view.Editable;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class onShouldReplaceString used to apply the onShouldReplaceString command. This class is a PostConditionCommand and an Event.
 * 
 */
public class onShouldReplaceString extends BaseCommand implements PostConditionCommand, Event{

	/** Current view command applied to. */
	private View viewToApply;
	
	/** Current activity. */
	private Activity activity;
	
	/** Parent screen. */
	private Screen parentScreen;
	
	/** Text change listener. */
	private TextWatcherImpl textWatcher;
	
	/** List of listeners. */
	private List<Listener> listeners;
	
	/**
	 * Creates a new onShouldReplaceString object.
	 */
	public onShouldReplaceString() {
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
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
		
	}
	
	/**
	 * Apply the onShouldReplaceString command to a specified view.
	 * 
	 * @param viewToApply
	 *            View to apply onShouldReplaceString command
	 * @param activity
	 *            Activity
	 * @param parentScreen
	 *            Parent screen
	 */
	@Override
	public void applyTo(View viewToApply, Activity activity, Screen parentScreen){
		// Stored because the watcher fires later and runs child commands against the most recently
		// applied view, activity and screen.
		this.viewToApply = viewToApply;
		this.activity = activity;
		this.parentScreen = parentScreen;
		if (activity instanceof Listener)
			addListener((Listener) activity);
		// The watcher goes on the parent Editable, not on viewToApply; with any other parent only
		// the state and listener are recorded.
		if(getParent() instanceof Editable){
			// One watcher per instance; removing it before adding keeps repeated applyTo calls
			// from attaching it twice.
			if(textWatcher == null){
				textWatcher = new TextWatcherImpl();
			}
			((Editable)getParent()).removeTextChangedListener(textWatcher);
			((Editable)getParent()).addTextChangeListner(textWatcher);
		}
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
	
	/**
	 * The Class TextWatcherImpl.
	 */
	private class TextWatcherImpl implements TextWatcher {

		/**
		 * Apply the onShouldReplaceString command after the text changed.
		 * 
		 * @param s
		 *            String
		 */
		@Override
		public void afterTextChanged(android.text.Editable s) {
			// Runs on every text change with no delay, in this order: listeners, parent data
			// refresh, child commands. onTextChanged debounces instead.
			notifyListeners();
			// Parent element data is refreshed from the screen before child commands read it.
			if(getParent() instanceof BaseView) {
				((BaseView)getParent()).initializeElementData(parentScreen);
			}
			for(Command command : getCommands()) {
				try {
					command.applyTo(viewToApply, activity, parentScreen);
				} catch (Exception e) {
					// The first failing command stops the rest, and the exception propagates out
					// of the text change callback.
					throw new RuntimeException(e);
				} 
			}
			
		}

		/**
		 * This method is called to notify you that, within s, the count
		 * characters beginning at start are about to be replaced by new text
		 * with length after.
		 * 
		 * @param s
		 *            Sequence
		 * @param start
		 *            Integer that start the character to replace
		 * @param count
		 *            Count of character
		 * @param after
		 *            After position or length.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		/**
		 * This method is called to notify you that, somewhere within s, the
		 * text has been changed.
		 * 
		 * @param s
		 *            Sequence
		 * @param start
		 *            Integer that start the character to replace
		 * @param before
		 *            Length of character to be replaced with charSequence
		 * @param count
		 *            Length from start of range in old text that will be
		 *            replaced
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		
	}

}
