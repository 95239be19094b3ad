package com.selririx.mvf.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.selririx.mvf.viewcomponents.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DatesTest {

    /** A slow drag of one item up, as a finger scrolls a wheel to its next value. */
    private static void dragOneUp(View wheel) {
        int x = wheel.getWidth() / 2, y = wheel.getHeight() / 2, item = wheel.getHeight() / 3;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i <= 4; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, i * 1000 + 1000, MotionEvent.ACTION_MOVE, x, y - 20 - i * item / 4, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 6000, MotionEvent.ACTION_UP, x, y - 20 - item, 0));
    }

    private static int pixel(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    @Test
    public void datePickerAndCalendarReportTheChosenDate() throws Exception {
        View root = ControlsTest.open("ctl_dates.mvxml");
        ControlsTest.png(root, "ctl_dates");
        List<String> shown = new ArrayList<>();
        List<WheelView> wheels = new ArrayList<>();
        for (View v : ControlsTest.all(root, new ArrayList<View>())) {
            if (v instanceof WheelView) {
                wheels.add((WheelView) v);
                shown.add(((WheelView) v).getDisplayedValues()[((WheelView) v).getValue()]);
            }
        }
        String now = new SimpleDateFormat("EEE MMM dd/hh").format(new Date());
        assertEquals(List.of("Fri Mar 15", "02", "45", "PM"), shown.subList(0, 4));
        assertEquals(now, shown.get(4) + "/" + shown.get(5));
        assertEquals(View.GONE, wheels.get(4).getVisibility());
        dragOneUp(wheels.get(1));
        assertEquals("picked 2030-03-15 15:45", ControlsTest.tapped());

        // 420 px wide: 60 px cells under a 120 px header; weeks start on Monday, so the 20th
        // (a Wednesday) is in row 3, column 2.
        CalendarView cal = ControlsTest.first(root, CalendarView.class);
        int plain = pixel(cal, 2 * 60 + 3, 120 + 3 * 60 + 3);
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2 * 60 + 30, 120 + 3 * 60 + 30, 0));
        assertEquals("day 2030-03-20", ControlsTest.tapped());
        assertNotEquals(plain, pixel(cal, 2 * 60 + 3, 120 + 3 * 60 + 3));
    }

    @Test
    public void calendarWithoutHeightShowsHeaderGridAndBottomStrip() throws Exception {
        View root = ControlsTest.open("ctl_date_wrap.mvxml");
        CalendarView cal = ControlsTest.first(root, CalendarView.class);
        // 424 px wide: 60 px cells, so 120 px of header, 360 px of grid and the 18 px strip.
        assertEquals(120 + 360 + 18, cal.getHeight());
        assertEquals(0xff, pixel(cal, 212, 120 + 360 + 8) >>> 24);
        // a tap in the 4 px right of the last column lies outside the grid and selects nothing
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 422, 120 + 5 * 60 + 30, 0));
        assertEquals(15, cal.getCalendarModel().getSelectedDay());
    }
}
