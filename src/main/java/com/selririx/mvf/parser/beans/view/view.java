/*
 * Builds and sizes a RelativeLayout for a plain view element of an MVF screen, then passes resize
 * requests down to its subviews. When a list row is populated, itemLayout is rebound to the layout
 * already stored for this element, looked up by this object's hashCode. invalidateSize does
 * nothing while itemLayout is null, so createView or populateAndroidView has to set it first.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Represents view element in MVF file.
 *
 */

public class view extends BaseView implements IListHandler {

    /**
     * The layout returned by createView. populateAndroidView replaces it with the layout held for
     * this element in a list row. While it is null, invalidateSize skips everything, including the
     * subviews.
     */
    private RelativeLayout itemLayout;

    @Override
    protected View createView(Activity activity, Screen screen) {
        // Assigned before initViewContent runs, because initViewContent sizes this same layout.
        this.itemLayout = new RelativeLayout(activity);
        try {
            initViewContent(activity, screen);
        } catch (MustacheException e) {
            Log.e("view", "Error durring initViewContent()");
        } catch (IOException e) {
            Log.e("view", "Error durring initViewContent()");
        }
        return itemLayout;
    }

    @Override
    public void initViewContent(Activity activity, Screen screen) throws MustacheException,
            IOException {
        // Sizing is applied only when isIgnoreAttr() is true. Otherwise the layout is left as it
        // was created.
        if (isIgnoreAttr()) {
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            // x and y are passed as null here, while webView passes its own x and y.
            new Utility(activity).setViewSize(activity, this, getParent(), itemLayout, width,
                    height, null, null, getFlexibleMap(), needSizeToFit);
        }
    }

    @Override
    public void invalidateSize(Activity activity) {
        if (itemLayout != null) {
            // Sizes are reset before they are computed again for this view.
            resetElementsSizes(activity);
            if (isIgnoreAttr()) {
                if (itemLayout == null) {
                    createView(activity, getRoot());
                }
                itemLayout.setGravity(Gravity.CENTER_VERTICAL);
                new Utility(activity).setViewSize(activity, this, getParent(), itemLayout, width,
                        height, null, null, getFlexibleMap(), needSizeToFit);
            }
            // Each subview is resized after this view, so a parent is sized before its children.
            for (com.selririx.mvf.parser.View view : getSubViews()) {
                view.invalidateSize(activity);
            }
        }
    }

    @Override
    public void populateAndroidView(Activity activity, Context contextObject, Screen rootScreen,
            View listElementsLayout) throws IOException, MustacheException {
        // The row layout's tag must be a Container. A different tag type throws
        // ClassCastException, and a null tag throws NullPointerException.
        HashMap<Integer, WeakReference<View>> viewMap = ((Container) listElementsLayout.getTag())
                .getMap();
        // Subviews are populated first, and only those that implement IListHandler.
        for (com.selririx.mvf.parser.View contentSubview : getSubViews()) {
            if (contentSubview instanceof IListHandler) {
                ((IListHandler) contentSubview).populateAndroidView(activity, contextObject,
                        rootScreen, listElementsLayout);
            }
        }
        setContext(contextObject);
        // The key is this object's hashCode. If the weak reference has been cleared, get() returns
        // null and itemLayout becomes null.
        if (viewMap.containsKey(hashCode())) {
            itemLayout = (RelativeLayout) viewMap.get(hashCode()).get();
        }
    }

    @Override
    protected String[] setAttributeArray() {
        return null; // does not have defined attributes
    }
}
