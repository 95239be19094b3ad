package com.selririx.mvf.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.selririx.druginfo.AppTestSupport;
import com.selririx.druginfo.MVXMLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListCellSequenceTest {

    @Test
    public void scrollingAndListFormsDrawRowsScrollToRowAndAnswerTaps() throws Exception {
        AppTestSupport.unlockedContent();
        MVXMLActivity a = AppTestSupport.open(AppTestSupport.screen("list_cells.mvxml")).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View content = a.findViewById(android.R.id.content);
        assertEquals("[Drugs, Acetaminophen (Tylenol), Amlodipine (Norvasc), Amoxicillin (Amoxil), Azithromycin (Zithromax),"
                + " Ibuprofen (Advil), Lisinopril (Zestril)]", ListTableTest.texts(content, new ArrayList<String>()).toString());
        // scrollToRow 4: the fifth row (Ibuprofen) lies inside the scrolled window
        ScrollView scroll = AppTestSupport.findView(content, ScrollView.class);
        View row4 = (View) AppTestSupport.findText(content, "Ibuprofen (Advil)").getParent();
        assertTrue(scroll.getScrollY() > 0 && row4.getTop() >= scroll.getScrollY()
                && row4.getBottom() <= scroll.getScrollY() + scroll.getHeight());
        row4.performClick();
        assertEquals("2", AppTestSupport.query("SELECT value FROM drug_pts_state WHERE key = ?", "marketing_screen_last_screen_id"));

        a = AppTestSupport.open(AppTestSupport.screen("list_rows.mvxml")).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        content = a.findViewById(android.R.id.content);
        ListView list = AppTestSupport.findView(content, ListView.class);
        assertEquals(6, list.getCount());
        // scrollToRow 5 selects the last row: the list scrolls until it shows
        assertEquals(5, list.getLastVisiblePosition());
        assertTrue(list.getFirstVisiblePosition() > 0);
        ((View) AppTestSupport.findText(content, "Lisinopril (Zestril)").getParent()).performClick();
        assertEquals("5", AppTestSupport.query("SELECT value FROM drug_pts_state WHERE key = ?", "marketing_screen_last_screen_id"));
    }
}
