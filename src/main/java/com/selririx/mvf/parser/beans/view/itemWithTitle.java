/*
 * Shows a titled button with a gradient background inside a RelativeLayout. createView builds both
 * views, and initViewContent styles the button with white bold text and the rendered title. It
 * then puts the button back into the emptied container at a fixed dip height, with the container's
 * height taken from the parent. draw re-renders the title onto the existing button before the base
 * drawing runs, and processCommands binds commands to the button rather than to the container.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.DrawUtility;
import com.selririx.mvf.utility.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * "Item with title" view.
 */

public class itemWithTitle extends BaseView{

    public static final String TITLE_ATTR = "title";
    /**
     * Used unconverted as the gradient height in getBackground and, converted from dip, as the
     * button height.
     */
    public static final int HEIGHT = 35;
    public static final int textSize = 13;
    /**
     * Pixel padding applied to all four sides of the button.
     */
    public static final int PADDING = 7;
    private final String[] attributArray = { TITLE_ATTR };
    public static final String COLOR_STR = "#446181";
    /**
     * component view
     */
    private Button btn;
    /**
     * Stored value title attribute
     */
    private String title;
    private RelativeLayout component;

    @Override
    protected String[] setAttributeArray() {
        return attributArray;
    }
    private Drawable getBackground(){
        return DrawUtility.getGradientRectWithPressedState(Color.parseColor(COLOR_STR), HEIGHT);
    }

    /**
     * Refreshes the title on an already built button with the current context; before createView
     * runs, btn is null and the refresh is skipped.
     */
    @Override
    public View draw(Activity activity, Screen parentScreen,
                     HashMap<Integer, WeakReference<View>> content) throws MustacheException,
            IOException {

        //Get new name button
        if (this.title != null && !"".equals(this.title) && btn != null) {
            String renderedTitle = getMustacheTemplateEngineResult(this.title, getContext(parentScreen));
            btn.setText(renderedTitle);
        }

        return super.draw(activity, parentScreen, content);
    }

    @Override
    protected View createView(Activity activity, Screen parentScreen) {
        btn = new Button(activity);
        component = new RelativeLayout(activity);
        try {
            initViewContent(activity, parentScreen);
        } catch (MustacheException me) {
            Log.e(itemWithTitle.class.getSimpleName(), "Error durring initViewContent()");
        } catch (IOException ioe) {
            Log.e(itemWithTitle.class.getSimpleName(), "Error durring initViewContent()");
        }
        return component;
    }

    @Override
    public void initViewContent(Activity activity, Screen parentScreen) throws MustacheException, IOException {
        //set text button
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(textSize);
        btn.setTypeface(null,Typeface.BOLD);
        // A null or empty title leaves the button text unchanged.
        if (this.title != null && !"".equals(this.title)) {
            String renderedTitle = getMustacheTemplateEngineResult(this.title, getContext(parentScreen));
            btn.setText(renderedTitle);
        }

        btn.setPadding(PADDING, PADDING, PADDING, PADDING);
        btn.setBackgroundDrawable(getBackground());
        // Emptying the container first means repeated runs leave exactly one button inside it.
        component.removeAllViews();

        component.setGravity(Gravity.CENTER_VERTICAL);
        // The parent must be a BaseView; its height sets the container's height, while the width
        // wraps its content.
        int btnHeight = ((BaseView)this.getParent()).getViewHeight();
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, btnHeight);
        component.setLayoutParams(valueParams);
        component.addView(btn, LinearLayout.LayoutParams.WRAP_CONTENT, Utility.getPxFromDip(activity, HEIGHT));

    }

    /**
     * Intentionally empty: the button and container keep the sizes set in initViewContent.
     */
    @Override
    public void invalidateSize(Activity activity) {

    }

    //Add action to button
    @Override
    protected void processCommands(View view, Activity activity,
                                   Screen parent)
            throws MustacheException, IOException {
        // Commands go to the button, so it is the button, not the container, that triggers them;
        // btn must already exist from createView.
        for (Command command : getCommands()) {
            command.applyTo(btn, activity, parent);
        }
    }

}
