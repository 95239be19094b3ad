/*
 * Robolectric tests for grouped and nested table screens. Each opens a screen file and idles the
 * main looper, then compares the visible texts in view order and checks what a tap stored in
 * drug_pts_state. The static texts helper is also called as ListTableTest.texts by the other list
 * tests in this package.
 */
package com.selririx.mvf.list;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selririx.druginfo.AppTestSupport;
import com.selririx.druginfo.MVXMLActivity;
import com.selririx.mvf.viewcomponents.ScrollViewExtended;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListTableTest {

    /**
     * Walks the tree depth first, adding the text of each TextView whose own visibility is
     * VISIBLE, then going into ViewGroups. Only each view's own flag is checked, so children of a
     * hidden group still count. It returns out so a call can pass a fresh list inline.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void groupedTableDrawsSectionsAndCellsAndAnswersTaps() throws Exception {
        AppTestSupport.unlockedContent();
        MVXMLActivity a = AppTestSupport.open(AppTestSupport.screen("list_table.mvxml")).get();
        // With no time given, the idle runs only work that is already due.
        ShadowLooper.idleMainLooper();
        View content = a.findViewById(android.R.id.content);
        // Section headers, cell titles and their subtitles come out interleaved in drawing order,
        // with the footer last.
        assertEquals("[Drug classes, All drugs, Analgesics, class 1, Antibiotics, class 2, Antihypertensives, class 3,"
                + " End of classes]", texts(content, new ArrayList<String>()).toString());
        ((View) AppTestSupport.findText(content, "Antibiotics").getParent()).performClick();
        // The second tap overwrites 2 with all, which shows that both the section cell's action
        // and the All drugs action ran.
        assertEquals("2", AppTestSupport.query("SELECT value FROM drug_pts_state WHERE key = ?", "marketing_screen_last_screen_id"));
        ((View) AppTestSupport.findText(content, "All drugs").getParent()).performClick();
        assertEquals("all", AppTestSupport.query("SELECT value FROM drug_pts_state WHERE key = ?", "marketing_screen_last_screen_id"));
    }

    @Test
    public void tableWithoutWidthFillsTheScreenAndNestedRowsSeeTheirOuterRow() throws Exception {
        AppTestSupport.unlockedContent();
        MVXMLActivity a = AppTestSupport.open(AppTestSupport.screen("list_tbl_nested.mvxml")).get();
        ShadowLooper.idleMainLooper();
        View content = a.findViewById(android.R.id.content);
        // A table with no width must be as wide as the content frame.
        assertEquals(content.getWidth(), AppTestSupport.findView(content, ScrollViewExtended.class).getWidth());
        String drawn = "[Classes, Analgesics a, Analgesics b, Antibiotics a, Antibiotics b]";
        assertEquals(drawn, texts(content, new ArrayList<String>()).toString());
        // a relayout, as on rotation, keeps a single header label
        a.onConfigurationChanged(a.getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
        // The same list after the relayout shows that rebuilding added no second Classes header.
        assertEquals(drawn, texts(content, new ArrayList<String>()).toString());
    }
}
