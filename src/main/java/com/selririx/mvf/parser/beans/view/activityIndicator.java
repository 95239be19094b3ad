/*
 * Activity indicator element that renders as an Android ProgressBar. createView picks the large
 * progress style only for the style value "whiteLarge" and installs wrap-content params.
 * populateAndroidView passes the context to sub views that handle lists, stores it as this
 * element's context, and rebinds progressBar from the container's weak view map by this element's
 * hashCode.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Table activityIndicator view element. Save and contain all activityIndicator
 * view attributes.
 * 
 * 
 */
public class activityIndicator extends BaseView implements IListHandler {

	public activityIndicator() {
		super();
	}

	private String style;
	private ProgressBar progressBar;

	public static final String STYLE_ATR = "style";
	public static final String FLEX_HEIGHT_ATTR = FLEXIBLE_HEIGHT;
	public static final String FLEX_WIDTH_ATTR = FLEXIBLE_WIDTH;

	private static final String INDICATOR_STYLE_GRAY = "gray";
	private static final String INDICATOR_STYLE_WHITE = "white";
	private static final String INDICATOR_STYLE_WHITELAGE = "whiteLarge";

	/**
	 * This class's own attribute names, returned by setAttributeArray and separate from the
	 * private array in BaseView.
	 */
	private final String[] attributArray = new String[] { STYLE_ATR,
			FLEX_HEIGHT_ATTR, FLEX_WIDTH_ATTR };

	private int getProgressBarStyle() {
		int progressBarStyle = android.R.attr.progressBarStyle;
		// "gray", "white", an empty or a missing style all fall back to the default style; only
		// "whiteLarge" switches to the large one.
		if ((style != null) && !(style.equals(""))
				&& (style.equals(INDICATOR_STYLE_WHITELAGE))) {
			progressBarStyle = android.R.attr.progressBarStyleLarge;
		}

		return progressBarStyle;
	}

	@Override
	protected android.view.View createView(Activity activity, Screen root) {

		ProgressBar progresBar = new ProgressBar(activity, null,
				getProgressBarStyle());

		// Because these params already exist, BaseView.drawCurrentElement does not install its
		// positioned RelativeLayout params on this view.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		progresBar.setLayoutParams(layoutParams);

		progressBar = progresBar;
		return progresBar;
	}

	@Override
	public void initViewContent(Activity activity, Screen source) {

	}

	/**
	 * method that populate fields of progress bar and add it to linked
	 * hashMap.
	 * 
	 * @param activity
	 *            Activity
	 * @param ctx
	 *            Context
	 * @param viewScreen
	 *            ViewScreen
	 * @param containerView
	 *            View
	 * @throws MustacheException
	 * @throws IOException
	 */
	public void populateAndroidView(Activity activity, Context ctx,
			Screen viewScreen, android.view.View containerView)
			throws IOException, MustacheException {
		// The container's tag must be a Container for this cast.
		HashMap<Integer, WeakReference<android.view.View>> hashhToView = ((Container) containerView
				.getTag()).getMap();

		for (com.selririx.mvf.parser.View subViewElement : getSubViews()) {
			if (subViewElement instanceof IListHandler) {
				((IListHandler) subViewElement).populateAndroidView(activity,
						ctx, viewScreen, containerView);
			}
		}

		// Sub views are populated before this element stores ctx, so BaseView.getContext here
		// joins local data sets with the list row's context.
		setContext(ctx);

		// The map entry is a weak reference, so the progress bar obtained can be null if the view
		// has been collected.
		if (hashhToView.containsKey(hashCode())) {
			progressBar = (ProgressBar) hashhToView.get(hashCode()).get();
		}
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}
}
