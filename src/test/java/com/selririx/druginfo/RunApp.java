/*
 * Runs the app's start-up as a launch would and reports what appears. MainActivity is built, and
 * the looper is advanced two seconds so the splash can start its next activity. That intent is
 * then turned into the MVXMLActivity it names. The visible texts of the screen, and of any dialog
 * still showing, are printed. The screen is then drawn into a bitmap with each showing dialog
 * centred over it and written out as a PNG. NATIVE graphics mode makes Canvas drawing produce real
 * pixels. Nothing is asserted, so only an exception makes it fail.
 */
package com.selririx.druginfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host, Robolectric, on the shipped data, as the launcher does:
 * mvn -q test -Dtest=RunApp
 * It prints the texts of the screen that opens after the splash and of any dialog over it, and
 * saves a picture of the screen as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of virtual time must pass before the splash has started its next activity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(MVXMLActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        System.out.println("== Screen " + screen.getIntent().getStringExtra(MVXMLActivity.FILE_NAME));
        View root = screen.getWindow().getDecorView();
        printTexts(root, "  ");
        // getShownDialogs also lists dialogs shown earlier, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Dialog");
                printTexts(dialog.getWindow().getDecorView(), "  ");
            }
        }
        // The bitmap takes the decor view's laid-out size. createBitmap throws on a zero width or
        // height, so the screen must have been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View d = dialog.getWindow().getDecorView();
                canvas.save();
                // Each dialog has its own window, so it is drawn separately and shifted so its
                // centre meets the screen's centre. For example, a 400 px wide dialog over a 480
                // px screen starts at x = 40. save and restore undo the shift before the next
                // dialog.
                canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
                d.draw(canvas);
                canvas.restore();
            }
        }
        File out = new File("target/app-start.png");
        // The relative path resolves against the working directory, and mkdirs creates target if
        // it is absent.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== Picture: " + out.getAbsolutePath());
    }

    /**
     * Prints the text of each visible, non-empty TextView in depth-first order, all at the same
     * indent. A view that is not VISIBLE also stops the walk into its children, so texts under a
     * hidden parent are skipped. Buttons and EditTexts are TextViews, so their labels print too.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
