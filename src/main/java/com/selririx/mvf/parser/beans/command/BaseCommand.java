/*
 * Base for commands in the screen tree. applyTo registers the activity as a listener when it
 * implements Listener, notifies every registered listener, and then applies each child command in
 * order with the same view, activity and screen. A context set through setContext is joined with
 * the inherited one whenever a context is requested. addScreenElement files parsed children as
 * sub-commands, sub-views or data sets, and passes data sets upward while the parent is also a
 * command.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Event;
import com.selririx.mvf.Listener;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.BaseScreenElement;
import com.selririx.mvf.parser.beans.view.BaseView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommand extends BaseScreenElement implements Command, Cloneable, CommandListner, Event{

	private List<Listener> listeners = new ArrayList<Listener>();
	private Context ctx;

	@Override
	public void applyTo(View v,final Activity activity, Screen lastScreen) throws MustacheException, IOException {
		if(activity instanceof Listener){
			// addListener skips duplicates, so repeated applyTo calls register the same activity
			// once.
			addListener((Listener)activity);
		}
		notifyListeners();
		for (Command c : getCommands()) {
			c.applyTo(v, activity, lastScreen);
		}
	}


	@Override
	public Context getContext(Screen lastScreen) throws MustacheException, IOException {
		if(ctx!=null){
			// Only taken when setContext supplied a context; executeSQL uses this to give its
			// onError child its own context.
			return ctx.join(super.getContext(lastScreen));
		}
		return super.getContext(lastScreen);
	}


	public void setContext(Context ctx){
		this.ctx = ctx;
	}

	@Override
	public void notifyListeners() {
		for(Listener l : listeners){
			l.handleEvent();
		}
		
	}
	
	@Override
	public void addListener(Listener listener) {
		if((listener!=null)&&(!listeners.contains(listener))){
			listeners.add(listener);
		}
		
	}

	@Override
	public void removeListener(Listener listener) {
		if(listener != null){
			listeners.remove(listener);
		}
		
	}

	 
	@Override
	public void invalidateSize(Activity activity) {
		// Only sub-views are resized here; child commands are not visited.
		for(com.selririx.mvf.parser.View v : getSubViews()){
			v.invalidateSize(activity);
		}
	}


	public @Override
	ScreenElement getParentView() {
		return getParent();
	}
	public @Override
	void addScreenElement(String attributeID, ScreenElement element, int nodeType) {
		if(COMMAND_TYPE == nodeType){
			getCommands().add((Command) element);
		}else if(VIEW_TYPE == nodeType){
			getSubViews().add((BaseView) element);
		}else if (DATA_SET_TYPE == nodeType){
			// Data sets climb through consecutive command parents and land in the local data sets
			// of the first command whose parent is not a command.
			if(this.getParent() instanceof Command){
				this.getParent().addScreenElement(attributeID, element, nodeType);
			}else{
				super.getLocalDataSet().put(attributeID, (DataSet) element);
			}
		}
	}
	@Override
	public void addSubCommand(ISubCommand sbc) {
		// nop to override
		
	}
	
	@Override
	protected String[] setAttributeArray() {

		return null;
	}
}
