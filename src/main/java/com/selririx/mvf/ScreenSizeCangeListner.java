/*
 * Contract for recomputing element sizes against a given activity.
 */
package com.selririx.mvf;

import android.app.Activity;

public interface ScreenSizeCangeListner {
    void invalidateElementsSize(Activity activity);
}
