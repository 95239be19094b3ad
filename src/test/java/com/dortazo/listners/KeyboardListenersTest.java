/*
 * Checks two touch listeners in a started Activity whose content is a LinearLayout holding one
 * EditText. The first test shows the keyboard for the field and expects a touch on the layout to
 * hide it, as reported by Robolectric's InputMethodManager shadow. The second expects the field to
 * refuse input until a full tap sets its email text type.
 */
package com.dortazo.listners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardListenersTest {
    private Activity activity;
    private LinearLayout layout;
    private EditText field;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new LinearLayout(activity);
        field = new EditText(activity);
        layout.addView(field);
        activity.setContentView(layout);
    }

    /**
     * Builds a single-pointer touch at (1, 1) with the same down and event time; returns whether
     * the view handled it.
     */
    private static boolean touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void touchingTheScreenHidesTheKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        field.requestFocus();
        imm.showSoftInput(field, 0);
        // Precondition: the keyboard really is showing before the touch.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        layout.setOnTouchListener(new HideKeyboardByTouchListner(activity, layout));
        // The listener must consume the ACTION_DOWN and hide the keyboard in the same call.
        assertTrue(touch(layout, MotionEvent.ACTION_DOWN));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void fieldTakesTextOnlyOnceTouched() {
        field.setOnTouchListener(new TextEditHideKeyboardListner(activity, field));
        // Attaching the listener alone switches the field to TYPE_NULL, so it takes no typing yet.
        assertEquals(InputType.TYPE_NULL, field.getInputType());
        // Down then up form a full tap; only after it does the field take email text.
        touch(field, MotionEvent.ACTION_DOWN);
        touch(field, MotionEvent.ACTION_UP);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field.getInputType());
    }
}
