/*
 * Builds a RelativeLayout panel that centers its children and uses LAYOUT_WIDTH for both its width
 * and its reported height. createView stores the activity and runs initViewContent, which sets the
 * width to 60 dip in pixels and hands the size attributes to Utility.setViewSize. getViewHeight
 * needs the stored activity, so it only works after createView.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.Utility;

/**
 * 
 * Left item view data implementation class
 */
public class leftItem extends BaseView
{

    /**
     * Used both as dip through getPxFromDip and as a raw "60px" string in setViewSize.
     */
    public static final int LAYOUT_WIDTH = 60;

    private RelativeLayout panelLayout;

    private Activity activity;

    @Override
    protected View createView(Activity activity, Screen screen)
    {
        this.activity = activity;
        this.panelLayout = new RelativeLayout(activity);
        initViewContent(activity, screen);

        return panelLayout;
    }

    @Override
    protected String[] setAttributeArray()
    {
        // No attributes are declared for this element.
        return null;
    }

    @Override
    public int getViewHeight()
    {
        // The reported height equals the panel's own width, 60 dip in pixels.
        return Utility.getPxFromDip(activity, LAYOUT_WIDTH);
    }

    @Override
    public void initViewContent(Activity activity, Screen screen)
    {
        setViewWidth(Utility.getPxFromDip(activity, LAYOUT_WIDTH));
        Utility utility = new Utility(activity);
        utility.setViewSize(activity, this, getParent(), panelLayout, LAYOUT_WIDTH + "px", height, x, y,
            getFlexibleMap(), needSizeToFit);
        panelLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public void invalidateSize(Activity activity)
    {
        // Size is not recomputed here; the call is only logged.
        Log.d("leftItem", "invalidateSize() invoked");
    }

}
