/*
 * Draws one scope bar segment as a button whose background switches among off, selected and
 * pressed images, with its title and selected state rendered from its context. createView builds
 * the button and fills it through initViewContent, which also hides the soft keyboard each time.
 * processCommands applies the item's commands and, for onIndexChanged commands, registers the
 * enclosing searchBar as listener. A static helper returns a copy of a bitmap with rounded
 * corners.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.command.onIndexChanged;

import java.io.IOException;

public class scopeBarItem extends BaseView
{
  
  private Button              button;
  public static final String  SELECTED     = "selected";
  private String              selected;
  public static final String  TITLE        = "title";
  private String              title;
  private final String[]      attributArray = { SELECTED, TITLE };
  private final String        SELECTED_VALUE = "1"; // value of "selected" that marks the item as selected
  
  public scopeBarItem() {
  }
  
  /** 
   * Makes the image corners rounded.
   *
   * @param bitmap Source bitmap.
   */
  public static Bitmap getRoundedCornerBitmap(Bitmap bitmap)
  {
    // The output is ARGB_8888 so the clipped corners can be transparent.
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    
    final int color = 0xff424242;
    final Paint paint = new Paint();
    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    final RectF rectF = new RectF(rect);
    final float roundPx = 12;
    
    paint.setAntiAlias(true);
    // Clears the canvas to fully transparent.
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(color);
    // The rounded shape, with a corner radius of 12 pixels, marks which pixels survive.
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
    
    // SRC_IN draws the source only where the shape was painted, leaving the corners transparent.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);
    
    return output;
  }
  
  /**
   * Hide keyboard
   * @param activity Activity instance
   */
  private void hideKeyboard(Activity activity)
  {
    View view = activity.getCurrentFocus();
    // Nothing is done when no view has focus.
    if (null != view) {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
      view.clearFocus();
    }

  }
  
  
  /* (non-Javadoc)
   * @see com.selririx.mvf.parser.beans.view.BaseView#createView(android.app.Activity, com.selririx.mvf.parser.Screen)
   */
  @Override
  protected View createView(Activity activity,Screen screen) {
    button = new Button(activity);

    // Template errors are only logged, so the button is returned even if its text or state was not
    // set.
    try {
      initViewContent(activity, screen);
    } catch (MustacheException e) {
      Log.e("scopeBarItem", "Error durring initViewContent()");
    } catch (IOException e) {
      Log.e("scopeBarItem", "Error durring initViewContent()");
    }

   return button;
 }
  
  @Override
  public void initViewContent(Activity activity, Screen screen) throws MustacheException, IOException {
    Drawable offDrawable = activity.getResources().getDrawable(R.drawable.switch_of2_mvf);
    Drawable selectedDrawable = activity.getResources().getDrawable(R.drawable.switch_on2_mvf);
    Drawable pressedDrawable = activity.getResources().getDrawable(R.drawable.switch_focus2_mvf);
    StateListDrawable states = new StateListDrawable();
    // A state list uses the first entry that matches, so a selected button that is pressed keeps
    // the selected image; the empty set added last is the default.
    states.addState(new int[] { android.R.attr.state_selected }, selectedDrawable);
    states.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
    states.addState(new int[] {}, offDrawable);
    button.setBackgroundDrawable(states);
    
    // The title is rendered only when set, while selected is rendered every time.
    if (null != title) {
      String renderedTitle = getMustacheTemplateEngineResult(this.title, this.getContext(screen));
      button.setText(renderedTitle);
    }
    selected = getMustacheTemplateEngineResult(this.selected, this.getContext(screen));
    button.setSelected(SELECTED_VALUE.equals(selected));
    hideKeyboard(activity);
  }

@Override
protected void processCommands(View view, Activity activity, Screen screen)throws MustacheException, IOException {
	for (Command command : getCommands()) {
		command.applyTo(view, activity, screen);
		if(command instanceof onIndexChanged)
		{
			// Expects the item's grandparent to be a searchBar, as when the item sits in a
			// scopeBar inside a searchBar; any other type makes this cast throw
			// ClassCastException.
			searchBar sb = (searchBar) getParent().getParent();
			onIndexChanged oic = (onIndexChanged) command;
			oic.addListener(sb);
		}
	}
}
  
  @Override
  protected String[] setAttributeArray()
  {
    return attributArray;
  }
  
}
