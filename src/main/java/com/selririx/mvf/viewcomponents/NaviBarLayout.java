/*
 * Vertical layout with a prompt view above an inner bar layout; addView routes views into the bar,
 * which is attached only when addPrompt runs.
 */
package com.selririx.mvf.viewcomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NaviBarLayout extends LinearLayout {
	private LinearLayout barLayout;

	public NaviBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeNaviBar(context);
	}

	public NaviBarLayout(Context context) {
		super(context);
		initializeNaviBar(context);
	}

	private void initializeNaviBar(Context c) {
		super.setOrientation(LinearLayout.VERTICAL);
		barLayout = new LinearLayout(c);
	}

	/**
	 * Clears the bar, then removes and re-adds the prompt and the bar so the bar always ends up as
	 * the last child, below the prompt.
	 */
	public void addPrompt(View view) {
		barLayout.removeAllViews();
		super.removeView(view);
		super.addView(view);
		super.removeView(barLayout);
		super.addView(barLayout);

	}

	@Override
	public void addView(View view) {
		barLayout.removeView(view);
		barLayout.addView(view);
	}

}
