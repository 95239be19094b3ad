/*
 * Represents one radio button whose label and checked flag are rendered from its context;
 * radioGroup clones it per data row and reads isChecked after drawing.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;

import java.io.IOException;

public class radioItem extends BaseView
{
  
  private final String[]      attributArray = { TEXT, SELECTED };
  private String              text;
  private static final String TEXT          = "text";
  private String              selected;
  private static final String SELECTED      = "selected";
  /**
   * Rendered value of selected that leaves the item unchecked.
   */
  private static final String NULL          = "0";
  private RadioButton radioButton;
  /**
   * Set by initViewContent; radioGroup reads it to check the matching row.
   */
  private boolean isChecked = false;
  
  public radioItem() {
	  super();
  }
  
/* (non-Javadoc)
 * @see com.selririx.mvf.parser.beans.view.BaseView#createView(android.app.Activity, com.selririx.mvf.parser.Screen)
 */
@Override
protected View createView(Activity activity,Screen screen) throws MustacheException, IOException {
	// The button must exist before initViewContent sets its text.
	radioButton = new RadioButton(activity);
	initViewContent(activity, screen);
	return radioButton;
}


  /**
 * @return whether the item is checked
 */
public boolean isChecked() {
	return isChecked;
}


  @Override
  public void initViewContent(Activity activity, Screen screen) throws MustacheException, IOException
  {
    String renderedText = getMustacheTemplateEngineResult(this.text, this.getContext(screen));
    String renderedSelected = getMustacheTemplateEngineResult(this.selected, this.getContext(screen));
    Log.d("Added text", renderedText);
    radioButton.setText(renderedText);
    // Text colour is fixed to black whatever the theme.
    radioButton.setTextColor(Color.BLACK);
    // Only the exact string 0 unchecks; 1, true or any other rendered value checks the item.
    isChecked = !NULL.equals(renderedSelected);
  }
  
  @Override
  protected String[] setAttributeArray()
  {
    return attributArray;
  }
  
}
