/*
 * Robolectric tests of a split screen. The @Before method opens split_screen.mvxml and idles the
 * main looper, then each test reads child screens by index, taps buttons in child 0 and checks the
 * children's texts or values in drug_pts_state. child(i) depends on the exact nesting of the
 * content frame, the screen layout and the split layout, so any change to that nesting breaks
 * every test here.
 */
package com.selririx.mvf.split;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selririx.druginfo.AppTestSupport;
import com.selririx.druginfo.MVXMLActivity;
import com.selririx.druginfo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A splitScreen opened as the app opens a screen: its children come from its data set. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplitScreenTest {
    private MVXMLActivity activity;

    @Before
    public void openSplitScreen() {
        AppTestSupport.unlockedContent();
        activity = AppTestSupport.open(AppTestSupport.screen("split_screen.mvxml")).get();
        // Runs the work already queued, so both children are drawn before any test looks at them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The frame of child screen i: content, then the screen's layout, then the split layout. */
    private ViewGroup child(int i) {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.content);
        // Takes the first child twice: the screen's layout inside content, then the split layout
        // inside that.
        ViewGroup split = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        return (ViewGroup) split.getChildAt(i);
    }

    /**
     * Joins every TextView's text with a | after each, depth first and whatever the visibility,
     * unlike ListTableTest.texts; a view that is neither kind gives an empty string.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Searches only child 0, which holds the set, update and execute buttons, then idles so the
     * command's effect on the other child is drawn.
     */
    private void click(String text) {
        click(child(0), text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth first, the search stops only when performClick returns true, which it does when a
     * click listener ran; a matching view with no listener lets the search go on, and false means
     * nothing was clicked.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsOneChildScreenPerRow() {
        assertEquals("Child A|set|update|execute|", texts(child(0)));
        assertEquals("Child B Analgesics|", texts(child(1)));
    }

    @Test
    public void setSplitChildScreenReplacesTheNamedChild() {
        click("set");
        // Only child 1 changes; child 0 keeps its title and buttons.
        assertEquals("Child C|", texts(child(1)));
        assertEquals("Child A|set|update|execute|", texts(child(0)));
    }

    /** Child B counts its draws in selected_drug (its post-command). */
    @Test
    public void updateSplitChildScreenRedrawsTheNamedChild() {
        // The draw at open leaves 1; one update redraws child B once, giving 2.
        assertEquals("1", drawsOfB());
        click("update");
        assertEquals("2", drawsOfB());
    }

    private static String drawsOfB() {
        return AppTestSupport.query("SELECT value FROM drug_pts_state WHERE key = ?", "selected_drug");
    }

    @Test
    public void executeInSplitChildScreenRunsAgainstTheNamedChild() {
        click("execute");
        assertEquals("Analgesics", AppTestSupport.query(
                "SELECT value FROM drug_pts_state WHERE key = ?", "selected_class"));
    }
}
