/*
 * Tests the framework's controls on ctl_ test screens, in a fixed 480x800 dp window with native
 * graphics, so sizes and pixels are real. Static helpers here are shared with the other control
 * tests. open shows a screen; all flattens the view tree depth-first; text and first search that
 * list. tapped runs pending work and reads the "ctl" key of drug_pts_state, and the tests compare
 * that value with the action they expect. One test taps, holds and clicks controls and checks
 * their states, icons and sizes. The other scrolls a list until rows reuse views, then checks that
 * each row shows its own controls.
 */
package com.selririx.mvf.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selririx.druginfo.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

    /** Opens a ctl_ test screen and returns its drawn views in tree order. */
    static View open(String screen) {
        AppTestSupport.unlockedContent();
        View root = AppTestSupport.open(AppTestSupport.screen(screen)).get().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        return root;
    }

    /**
     * Appends v, then each descendant in depth-first pre-order, and returns the same list. Callers
     * pass a fresh list each time.
     */
    static List<View> all(View v, List<View> out) {
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static TextView text(View root, String text) {
        for (View v : all(root, new ArrayList<View>())) {
            // contentEquals compares the characters, since getText may return a Spannable rather
            // than a String. The first match in tree order wins.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    static <T extends View> T first(View root, Class<T> type) {
        for (View v : all(root, new ArrayList<View>())) {
            // isInstance also matches subclasses, so asking for TextView can return a Button that
            // comes earlier in the tree.
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String tapped() {
        // Pending main-looper work runs first, so the control's action has stored its value before
        // the query.
        ShadowLooper.idleMainLooper();
        return AppTestSupport.query("SELECT value FROM drug_pts_state WHERE key = ?", "ctl");
    }

    static void png(View v, String name) throws Exception {
        // The view must already be laid out, since createBitmap rejects a zero size.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new java.io.File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void controlsDrawAndAnswerTaps() throws Exception {
        View root = open("ctl_controls.mvxml");
        TextView rounded = text(root, "Rounded");
        // DOWN and UP are sent by hand so the pressed look can be saved to the PNG between them.
        // The UP 10 ms later, at (5, 5) inside the view, completes a click.
        long t = SystemClock.uptimeMillis();
        rounded.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        png(root, "ctl_controls");
        rounded.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("click", tapped());
        rounded.performLongClick();
        assertEquals("hold", tapped());
        // The expected colour is an ARGB int: alpha ff, red ff, green ff, blue 00.
        assertEquals(0xffffff00, text(root, "Custom").getCurrentTextColor());
        // text() throws when no view shows the label, so a bare call asserts that it is present.
        text(root, "Done");
        text(root, "Antihypertensives").performClick();
        assertEquals("seg 3", tapped());
        assertFalse(text(root, "Antibiotics").isEnabled());
        RadioGroup radios = first(root, RadioGroup.class);
        // The checked id is looked up within the group to reach that radio button's label.
        assertEquals("Antibiotics", ((TextView) radios.findViewById(radios.getCheckedRadioButtonId())).getText());
        CompoundButton toggle = first(root, android.widget.ToggleButton.class);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertEquals("toggle", tapped());
        text(root, "case B");
        text(root, "case other");
        text(root, "not fitted");
        // four typed buttons show their icon; the flexibleSpace systemItem takes no room
        int icons = 0, hidden = 0;
        for (View v : all(root, new ArrayList<View>())) {
            // getCompoundDrawables returns left, top, right and bottom, so index 1 counts views
            // with an icon above their text.
            icons += v instanceof TextView && ((TextView) v).getCompoundDrawables()[1] != null ? 1 : 0;
            hidden += v instanceof android.widget.Button && v.getVisibility() == View.GONE ? 1 : 0;
        }
        // The counts are joined into one string, so a failure shows both.
        assertEquals("4 1", icons + " " + hidden);
        assertTrue(first(root, android.widget.ImageView.class).getDrawable() != null);
        assertEquals(76, first(root, android.widget.ProgressBar.class).getHeight());
    }

    @Test
    public void reusedListRowsShowTheirOwnRowsControls() throws Exception {
        View root = open("ctl_ctl_rows.mvxml");
        android.widget.ListView list = first(root, android.widget.ListView.class);
        for (int k = 0; k < 4; k++) {
            // Four scrolls of 90 px move the list 360 px, and each scroll is followed by a looper
            // idle so the list lays out.
            list.scrollListBy(90);
            ShadowLooper.idleMainLooper();
        }
        // the rows now shown reuse the views of rows scrolled away; the first three rows (11-13)
        // differ from the rest in segments, toggle and radio items; each row's first item is picked
        List<String> shown = new ArrayList<String>();
        List<String> wanted = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (View v : all(list.getChildAt(i), new ArrayList<View>())) {
                if (v instanceof android.widget.ToggleButton) {
                    row.append(((CompoundButton) v).isChecked() ? " on" : " off");
                } else if (v instanceof TextView && ((TextView) v).length() > 0) {
                    row.append(' ').append(((TextView) v).getText());
                    row.append(v instanceof android.widget.RadioButton && ((CompoundButton) v).isChecked() ? "*" : "");
                }
            }
            shown.add(row.toString().trim());
            // The row number is the second word, since each row's texts begin with "row n". For
            // example, row 12 expects "row 12 B1 b12 on rB112*". Row 25 expects "row 25 A1 A2 b25
            // off rA125* rA225".
            int n = Integer.parseInt(row.toString().trim().split(" ")[1]);
            wanted.add("row " + n + (n < 20 ? " B1 b" + n + " on rB1" + n + "*" : " A1 A2 b" + n + " off rA1" + n + "* rA2" + n));
        }
        // A first visible position above 3 shows the list has scrolled past its first rows.
        assertTrue(list.getFirstVisiblePosition() > 3);
        assertEquals(wanted, shown);
    }
}
