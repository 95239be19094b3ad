/*
 * Robolectric tests that open list screens through AppTestSupport and idle the main looper, so the
 * layout, row scrolling and row loading each screen posts can run. They then check the drawn
 * texts, row positions and backgrounds, and what a tap wrote into the drug_pts_state table. Each
 * test calls AppTestSupport.unlockedContent() before it opens a screen. The steps go open, idle,
 * inspect, because positions and rebound rows only show after queued work has run. swipeUp sends a
 * synthetic drag to a ScrollView so the paging test can reach the end of a block.
 */
package com.selririx.mvf.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selririx.druginfo.AppTestSupport;
import com.selririx.druginfo.MVXMLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListCellSequenceTest {

    @Test
    public void scrollingAndListFormsDrawRowsScrollToRowAndAnswerTaps() throws Exception {
        AppTestSupport.unlockedContent();
        MVXMLActivity a = AppTestSupport.open(AppTestSupport.screen("list_cells.mvxml")).get();
        // Runs queued main-thread work for up to one second of looper time, so the layout and the
        // scroll the screen posts are done before any position is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View content = a.findViewById(android.R.id.content);
        // The texts come in depth-first view order, so the header comes first and the six rows
        // follow in drawn order; a hidden row or an extra label would change the string.
        assertEquals("[Drugs, Acetaminophen (Tylenol), Amlodipine (Norvasc), Amoxicillin (Amoxil), Azithromycin (Zithromax),"
                + " Ibuprofen (Advil), Lisinopril (Zestril)]", ListTableTest.texts(content, new ArrayList<String>()).toString());
        // scrollToRow 4: the fifth row (Ibuprofen) lies inside the scrolled window
        ScrollView scroll = AppTestSupport.findView(content, ScrollView.class);
        // The row is the text's parent view; the check below needs scrollY above 0, so the scroll
        // really moved, and the row's top and bottom inside the band from scrollY to scrollY plus
        // the height.
        View row4 = (View) AppTestSupport.findText(content, "Ibuprofen (Advil)").getParent();
        assertTrue(scroll.getScrollY() > 0 && row4.getTop() >= scroll.getScrollY()
                && row4.getBottom() <= scroll.getScrollY() + scroll.getHeight());
        // The tap is seen only through its side effect: the row's action writes
        // marketing_screen_last_screen_id, read back with a bound ? parameter.
        row4.performClick();
        assertEquals("2", AppTestSupport.query("SELECT value FROM drug_pts_state WHERE key = ?", "marketing_screen_last_screen_id"));

        // A second screen in the same test, so the activity and content are looked up again rather
        // than reusing views from the first screen.
        a = AppTestSupport.open(AppTestSupport.screen("list_rows.mvxml")).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        content = a.findViewById(android.R.id.content);
        ListView list = AppTestSupport.findView(content, ListView.class);
        // getCount counts adapter items, not views on screen, so six items make position 5 the
        // last one.
        assertEquals(6, list.getCount());
        // scrollToRow 5 selects the last row: the list scrolls until it shows
        assertEquals(5, list.getLastVisiblePosition());
        // A first visible position above 0 proves the list scrolled, not that it was tall enough
        // to show every row at once.
        assertTrue(list.getFirstVisiblePosition() > 0);
        ((View) AppTestSupport.findText(content, "Lisinopril (Zestril)").getParent()).performClick();
        assertEquals("5", AppTestSupport.query("SELECT value FROM drug_pts_state WHERE key = ?", "marketing_screen_last_screen_id"));
    }

    @Test
    public void listRowsTakeAccessoryAndTransparencyFromTheirOwnRecord() throws Exception {
        AppTestSupport.unlockedContent();
        MVXMLActivity a = AppTestSupport.open(AppTestSupport.screen("list_seq_rows.mvxml")).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView list = AppTestSupport.findView(a.findViewById(android.R.id.content), ListView.class);
        // Showing the last row re-binds the first row's view (drug 1) to drug 6
        list.setSelection(5);
        // Lets the ListView lay out again after setSelection, so it recycles and rebinds its row
        // views before the children are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(5, list.getLastVisiblePosition());
        for (int i = 0; i < list.getChildCount(); i++) {
            // The cell is the parent of the row's first TextView, the view that holds both the
            // accessory image and the background.
            View cell = (View) AppTestSupport.findView(list.getChildAt(i), TextView.class).getParent();
            // Child i shows adapter position firstVisible + i; odd is true for positions 0, 2 and
            // 4, the first, third and fifth rows counted from one. Those rows must have both an
            // image and a ColorDrawable background and the others neither, so a recycled view that
            // kept an earlier record's look fails.
            boolean odd = (list.getFirstVisiblePosition() + i) % 2 == 0;
            assertEquals(odd, AppTestSupport.findView(cell, ImageView.class).getDrawable() != null);
            assertEquals(odd, cell.getBackground() instanceof ColorDrawable);
        }
    }

    @Test
    public void scrollingFormDragsAndLoadsTheNextBlock() throws Exception {
        AppTestSupport.unlockedContent();
        MVXMLActivity a = AppTestSupport.open(AppTestSupport.screen("list_seq_cells.mvxml")).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View content = a.findViewById(android.R.id.content);
        List<String> rows = AppTestSupport.texts(content);
        assertEquals(50, rows.size());
        assertEquals("Row 1", rows.get(0));
        ScrollView scroll = AppTestSupport.findView(content, ScrollView.class);
        // One drag must already move the ScrollView before paging is tested.
        swipeUp(scroll);
        assertTrue(scroll.getScrollY() > 0);
        // Dragging on to the bottom of the first 50 rows loads the records from 51 on
        for (int i = 0; i < 20 && rows.size() == 50; i++) {
            // At most 20 drags: the loop stops as soon as the row count is no longer 50, so it
            // ends when the next block arrives or after 20 tries, and then the asserts below fail
            // on the old rows.
            swipeUp(scroll);
            rows = AppTestSupport.texts(content);
        }
        // The new block replaces the old rows rather than adding to them: it starts at Row 51 and
        // holds 10 rows.
        assertEquals("Row 51", rows.get(0));
        assertEquals(10, rows.size());
    }

    @Test
    public void hiddenCellTakesNoPlaceInItsSection() throws Exception {
        AppTestSupport.unlockedContent();
        MVXMLActivity a = AppTestSupport.open(AppTestSupport.screen("list_seq_hidden.mvxml")).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The hidden second cell leaves the first one alone in its section
        View shown = (View) AppTestSupport.findText(a.findViewById(android.R.id.content), "Shown").getParent();
        // Compares constant states rather than Drawable instances, because each getDrawable call
        // builds a new Drawable; equal states mean the cell got the single_cell_mvf background.
        assertEquals(a.getResources().getDrawable(com.selririx.mvf.R.drawable.single_cell_mvf).getConstantState(),
                shown.getBackground().getConstantState());
    }

    /**
     * Puts a finger down at y 400, moves it to 300 and then 100 within 20 ms, and lifts it at 1000
     * ms. That is a 300-pixel upward drag that moves the content down, and the long pause before
     * the lift should leave little fling. The looper is idled after it so any block loading the
     * drag starts can run.
     */
    private static void swipeUp(ScrollView scroll) {
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
