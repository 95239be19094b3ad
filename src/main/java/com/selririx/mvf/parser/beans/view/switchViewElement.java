/*
 * Draws an on/off toggle, right-aligned and vertically centered inside a LinearLayout, whose
 * checked state comes from the rendered on attribute. createView builds the layout and toggle once
 * and calls initViewContent. populateAndroidView re-runs initViewContent for a reused list row
 * after populating its own list-handling subviews and those of its commands.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.BaseScreenElement;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Class represents switch element <switchViewElement>...</switchViewElement>
 */
public class switchViewElement extends BaseView implements IListHandler {
    public static final String ON_ATR = "on";
    /**
     * Toggle size in dp, 80 wide by 30 high, converted to pixels in initViewContent.
     */
    private final int switchViewWidth = 80;
    private final int switchViewHeight = 30;
    private String on;

    private LinearLayout switchViewLayout;
    private final String[] attributArray = { ON_ATR };
    private ToggleButton toggleButton;

    @Override
    protected View createView(Activity activity, Screen root) {
	switchViewLayout = new LinearLayout(activity);
	toggleButton = new ToggleButton(activity);
	// Empty labels leave only the selector background visible in both states.
	toggleButton.setTextOn("");
	toggleButton.setTextOff("");
	toggleButton.setOnClickListener(new View.OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		// Taps on the toggle are forwarded to the outer layout, so a click listener set on the
		// layout also runs.
		switchViewLayout.performClick();
	    }
	});
	switchViewLayout.addView(toggleButton);
	initViewContent(activity, root);
	return switchViewLayout;
    }

    @Override
    public void initViewContent(final Activity activity, final Screen root) {
	// Without an on attribute the toggle ends up unchecked.
	String isOn = on;
	MustacheTemplateEngine engine = MustacheTemplateEngine.getInstance();
	if (on != null) {
	    try {
		isOn = engine.getRenderer(on, getContext(root));
	    } catch (Exception e) {
		// initViewContent declares no checked exceptions, so render failures are rethrown
		// unchecked.
		throw new RuntimeException(e);
	    }
	}
	// Only a value that trims to "1" checks the toggle: " 1 " does, "true" and "0" do not.
	toggleButton.setChecked(isOn != null && "1".equals(isOn.trim()));
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utility.getPxFromDip(activity, switchViewWidth), Utility.getPxFromDip(activity, switchViewHeight));
	toggleButton.setLayoutParams(params);
	switchViewLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
	Utility utils = new Utility(activity);
	utils.setViewSize(activity, this, getParent(), switchViewLayout, width, height, x, y, getFlexibleMap(), needSizeToFit);
	toggleButton.setBackgroundResource(R.drawable.selector_togglebutton);
    }

    @Override
    public void populateAndroidView(Activity activity, Context context, Screen root, View view) throws IOException, MustacheException {
	Container container = (Container) view.getTag();
	HashMap<Integer, WeakReference<View>> map = container.getMap();
	for (com.selririx.mvf.parser.View v : this.getSubViews()) {
	    if (v instanceof IListHandler) {
		((IListHandler) v).populateAndroidView(activity, context, root, view);
	    }
	}
	Iterator<Command> iter = getCommands().iterator();
	while (iter.hasNext()) {
	    Command command = iter.next();
	    for (com.selririx.mvf.parser.View sub : ((BaseScreenElement) command).getSubViews()) {
		if (sub instanceof IListHandler) {
		    ((IListHandler) sub).populateAndroidView(activity, context, root, view);
		}
	    }
	}
	setContext(context);
	// Nothing is redrawn when the row's view map has no entry for this hash code or its weak
	// reference has been cleared.
	if (map.containsKey(this.hashCode())) {
	    switchViewLayout = (LinearLayout) map.get(this.hashCode()).get();
	    // The toggle is checked again from the new row's on value.
	    if (switchViewLayout != null) {
		initViewContent(activity, root);
	    }
	}
    }

    @Override
    protected String[] setAttributeArray() {
	return attributArray;
    }
}
