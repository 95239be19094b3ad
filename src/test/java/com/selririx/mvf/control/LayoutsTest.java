package com.selririx.mvf.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.selririx.druginfo.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutsTest {

    private View root;

    /** Where the view showing this text sits in the window. */
    private int[] at(String text) {
        int[] xy = new int[2];
        ControlsTest.text(root, text).getLocationInWindow(xy);
        return xy;
    }

    @Test
    public void layoutsPlaceTheirChildrenAndBarsFrameTheScreen() throws Exception {
        root = ControlsTest.open("ctl_layouts.mvxml");
        ControlsTest.png(root, "ctl_layouts");
        // navigationBar (75 px with its prompt) on top: left item, title view, right item just below the prompt
        assertArrayEquals(new int[] {0, 15}, at("Left"));
        assertArrayEquals(new int[] {70, 15}, at("Title"));
        assertEquals(420, at("Edit")[0]);
        assertEquals(75, at("In view")[1] - 10);
        assertNull(AppTestSupport.findText(root, "Layouts")); // the bar has items, so no default screen title
        // boxLayout side by side; flowLayout wraps its third button to a second row
        assertArrayEquals(new int[] {240, 128}, at("Box B"));
        assertArrayEquals(new int[] {88, 165}, at("Two"));
        assertArrayEquals(new int[] {0, 205}, at("Three"));
        // fishbone GI: 2 x 2 cells of 50%-6px; CBC: left, one central column, right; Chem7: 3 x 2 and right
        assertArrayEquals(new int[] {3, 325}, at("G2"));
        assertArrayEquals(new int[] {243, 278}, at("G3"));
        assertArrayEquals(new int[] {0, 160, 163, 320}, new int[] {at("C3")[0], at("C1")[0] - 3, at("C2")[0], at("C4")[0]});
        assertArrayEquals(new int[] {243, 545}, at("K6"));
        assertEquals(364, at("K7")[0]);
        assertEquals(View.GONE, ControlsTest.first(root, android.widget.Button.class).getVisibility()); // backButton
        // toolbar at the bottom; its itemWithTitle answers a tap
        assertEquals(755, at("Tool")[1]);
        ControlsTest.text(root, "Titled").performClick();
        assertEquals("titled", ControlsTest.tapped());
    }
}
