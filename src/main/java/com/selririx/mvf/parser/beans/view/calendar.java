/*
 * Wraps a CalendarView and runs an onDateChanged command when the selection changes.
 * initViewContent renders the width, height, date and format attributes as Mustache templates,
 * sizes the view, loads the date and format into the view's CalendarModel, registers this object
 * as the change listener and selects the model's current index. onDataChanged puts the formatted
 * date into the screen context as "date" only while the command runs. populateAndroidView takes
 * back a pooled CalendarView, stored under this object's hash code, from the parent container's
 * map.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.command.onDateChanged;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.CalendarModel;
import com.selririx.mvf.viewcomponents.CalendarView;
import com.selririx.mvf.viewcomponents.DataChangeListner;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class calendar extends BaseView implements DataChangeListner,IListHandler {
	private static final String FORMAT = "format";
	private static final String DATE = "date"; 
	private CalendarView calendarView;
	private onDateChanged dateChangedCommand;
	private String date;
	private String format;
	private final String[] attributArray = {FORMAT,DATE};
	//Parent Screen
	private Screen parentScreen;
	private Activity activity;
	private String dateProcessed;
	private String formatProcessed;
	private CalendarModel model;

	@Override
	public void addScreenElement(String name,ScreenElement se, int elementType) {
		// Only one onDateChanged is kept, so a later one replaces an earlier one; all other
		// elements go to the base class.
		if (se instanceof onDateChanged) {
			dateChangedCommand = (onDateChanged) se;
		} else {
			super.addScreenElement(name, se, elementType);
		}
	}

	@Override
	protected View createView(Activity a, Screen screen)throws MustacheException, IOException  {
		calendarView = new CalendarView(a);
		initViewContent(a, screen);
		return calendarView;
	}

	@Override
	public void initViewContent(Activity a, Screen screen)throws MustacheException, IOException {
		// Saved because onDataChanged takes no parameters yet needs the screen and activity to run
		// the command.
		this.activity = a;
		this.parentScreen = screen;
		String width = getMustacheTemplateEngineResult(this.width,getContext(screen));
		String height = getMustacheTemplateEngineResult(this.height,getContext(screen));
		dateProcessed = getMustacheTemplateEngineResult(date,getContext(screen));
		formatProcessed = getMustacheTemplateEngineResult(format,getContext(screen));
		Utility utility = new Utility(a);
		// The size comes from the rendered width and height strings together with the position and
		// flexible map.
		int finalWidth = utility.getViewWidth(this.getParent(), this, width, x, getFlexibleMap());
		int finalHeight = utility.getViewHeight(this.getParent(), this, height, y, getFlexibleMap());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(finalWidth, finalHeight);
		calendarView.setLayoutParams(params);

		// Setting the date model into the Calendar View
		model = calendarView.getCalendarModel();
		// The format is passed before the date.
		model.setDateAndFormat(formatProcessed, dateProcessed);

		//Adding dataChangeListner to notify data change.
		calendarView.addDataChangeListner(this);

		//For initialising date
		calendarView.setSelectedIndex(model.getSelectedIndex());
		calendarView.invalidate();
	}

	@Override
	public void onDataChanged() {
		try {
			// "date" is visible to the command only while it runs; if the command throws, the
			// removal below is skipped and the error is rethrown unchecked.
			parentScreen.getContext().addValue("date",calendarView.getCalendarModel().getFormatedData());
			if (dateChangedCommand != null) {
				dateChangedCommand.applyTo(calendarView, activity, parentScreen);
			}
			parentScreen.getContext().removeValue("date");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	protected String[] setAttributeArray() {
		return this.attributArray;
	}
	
	
	//-----------------------------------------------
	//Pooling 
	//-----------------------------------------------
	public void populateAndroidView(Activity context,Context c,Screen screen,View parentView) throws IOException, MustacheException {
		Container container = (Container)parentView.getTag();
		HashMap<Integer,WeakReference<View>> map = container.getMap();
		for (com.selririx.mvf.parser.View subView : this.getSubViews()) {
			if (subView instanceof IListHandler) {
				((IListHandler)subView).populateAndroidView(context, c, screen, parentView);
			}
		}
		setContext(c);
		// Only the view reference changes here; the model, the listener and the saved screen and
		// activity stay as the last initViewContent left them.
		if (map.containsKey(this.hashCode())) {
			calendarView = (CalendarView) map.get(this.hashCode()).get();
		}
	}

}
