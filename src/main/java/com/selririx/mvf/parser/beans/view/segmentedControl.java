/*
 * Builds a horizontal bar of segments from a data set. The rendered dataProvider names a data set
 * on the screen, and for every row of it each child view template is cloned, bound to that row and
 * drawn side by side, with thin colored strips between the segments. createView and draw build the
 * LinearLayout, and draw also registers it in the view map under this control's hash code.
 * populateAndroidView later looks it up there to rebuild a reused list row for a new context. When
 * the control has no parent, getXPosition and getYPosition read the utility that initViewContent
 * creates, so they need a prior initViewContent call.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class segmentedControl extends BaseView implements IListHandler {

	public static final String DATA_PROVIDER_ATTR = "dataProvider";
	/**
	 * Color of both the outer background and the divider strips; with the padding set in
	 * initViewContent the background shows as a border around the segments.
	 */
	private final String COLOR_DIVIDER = "#365C90";
	/**
	 * Width in pixels of the border padding on each side and of every divider strip.
	 */
	private final int WIDTH_DIVIDER = 2;
	private String dataProvider;
	private LinearLayout panelLayout;
	private Activity activity;
	private Utility utility;

	private final String[] attributArray = { DATA_PROVIDER_ATTR };

	@Override
	protected LinearLayout createView(Activity activity, Screen root) {
		this.activity = activity;
		panelLayout = new LinearLayout(activity);
		try {
			initViewContent(activity, root);
		} catch (MustacheException renderException) {
			Log.e("segmentedControl", "Error during initViewContent()");
		} catch (IOException ioException) {
			Log.e("segmentedControl", "Error during initViewContent()");
		}
		return panelLayout;
	}

	@Override
	public View draw(Activity activity, Screen root, HashMap<Integer, WeakReference<View>> map) throws MustacheException, IOException {
		clearLocalDatasets();
		if (panelLayout == null) {
			panelLayout = createView(activity, root);
		}
		// Registered under this control's hashCode, so populateAndroidView finds the layout of a
		// reused list row.
		map.put(hashCode(), new WeakReference<View>(panelLayout));
		panelLayout.removeAllViews();
		initViewContent(activity, root);
		return panelLayout;
	};

	@Override
	public int getXPosition() {
		int xPosition = 0;
		if (getParent() == null) {
			xPosition = Utility.calculatePixilPosition(activity, utility.getDisplayWidth(activity), x);
		}
		return xPosition;
	}

	@Override
	public int getYPosition() {
		int yPosition = 0;
		if (getParent() == null) {
			yPosition = Utility.calculatePixilPosition(activity, utility.getDisplayWidth(activity), y);
		}
		return yPosition;
	}

	@Override
	public void initViewContent(Activity activity, Screen root) throws MustacheException, IOException {
		panelLayout.setBackgroundColor(Color.parseColor(COLOR_DIVIDER));
		panelLayout.setPadding(WIDTH_DIVIDER, WIDTH_DIVIDER, WIDTH_DIVIDER, WIDTH_DIVIDER);
		panelLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The rendered name is kept apart from the attribute, so every call renders the template
		// against the current context.
		setProvider(null);
		// The rendered name, not the raw attribute, picks the data set read below.
		String provider = getMustacheTemplateEngineResult(dataProvider, getContext(root));
		setProvider(provider);
		utility = new Utility(activity);
		if (getParent() == null) {
			setViewWidth(Utility.calculatePixilPosition(activity, utility.getDisplayWidth(activity), width));
			setViewHeight(Utility.calculatePixilPosition(activity, utility.getDisplayWidth(activity), height));
		}
		utility.setViewSize(activity, this, getParent(), panelLayout, width, height, x, y, getFlexibleMap(), needSizeToFit);
		this.applySizeToFeet(panelLayout);
		DataSet dataSet = root.getDataSet(provider);
		List<Context> contexts = dataSet.getResultAsCollection(root);
		int countOfSubviews = getSubViews().size();
		Utility util = new Utility(activity);
		// Each segment gets an equal share of the parent's width, so a 300-pixel parent with 3
		// subviews gives 100 pixels per segment; without a parent the full display width is used.
		// With a parent and no subviews the division throws ArithmeticException.
		int columnWidth = (getParent() != null) ? (((BaseView) getParent()).getViewWidth() / countOfSubviews) : util.getDisplayWidth(activity);
		// Segments are laid out row by row: 2 data rows and 2 subview templates give 4 segments
		// separated by 3 divider strips, 7 children in all.
		for (Context context : contexts) {
			for (com.selririx.mvf.parser.View view : getSubViews()) {
				BaseView segmentClone = null;
				try {
					// The template is cloned so each row's segment carries its own context while
					// the template stays unchanged.
					segmentClone = (BaseView) ((BaseView) view).clone();
					segmentClone.setContext(context);
					// A divider goes before every segment except the first, because only then is
					// the layout non-empty.
					if (panelLayout.getChildCount() != 0) {
						TextView textView = new TextView(activity);
						textView.setBackgroundColor(Color.parseColor(COLOR_DIVIDER));
						panelLayout.addView(textView, new LinearLayout.LayoutParams(WIDTH_DIVIDER, LinearLayout.LayoutParams.FILL_PARENT));
					}
					View panel = segmentClone.draw(activity, root, root.getHashToViewHandler());
					// Weight 1 on every segment shares any leftover width evenly.
					panelLayout.addView(panel, new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.FILL_PARENT, 1));
				} catch (Exception e) {
					// Any failure while cloning or drawing one segment stops the whole build as an
					// unchecked exception.
					throw new RuntimeException(e);
				}
			}
		}
	}

	@Override
	public void invalidateSize(Activity activity) {
		if (panelLayout == null) {
			createView(activity, getRoot());
		}
		utility.setViewSize(activity, this, getParent(), panelLayout, width, height, x, y, getFlexibleMap(), needSizeToFit);
		this.applySizeToFeet(panelLayout);
		for (com.selririx.mvf.parser.View view : getSubViews()) {
			view.invalidateSize(activity);
		}
	}

	@Override
	public void populateAndroidView(Activity activity, Context context, Screen root, View view) throws IOException, MustacheException {
		Container container = (Container) view.getTag();
		HashMap<Integer, WeakReference<View>> map = container.getMap();
		for (com.selririx.mvf.parser.View v : getSubViews()) {
			if (v instanceof IListHandler) {
				((IListHandler) v).populateAndroidView(activity, context, root, view);
			}
		}
		// The row's context is set before rebuilding so the data provider template renders against
		// this row.
		setContext(context);
		if (map.containsKey(this.hashCode())) {
			panelLayout = (LinearLayout) map.get(this.hashCode()).get();
			if (panelLayout != null) {
				try {
					panelLayout.removeAllViews();
					initViewContent(activity, root);
				} catch (MustacheException renderException) {
					Log.e("segmentedControl", "Error during initViewContent()");
				} catch (IOException ioException) {
					Log.e("segmentedControl", "Error during initViewContent()");
				}
			}
		}
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

}
