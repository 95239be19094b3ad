/*
 * Shows one marketing screen described by a MarketingScreenBean taken from the intent extras. It
 * has a back button, plus a button that opens the screen's URL when the bean holds a usable one.
 * onCreate stores today's midnight in shared preferences and records in the database that this
 * screen was shown. onResume finishes the activity and sets the show flag once the stored day
 * differs from today.
 */
package com.selririx.marketing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selririx.mvf.R;
import com.selririx.mvf.utility.ShowScreensUtility;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

public class MarketingScreenActivity extends Activity {

	private MarketingScreenBean marketingBean;
	/**
	 * A URL that equals this text after trimming counts as absent, the same as null or blank.
	 */
	private final String NULL_VALUE = "null";
	private final String MARKETING_SETTINGS = "marketingSettings";
	private final String START_DATE = "startDate";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketing);
		ShowScreensUtility.initStartActivityParams(this);

		Bundle bundel = getIntent().getExtras();
		marketingBean = null;
		if (bundel != null) {
			marketingBean = (MarketingScreenBean) bundel.get(ConstantsMarketing.MARKETING_BEAN);
			RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.marketing_screen_layout);
			// If marketingBean is containing resId
			// drawable, than set it as Background.
			if(marketingBean.getBackground() != -1){
				mainlayout.setBackgroundResource(marketingBean.getBackground());
			}
			
			ImageView backBtn = (ImageView) findViewById(R.id.button_back_to_app);
			backBtn.setOnClickListener(new OnClickListnerImpl());

			ImageView goByUrlBtn = (ImageView) findViewById(R.id.button_go_by_url);
			String url = marketingBean.getScreen_url();
			if (url == null || "".equals(url.trim()) || NULL_VALUE.equals(url.trim())) {
				goByUrlBtn.setVisibility(View.GONE);
			} else {
				goByUrlBtn.setOnClickListener(new OnClickListnerImpl(url));
			}

			// This is midnight of the day the screen opened, and onResume compares against it.
			Date startScreenDate = getDate();

			SharedPreferences settings = getSharedPreferences(MARKETING_SETTINGS, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong(START_DATE, startScreenDate.getTime());
			editor.commit();

			// /Change information about marketing screen in db.
			changeMarketingInfo();
		}
	}

	/**
	 * Runs the date update before the id update. The id is looked up by title, so a title that is
	 * not in dict_marketing_screens makes the subselect yield NULL.
	 */
	private void changeMarketingInfo() {
		MarketingScreenUtility.getInstance().updateMarketingInfo(ConstantsMarketing.QUERY_CLOSE_SCREEN_DATE);
		String title = marketingBean.getTitle();
		// Quotes in the title are doubled so they stay inside the SQL literal.
		String screenIdSql = MessageFormat.format(ConstantsMarketing.QUERY_FORMAT_CLOSE_SCREEN_ID,
				title != null ? title.replace("'", "''") : null);
		MarketingScreenUtility.getInstance().updateMarketingInfo(screenIdSql);
	}

	/**
	 * One listener class serves both buttons and tells them apart by view id; only the
	 * one-argument constructor sets the URL.
	 */
	private class OnClickListnerImpl implements View.OnClickListener {

		private String url;

		public OnClickListnerImpl(String url) {
			this.url = url;
		}

		public OnClickListnerImpl() {
		}

		public void onClick(View v) {
			if (v.getId() == R.id.button_go_by_url) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else if (v.getId() == R.id.button_back_to_app) {
				finish();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Date currentDate = getDate();

		SharedPreferences settings = getSharedPreferences(MARKETING_SETTINGS, MODE_PRIVATE);
		// With no stored value the default is today, so the dates match and the screen stays open.
		Date startScreenDate = new Date(settings.getLong(START_DATE, currentDate.getTime()));

		// The dates differ only when the day has changed, for example when the screen opens before
		// midnight and resumes after it.
		if (currentDate.compareTo(startScreenDate) != 0) {
			ShowScreensUtility.setShowFlag(this, true);
			finish();
		}
	}

	/**
	 * Zeroes the hour, minute, second and millisecond, so two calls on the same day return equal
	 * dates.
	 */
	private Date getDate() {
		Calendar todayDate = Calendar.getInstance();
		todayDate.set(Calendar.MILLISECOND, 0);
		todayDate.set(Calendar.SECOND, 0);
		todayDate.set(Calendar.MINUTE, 0);
		todayDate.set(Calendar.HOUR_OF_DAY, 0);

		return todayDate.getTime();
	}

}
