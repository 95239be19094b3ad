/*
 * Expands a data set into split-view child screens: each row of the data set named by dataProvider
 * becomes one SimpleFragment, whose file name the first sub-view resolves from that row. The
 * fragments are handed to the hosting SplitViewActivity for display. It only works through draw;
 * createView and initViewContent throw.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.viewcomponents.SimpleFragment;
import com.selririx.mvf.viewcomponents.SplitViewActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class defaultChildScreenSequence extends BaseView {

	/**
	 * Names the one attribute read into dataProvider, the name looked up on the screen.
	 */
	private final String[] attributArray = {"dataProvider"};
	private static final int FIRST_CHILD = 0; //first child of the branch
	
	private String dataProvider;
	private SplitViewActivity parentActivity;

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

	@Override
	protected View createView(Activity activity, Screen screen){
		throw new RuntimeException("operation not supported");
	}

	/**
	 * The views map is ignored; drawing always goes through the two-argument draw.
	 */
	@Override
	public View draw(Activity activity, Screen screen, HashMap<Integer, WeakReference<View>> map) throws MustacheException, IOException {
		return draw(activity, screen);
	}
	
	public View draw(final Activity activity, final Screen screen) throws MustacheException, IOException  {
		if (activity instanceof SplitViewActivity) {
			parentActivity = (SplitViewActivity) activity;
		} else {
			// Any other activity type stops drawing with an unchecked exception.
			throw new RuntimeException("You can uses defaultChildScreenSequence only inside SplitViewActivity");
		}
		DataSet dataSet = screen.getDataSet(dataProvider);
		if (dataSet != null) {
			// One child screen per row, its file name from the first child, a childScreen.
			List<SimpleFragment> fragments = new ArrayList<SimpleFragment>();
			for (Context row : dataSet.getResultAsCollection(screen)) {
				// The first sub-view must be a childScreen, or the cast throws.
				fragments.add(new SimpleFragment(((childScreen) getSubViews().get(FIRST_CHILD)).resolveFileName(row)));
			}
			return parentActivity.displayFragments(fragments);
		}
		// Shown in place of the fragments when the screen has no data set by that name.
		TextView tv = new TextView(activity);
		tv.setText("Cannot find dataset");
		
		return tv;
	}

	@Override
	public void initViewContent(Activity activity, Screen screen) {
		throw new RuntimeException("operation not supported");
	}
}
