package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.utility.Utility;

/**
 * Panel with a fixed width of LAYOUT_WIDTH pixels, centring its content. Only the height comes
 * from the height attribute.
 */
public class rightItem extends BaseView
{
  
  private RelativeLayout  panelLayout;
  /**
   * Passed to setViewSize as a pixel string, e.g. "60px".
   */
  public static final int LAYOUT_WIDTH = 60;
  
  public rightItem() {
  }
  
  /**
   * Add view element to list of subviews.
   * A view element (type 1) ignores its attributes.
   * 
   * @param elementName Name of the element
   * @param screenElement ScreenElement instance
   * @param elementType 0 for a data set, 1 for a view, 2 for a command
   */
  @Override
  public void addScreenElement(String elementName, ScreenElement screenElement, int elementType)
  {
    // The flag is set before super stores the element, so it is already in place when the element
    // is registered. The element must be a BaseView.
    if (VIEW_TYPE == elementType) {
      ((BaseView) screenElement).setIgnoreAttr(true);
    }
    super.addScreenElement(elementName, screenElement, elementType);
  }
  
  @Override
  protected View createView(Activity activity, Screen screen) {
    panelLayout = new RelativeLayout(activity);
    panelLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    panelLayout.setGravity(Gravity.CENTER);
    initViewContent(activity, screen);
    return panelLayout;
  }
  
  @Override
  public void initViewContent(Activity activity, Screen screen)
  {
    Utility utility = new Utility(activity);
    
    utility.setViewSize(activity, this, getParent(), panelLayout, LAYOUT_WIDTH + "px", height, x, y,
            getFlexibleMap(), needSizeToFit);
  }
  
  /** 
   * Only logs the call; the size of this item is not recalculated.
   *  
   * @param activity - This is activity instance
   */
  @Override
  public void invalidateSize(Activity activity)
  {
    // super is not called, so the size set in initViewContent stays unchanged.
    Log.d("rightItem", "invalidateSize() invoked");
  }
  
  @Override
  protected String[] setAttributeArray()
  {
    // This item declares no attributes of its own.
    return null;
  }
  
}
