/*
 * Shows a row of wheels for picking a day, an hour, a minute and AM or PM, with the day range
 * bounded by optional minimum and maximum dates. createView must run its steps in order: build the
 * wheels, resolve the format and fill the adapters, set the wheels from the date attribute or the
 * current time, attach scroll listeners, then hide wheels by mode. When any wheel stops scrolling,
 * the selection is formatted with the resolved format and placed under the "date" key of the
 * screen context while an onDateChanged child command runs. The format, date and mode attributes
 * may be Mustache templates resolved against the root context.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.command.onDateChanged;
import com.selririx.mvf.viewcomponents.IListHandler;
import com.selririx.mvf.viewcomponents.RangeAdapter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class datePicker extends BaseView implements IListHandler {

	public static final String WHEEL_TIME_FORMAT = "%02d";
	public static final String DATE_ATTR = "date";
	public static final String FORMAT_ATTR = "format";
	public static final String MODE_ATTR = "mode";
	public static final String MAXIMUM_DATE_ATTR = "maximumDate";
	public static final String MINIMUM_DATE_ATTR = "minimumDate";
	public static final String MINUTE_INTERVAL_ATTR = "minuteInterval";
	public static final String DATE_TIME_MODE = "dateAndTime";
	public static final String DATE_MODE = "date";
	public static final String TIME_MODE = "time";
	public static final int MIN_MONTH_DAY = 1;
	public static final int MAX_MONTH_DAY = 31;
	public static final int MIN_HOUR = 1;
	public static final int MAX_HOUR = 12;
	public static final int MIN_MINUTES = 0;
	public static final int MAX_MINUTES = 59;
	public static final int DEFAULT_MIN_YEAR = 80;
	public static final int DFAULT_MAX_YEAR = 150;
	public static final String AM = "AM";
	public static final String PM = "PM";
	/**
	 * The deprecated Date constructor counts years from 1900 and months from 0, so this is
	 * midnight on 1 January 1980 and the maximum below is midnight on 31 December 2050.
	 */
	private static final Date DEFAULT_MIN_DATE = new Date(DEFAULT_MIN_YEAR, 0, 1, MIN_HOUR-1, MIN_MINUTES);
	private static final Date DEFAULT_MAX_DATE = new Date(DFAULT_MAX_YEAR, 11, MAX_MONTH_DAY, MIN_HOUR-1, MIN_MINUTES);
	/**
	 * Used to parse the date, minimumDate and maximumDate attributes and to format the value
	 * handed to the date-changed command, whenever no format attribute is given.
	 */
	private static final String DEFAULT_FORMAT =  "EEE MMM dd h:mm a";
	/**
	 * Context key that holds the formatted selection only while the date-changed command runs.
	 */
	private static final String DATE_KEY = "date";
	
	private LinearLayout mainLayout;
	private RangeAdapter dayAdapter;
	private ArrayWheelAdapter<String> ampmAdapter;
	private NumericWheelAdapter hourAdapter;
	private NumericWheelAdapter minAdapter;
	private String date;
	private String format;
	private String mode;
	private String maximumDate;
	private String minimumDate;
	private String minuteInterval;
	private WheelView dayWheel;
	private WheelView minsWheel;
	private WheelView ampmWheel;
	private WheelView hoursWheel;
	private onDateChanged dateChangedCommand;
	private SimpleDateFormat dateFormat;
	/**
	 * Returned by setAttributeArray; each entry matches one of the String fields above.
	 */
	private final String[] attributArray = {MODE_ATTR, DATE_ATTR, FORMAT_ATTR, MINIMUM_DATE_ATTR, MAXIMUM_DATE_ATTR, MINUTE_INTERVAL_ATTR};

	/**
	 * Lays out the four wheels between two spacers, left to right as day, hour, minute, AM/PM; the
	 * weights 2, 3, 2, 2, 1, 2 share the row's spare width, so the day wheel gets three twelfths.
	 */
	private void createMainControl(Activity activity){
		mainLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.setBackgroundColor(Color.BLACK);
		mainLayout.setLayoutParams(params);
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.setPadding(20, 20, 20, 20);
		
		hoursWheel = new WheelView(activity);
		LinearLayout.LayoutParams hoursParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
		hoursWheel.setLayoutParams(hoursParams);
		
		minsWheel = new WheelView(activity);
		LinearLayout.LayoutParams minsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
		minsWheel.setLayoutParams(minsParams);

		ampmWheel = new WheelView(activity);
		LinearLayout.LayoutParams ampmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		ampmWheel.setLayoutParams(ampmParams);

		dayWheel = new WheelView(activity);
		LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 3);
		dayWheel.setLayoutParams(dayParams);			
		
		LinearLayout layoutLeftSpacer = new LinearLayout(activity);
		LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
		layoutLeftSpacer.setLayoutParams(spacerParams);
		
		LinearLayout layoutRightSpacer = new LinearLayout(activity);
		// Both spacers share one LayoutParams object, so changing it resizes both.
		layoutRightSpacer.setLayoutParams(spacerParams);		

		
		mainLayout.removeAllViews();	
		mainLayout.addView(layoutLeftSpacer);
		mainLayout.addView(dayWheel);
		mainLayout.addView(hoursWheel);
		mainLayout.addView(minsWheel);
		mainLayout.addView(ampmWheel);
		mainLayout.addView(layoutRightSpacer);
	}
	
	/**
	 * Needs createMainControl to have built the wheels first, since every adapter is set on one of
	 * them.
	 */
	private void createWheels(Context context) throws MustacheException, IOException {
		Calendar calendarMin = Calendar.getInstance();
		Calendar calendarMax = Calendar.getInstance();
		
		// the date format is needed to parse the minimum and maximum dates
		if (format == null || format.equals("")) {
			format = DEFAULT_FORMAT;
		} else {
			// The resolved format replaces the field, so the raw template is no longer kept.
			format = getMustacheTemplateEngineResult(format, getContext(getRoot()));
		}
		
		dateFormat = new SimpleDateFormat(format);
		
		if (minimumDate == null) {
			// An unparsable minimum or maximum only logs, leaving that calendar at the current
			// time from getInstance.
			calendarMin.setTime(DEFAULT_MIN_DATE);
		} else {
			try {
				calendarMin.setTime(dateFormat.parse(minimumDate));
			} catch (ParseException e) {
				Log.e("ParseException", "Couldn't parse string in date "+minimumDate);
				e.printStackTrace();
			}
		}
		
		if (maximumDate == null) {
			calendarMax.setTime(DEFAULT_MAX_DATE);
		} else {
			try {
				calendarMax.setTime(dateFormat.parse(maximumDate));
			} catch (ParseException e) {
				Log.e("ParseException", "Couldn't parse string in date "+maximumDate);
				e.printStackTrace();
			}
		}
   
		// Hours run 01 to 12, so item 0 is "01"; the wheel is cyclic, so scrolling past 12 returns
		// to 01.
		hourAdapter = new NumericWheelAdapter(context, MIN_HOUR, MAX_HOUR, WHEEL_TIME_FORMAT);
		hourAdapter.setItemResource(R.layout.wheel_text_item);
		hourAdapter.setItemTextResource(R.id.text);
		hoursWheel.setViewAdapter(hourAdapter);
		hoursWheel.setCyclic(true);
   
		if (minuteInterval == null) {
			minAdapter = new NumericWheelAdapter(context, MIN_MINUTES, MAX_MINUTES, WHEEL_TIME_FORMAT);
		} else {
			// A non-numeric minuteInterval throws NumberFormatException here, before any adapter
			// is set.
			int interval = Integer.parseInt(minuteInterval);
			minAdapter = new NumericWheelAdapter(context, MIN_MINUTES, MAX_MINUTES, interval, WHEEL_TIME_FORMAT);
		}
		minAdapter.setItemResource(R.layout.wheel_text_item);
		minAdapter.setItemTextResource(R.id.text);
		minsWheel.setViewAdapter(minAdapter);
		minsWheel.setCyclic(true);
    
		// AM sits at index 0 and PM at 1, the same values as Calendar.AM_PM, which
		// setDateAndFormat uses directly as the item index.
		ampmAdapter = new ArrayWheelAdapter<String>(context, new String[]{AM, PM});
		ampmAdapter.setItemResource(R.layout.wheel_text_item);
		ampmAdapter.setItemTextResource(R.id.text);
		ampmWheel.setViewAdapter(ampmAdapter);
    
		// The day wheel lists days from calendarMin to calendarMax; its index maps back to a Date
		// in getFormatedData and forward from a Calendar in setDateAndFormat.
		dayAdapter = new RangeAdapter(context, calendarMin, calendarMax);
		dayAdapter.setItemResource(R.layout.wheel_text_item);
		dayAdapter.setItemTextResource(R.id.text);
		dayWheel.setViewAdapter(dayAdapter);
	}
	
	/**
	 * Builds the selected date in the picker's own format. The hour text is e.g. "05". Parsing
	 * "05 PM" with "hh aa" gives hour 17, and "12 AM" gives hour 0.
	 * Minutes come from the adapter value rather than the index, so a minute interval is
	 * respected.
	 */
	private String getFormatedData(){
		String hour = hourAdapter.getItemText(hoursWheel.getCurrentItem()).toString();
		String pm = ampmAdapter.getItemText(ampmWheel.getCurrentItem()).toString();
		
		SimpleDateFormat sdf = new SimpleDateFormat("hh aa");
		// Only hours and minutes are replaced below, so the rest of the day adapter's Date is kept
		// as it is.
		Date date = dayAdapter.getItemDate(dayWheel.getCurrentItem());
		
		try {
			Date d = sdf.parse(hour + " "+pm);
			date.setHours(d.getHours());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		date.setMinutes(minAdapter.getItemValue(minsWheel.getCurrentItem()));
		// Output uses the format resolved in createWheels, so it matches what the date attribute
		// is parsed with.
		return dateFormat.format(date);
	}
	
	/**
	 * Needs createWheels to have set dateFormat and the adapters; a blank date falls through to
	 * the current time.
	 */
	private void setDateAndFormat() throws MustacheException, IOException {
		if (date != null && !date.equals("")) {
			date = getMustacheTemplateEngineResult(date, getContext(getRoot()));
		}
		
		Calendar cal = Calendar.getInstance();
		if (date != null && !"".equals(date)) {
			try {
				cal.setTime(dateFormat.parse(date));
				// Calendar.HOUR is the 12-hour value; for 5 PM it is 5, giving item 4, whose text
				// is "05".
				hoursWheel.setCurrentItem(cal.get(Calendar.HOUR)-1);
				// Integer division picks the item at or below the minute: 37 with an interval of
				// 15 gives item 2.
				minsWheel.setCurrentItem(cal.get(Calendar.MINUTE) / (minuteInterval == null ? 1 : Integer.parseInt(minuteInterval)));
				ampmWheel.setCurrentItem(cal.get(Calendar.AM_PM));
				dayWheel.setCurrentItem(dayAdapter.getIndex(cal));
			} catch (ParseException e) {
				Log.e("ParseException", "Couldn't parse string in date "+date);
				e.printStackTrace();
			}
		} else {
			hoursWheel.setCurrentItem(cal.get(Calendar.HOUR)-1);
			minsWheel.setCurrentItem(cal.get(Calendar.MINUTE) / (minuteInterval == null ? 1 : Integer.parseInt(minuteInterval)));
			ampmWheel.setCurrentItem(cal.get(Calendar.AM_PM));
			dayWheel.setCurrentItem(dayAdapter.getIndex(cal));
		}
	}

	/**
	 * Any mode other than time, date or dateAndTime, including none, hides all four wheels.
	 */
	private void setMode() throws MustacheException, IOException {
		com.caldavik.jmustache.Context context = getContext(getRoot());
		if (mode != null && !mode.equals("")) {
			mode = getMustacheTemplateEngineResult(mode, context);
		}
		boolean isTime = TIME_MODE.equals(mode);
		boolean isDate = DATE_MODE.equals(mode);
		boolean isDateAndTime = DATE_TIME_MODE.equals(mode);
		hoursWheel.setVisibility(isDateAndTime || isTime ? View.VISIBLE : View.GONE);
		minsWheel.setVisibility(isDateAndTime || isTime ? View.VISIBLE : View.GONE);
		ampmWheel.setVisibility(isDateAndTime || isTime ? View.VISIBLE : View.GONE);
		dayWheel.setVisibility(isDateAndTime || isDate ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void addScreenElement(String name, ScreenElement screenElement, int elementType) {
		// A date-changed command is kept for the scroll listener instead of being added as a
		// sub-view; a second one replaces the first.
		if (screenElement instanceof onDateChanged) {
			dateChangedCommand = (onDateChanged) screenElement;
		} else {
			super.addScreenElement(name, screenElement, elementType);
		}
	}
	
	/**
	 * One listener serves all four wheels, so a change to any of them sends the whole recomposed
	 * date.
	 */
	public void addScrollListener(final Activity activity, final Screen parentScreen){
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}
			public void onScrollingFinished(WheelView wheel) {
				try {
					parentScreen.getContext().addValue(DATE_KEY, getFormatedData());
					if (dateChangedCommand != null) {
						dateChangedCommand.applyTo(mainLayout, activity, parentScreen);
					}
					parentScreen.getContext().removeValue(DATE_KEY);
				} catch (Exception e) {
					// Any failure from formatting or the command is rethrown unchecked from inside
					// the wheel's callback.
					throw new RuntimeException(e);
				}
			}
		};
		dayWheel.addScrollingListener(scrolledListener);
		hoursWheel.addScrollingListener(scrolledListener);
		minsWheel.addScrollingListener(scrolledListener);
		ampmWheel.addScrollingListener(scrolledListener);
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

	/**
	 * Order matters: wheels must exist before adapters, adapters before the wheels are positioned,
	 * and setMode runs last through initViewContent.
	 */
	@Override
	protected View createView(Activity activity, Screen screen) throws MustacheException, IOException {
		createMainControl(activity);
		createWheels(activity);
		setDateAndFormat();
		addScrollListener(activity, screen);
		initViewContent(activity, screen);
		return mainLayout;
	}

	@Override
	public void initViewContent(Activity activity, Screen screen) throws MustacheException, IOException {
		setMode();
	}
	
	/**
	 * Fills sub-views for a list row, then takes the context and, if the row's Container holds a
	 * view under this object's hashCode, makes it mainLayout so later calls act on that row's
	 * layout.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void populateAndroidView(Activity activity, com.caldavik.jmustache.Context context, Screen screen, View list) throws IOException, MustacheException {
		Container keeper = (Container) list.getTag();
		HashMap<Integer, WeakReference<View>> map = keeper.getMap();
		for(com.selririx.mvf.parser.View v : this.getSubViews()) {
			if (v instanceof IListHandler) {
				((IListHandler)v).populateAndroidView(activity, context, screen, list);
			}
		}
		setContext(context);
		if(map.containsKey(this.hashCode()))
			this.mainLayout = (LinearLayout) map.get(this.hashCode()).get();
	}
}
