/*
 * Supplies a wheel with one row per whole day from start up to finish; each row's day is start
 * plus row times one day in milliseconds.
 */
package com.selririx.mvf.viewcomponents;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel adapter listing the days between a start and a finish date.
 */
public class RangeAdapter extends AbstractWheelTextAdapter {

	private final int DAY = 1000 * 60 * 60 * 24;
	private final DateFormat FORMATTER = new SimpleDateFormat("EEE MMM dd");

	private Calendar start;
	private Calendar finish;
	private int count;

	public RangeAdapter(Context context, Calendar start, Calendar finish) {
		super(context);
		this.start = start;
		this.finish = finish;
		// Integer division drops partial days, so a finish 3.5 days after start gives 3 rows.
		count = (int) ((this.finish.getTimeInMillis() - this.start
				.getTimeInMillis()) / DAY);
	}

	public int getIndex(Calendar date) {
		return (int) ((date.getTimeInMillis() - this.start.getTimeInMillis()) / DAY);
	}

	public Date getItemDate(int row) {
		// The long cast keeps the product from overflowing int: 25 * 86,400,000 = 2,160,000,000,
		// which already exceeds Integer.MAX_VALUE.
		long value = row * (long) DAY + this.start.getTimeInMillis();
		return new Date(value);
	}

	@Override
	public CharSequence getItemText(int row) {
		long value = row * (long) DAY + this.start.getTimeInMillis();
		Date date = new Date(value);
		return FORMATTER.format(date);
	}

	@Override
	public int getItemsCount() {
		return count;
	}

}
