/*
 * Branch command keyed by its value attribute, which also serves as its ID. When applied, it runs
 * the base command behaviour, then draws each sub-view re-parented onto its own parent. Each drawn
 * view is added to the target when the target is a ViewGroup, and with a switchView parent the
 * group is emptied first. Data sets it receives are also handed to its parent.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.view.switchView;

import java.io.IOException;

public class caseCommand extends BaseCommand  implements PostConditionCommand {

	private final String attributArray[] = { VALUE_ATR};
	public static final String VALUE_ATR = "value";
	private String value;
	boolean wasStarted = false;


	/**
	 * Sub-views are re-parented to this case's parent before resizing, as in applyTo, and child
	 * commands are resized too, unlike the base version.
	 */
	@Override
	public void invalidateSize(Activity activity) {
		for (com.selririx.mvf.parser.View v : getSubViews()) {
			v.setParent(getParent());
			v.invalidateSize(activity);
		}

		for(Command c : getCommands() ){
			c.invalidateSize(activity);
		}
	}

	@Override
	public void applyTo(android.view.View v, Activity activity, Screen lastScreen)
			throws MustacheException, IOException {

		super.applyTo(v, activity, lastScreen);
		if (v instanceof ViewGroup  && getParent() instanceof switchView ) {
			((ViewGroup) v).removeAllViews();
		}
		for (com.selririx.mvf.parser.View sub : getSubViews()) {
			sub.setParent(getParent());
			android.view.View el = sub.draw(activity, lastScreen,
					lastScreen.getHashToViewHandler());
			wasStarted  = true; 
			// Removing el from the group first means that a view drawn again into the same group
			// is not added twice.
			if (v instanceof ViewGroup) {
				 ((ViewGroup) v).removeViewInLayout(el);
				((ViewGroup) v).addView(el);
			}

		}

	}


	@Override
	public String getID() {
		return value;
	}

	@Override
	protected String[] setAttributeArray() {

		return attributArray;
	}

	@Override
	public void addScreenElement(String attributeID, ScreenElement element,
			int nodeType) {
		super.addScreenElement(attributeID, element, nodeType);
		// The parent also receives each data set, so getParent must already be set when children
		// are parsed in.
		if(nodeType == DATA_SET_TYPE){
			this.getParent().addScreenElement(attributeID, element, nodeType);
		}

	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Listeners are not notified for a case, though the base applyTo still registers the activity.
	 */
	@Override
	public void notifyListeners() {

	}

}
