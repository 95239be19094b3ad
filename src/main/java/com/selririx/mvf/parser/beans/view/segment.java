package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.Screen;

import java.io.IOException;

/**
 * <code>segment</code> class holds all the fetched information about
 * <segment> tag
 */
public class segment extends BaseView {

    /**
     * SELECTED attribute is a flag which defines whether the segment is
     * selected or not
     */
    public static final String SELECTED = "selected";
    /**
     * TEXT attribute represents the text of the mobile element
     */
    public static final String TEXT = "text";
    /**
     * Array of attributes used to designate the allowed attribute's name under
     * the <segment> XML tag
     */
    private final String[] attributArray = { SELECTED, TEXT };
    /**
     * Field holds the value of the attribute defined in the XML under the tag
     * with name designated by SELECTED
     */
    private String selected;
    /**
     * Field holds the value of the attribute defined in the XML under the tag
     * with name designated by TEXT
     */
    private String text;
    /**
     * Constant to define if the button is selected
     */
    private final String SELECTED_VALUE = "1";
    /**
     * The Activity object to which the current instance of segments belongs to.
     */
    private Activity activity;
    /**
     * Instance of the object which will be returned for drawing.
     */
    private Button button;

    /**
     * Method used to return the drawable to be applied to the button
     */
    private Drawable getBkgrDrawable() {
	// The order of addState calls matters because StateListDrawable uses the first state that
	// matches. The selected image must come before the pressed one, and the empty state must be
	// last so it only catches what is left.
	Drawable offDrawable = activity.getResources().getDrawable(
		R.drawable.switch_of2_mvf);
	Drawable selectedDrawable = activity.getResources().getDrawable(
		R.drawable.switch_on2_mvf);
	Drawable pressedDrawable = activity.getResources().getDrawable(
		R.drawable.switch_focus2_mvf);
	StateListDrawable drawable = new StateListDrawable();
	drawable.addState(new int[] { android.R.attr.state_selected }, selectedDrawable);
	drawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
	drawable.addState(new int[] {}, offDrawable);
	return drawable;
    }

    /**
     * Returns a new ARGB_8888 copy of the bitmap with its corners rounded to a 12 px radius. The
     * input bitmap is not modified.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
	Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
		bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(output);
	final int color = 0xff424242;
	final Paint paint = new Paint();
	final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	final RectF rectF = new RectF(rect);
	final float roundPx = 12;
	paint.setAntiAlias(true);
	// Clears the canvas to fully transparent so the corners outside the rounded rectangle stay
	// transparent.
	canvas.drawARGB(0, 0, 0, 0);
	paint.setColor(color);
	canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
	// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn. That is why the
	// rectangle must be drawn first. Only the paint's alpha matters, not its gray color.
	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	canvas.drawBitmap(bitmap, rect, rect, paint);
	return output;
    }

    @Override
    protected View createView(Activity activity, Screen root) {
	this.activity = activity;
	button = new Button(activity);
	// If rendering fails, the error is only logged and the partly set up button is still returned.
	try {
	    initViewContent(activity, root);
	} catch (MustacheException renderException) {
	    Log.e("segment", "Error durring initViewContent()");
	} catch (IOException ioException) {
	    Log.e("segment", "Error durring initViewContent()");
	}
	return button;
    }

    @Override
    public void initViewContent(Activity activity, Screen root)
	    throws MustacheException, IOException {
	button.setPadding(0, 0, 0, 0);
	String renderText = "";
	// The selected value is only rendered when text is set. Without text, the raw attribute value
	// is compared as it is.
	if (text != null) {
	    renderText = getMustacheTemplateEngineResult(text, getContext(root));
	    selected = getMustacheTemplateEngineResult(selected,
		    getContext(root));
	    button.setText(renderText);
	}
	// Only an exact "1" counts as selected. The selected segment is disabled so it cannot be
	// pressed again.
	if (SELECTED_VALUE.equals(selected)) {
	    button.setSelected(true);
	    button.setEnabled(false);
	} else {
	    button.setSelected(false);
	    button.setEnabled(true);
	}
	button.setBackgroundDrawable(getBkgrDrawable());
	button.setTextColor(Color.WHITE);
	button.setTextSize(13);
    }

    @Override
    protected String[] setAttributeArray() {
	return attributArray;
    }

}
