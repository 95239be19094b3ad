/*
 * Contract for a bar that inserts itself into a parent view and reports its height for an
 * activity.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.ViewGroup;

public interface Bar {

    public void addBarToView(android.view.View parentView, ViewGroup parentsSubView);

    public int getBarHeight(Activity activity);

}
