package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.selririx.mvf.Event;
import com.selririx.mvf.Listener;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.ITextChangeListner;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.view.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class onTextChanged is used to react when a part of text is changed.
 */
public class onTextChanged extends BaseCommand implements PostConditionCommand, Event, ITextChangeListner{

	/** List of listeners. */
	private List<Listener> listeners;
	
	/** The view to apply textWatcher. */
	private View viewToApply;
	
	/** The view's activity. */
	private Activity activity;
	
	/** The parent screen. */
	private Screen parentScreen;

	/** The handler. */
	private Handler handler;
	
	/** The textWatcher implementation. */
	private TextWatcherImpl textWatcher;
	
	/** The search task. */
	private SearchTask searchTask;
	
	/**
	 * Instantiates a new on text changed.
	 */
	public onTextChanged(){
		listeners = new ArrayList<Listener>();
		// Handler() binds to the looper of the constructing thread, so instances must be created
		// on a thread with a looper, normally the UI thread, where the delayed task then runs.
		handler = new Handler();
	}

	/**
	 * Adds a listener.
	 * 
	 * @param listener the listener
	 */
	@Override
	public void addListener(Listener listener) {
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}

	/**
	 * Apply onTextChanged to a view.
	 * 
	 * @param viewToApply the view to apply
	 * @param activity the activity
	 * @param parentScreen the parent screen
	 */
	@Override
	public void applyTo(View viewToApply, Activity activity,
			Screen parentScreen) {
		// Stored for SearchTask, which runs later against the last applied view, activity and
		// screen.
		this.viewToApply = viewToApply;
		this.activity = activity;
		this.parentScreen = parentScreen;
		if(activity instanceof Listener){
			addListener((Listener) activity);
		}
		// Only TextView targets get a watcher; removing it before adding keeps repeated applyTo
		// calls from attaching it twice.
		if(viewToApply instanceof TextView){
			if(textWatcher == null){
				textWatcher = new TextWatcherImpl();
			}
			((TextView)viewToApply).removeTextChangedListener(textWatcher);
			((TextView)viewToApply).addTextChangedListener(textWatcher);			
		}		
	}
	
	/**
	 * The Class TextWatcherImpl.
	 */
	private class TextWatcherImpl implements TextWatcher {

		/**
		 * Run a new SearchTask.
		 * 
		 * @param s the s
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// Debounce: each edit cancels the pending task and schedules a new one, so typing
			// "abc" within the delay runs the commands once, for the final text.
			if(searchTask != null) {
				handler.removeCallbacks(searchTask);
			}
			searchTask = new SearchTask();

			// Without a BaseView parent the new task is never posted, so no commands run.
			if(getParent() instanceof BaseView) {
				// postDelayed takes milliseconds; the Long is unboxed, so the parent must return a
				// non-null delay.
				Long delay = ((BaseView)getParent()).getOnTextChangeDelay();
				handler.postDelayed(searchTask, delay);
			}
		}

		/**
		 * Before text changed.
		 * 
		 * @param s the s
		 * @param start the start
		 * @param count the count
		 * @param after the after
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		/**
		 * On text changed.
		 * 
		 * @param s the s
		 * @param start the start
		 * @param before the before
		 * @param count the count
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
						
		}	
	}

	/**
	 * The Class SearchTask.
	 */
	private class SearchTask implements Runnable {

		/**
		 * Run a search task.
		 */
		@Override
		public void run() {
			// Same order as onShouldReplaceString: listeners, parent data refresh, then child
			// commands.
			notifyListeners();

			if(getParent() instanceof BaseView) {
				((BaseView)getParent()).initializeElementData(parentScreen);
			}
			
			for(Command command : getCommands()) {
				try {
					command.applyTo(viewToApply, activity, parentScreen);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}			
		}
	}
	
	/**
	 * Gets the text watcher.
	 * 
	 * @return the text watcher
	 */
	@Override
	public TextWatcher getTextChangeListner() {
		// Null until applyTo has run on a TextView.
		return textWatcher;
	}

	/**
	 * Notify listeners.
	 */
	@Override
	public void notifyListeners() {
		for(Listener listener: listeners) {
            listener.handleEvent();
        }
		
	}

	/**
	 * Removes a listener.
	 * 
	 * @param listener the listener
	 */
	@Override
	public void removeListener(Listener listener) {
		listeners.remove(listener);		
	}

	

}
