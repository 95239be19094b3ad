package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Horizontal bar holding one clone of every sub view template per row of the data set named by
 * dataProvider. Each clone gets weight 1, so the clones share the bar's width equally.
 */
public class scopeBar extends BaseView
{
  
  public static final String  DATA_PROVIDER_ATTR     = "dataProvider";
  
  private final String[]      attributArray          = { DATA_PROVIDER_ATTR };
  
  private String              dataProvider;
  
  private LinearLayout panelLeyout;
  
  Utility utility;
  
  /**
   * Kept so getXPosition() and getYPosition() can compute positions. Those methods also use
   * utility, which is only set in initViewContent(), so they work only after the view has been
   * created.
   */
  Activity activity;
  
  /**
   * Builder method of the View.
   * 
   * @param activity Activity instance from which the View is constructed.
   * @return Instance of View for the current derived element.
   */
  @Override
  protected LinearLayout createView(Activity activity, Screen screen)
  {
    this.activity = activity;
    panelLeyout = new LinearLayout(activity);
    try {
      initViewContent(activity, screen);
    } catch (MustacheException e) {
      // Template or IO errors are only logged here, and the panel is still returned, possibly
      // without children.
      Log.e("scopeBar", "Error durring initViewContent()");
    } catch (IOException e) {
      Log.e("scopeBar", "Error durring initViewContent()");
    }
    return panelLeyout;
  }
  
  /**
   * The main method ot the View.
   * 
   * @param activity Activity instance from which the View is constructed.
   * @param screen Instance of com.selririx.mvf.parser.Screen.
   * @param viewHandle
   *          Hash map with the handle of actual entire Android representation.
   * @return android.view.View representation of this element.
   * @throws IOException
   * @throws MustacheException
   */
  @Override
  public View draw(Activity activity, Screen screen, HashMap<Integer, WeakReference<View>> viewHandle)
          throws MustacheException, IOException {

    clearLocalDatasets();
    
    // Create the View
    if (null == panelLeyout) {
      // createView() already runs initViewContent(), so the first draw builds the children twice.
      // The removeAllViews() below discards the first set.
      panelLeyout = createView(activity, screen);
    }
    
    // Drops children from the previous draw so redrawing does not append duplicates.
    panelLeyout.removeAllViews();
    
    // Initialize other attributes
    initViewContent(activity, screen);
    
    return panelLeyout;
  }
  
  @Override
  public int getXPosition()
  {
    if (null == getParent()) {
      // Only a top-level bar positions itself. Inside a parent it reports 0 and is placed by the
      // parent's layout.
      return Utility.calculatePixilPosition(activity, utility.getDisplayWidth(activity), x);
    }
    return 0;
    
  }
  
  @Override
  public int getYPosition()
  {
    if (null == getParent()) {
      return Utility.calculatePixilPosition(activity, utility.getDisplayWidth(activity), y);
    }
    return 0;
    
  }
  
  /**
   * Defines orientation, size and position of barScope parent container.
   * 
   * @param activity Activity instance from which the View is constructed.
   * @param screen Instance of com.selririx.mvf.parser.Screen.
   * @throws IOException
   * @throws MustacheException
   */
  @Override
  public void initViewContent(Activity activity, Screen screen) throws MustacheException, IOException  {
    
    panelLeyout.setOrientation(LinearLayout.HORIZONTAL);

    super.setProvider(null);
    String provider = getMustacheTemplateEngineResult(this.dataProvider, getContext(screen));
    super.setProvider(provider);

    // Retrieve the main parameters of view and process it.
    utility = new Utility(activity);
    
    // Define size of this container
    if (null == getParent()) {
      // Explicit size is computed and applied only when the bar has no parent.
      setViewWidth(Utility
              .calculatePixilPosition(activity, utility.getDisplayWidth(activity), super.width));
      setViewHeight(Utility.calculatePixilPosition(activity, utility.getDisplayWidth(activity),
              super.height));
      utility.setViewSize(activity, this, getParent(), panelLeyout, super.width, super.height,
              super.x, super.y, getFlexibleMap(), super.needSizeToFit);
      applySizeToFeet(panelLeyout);
    }
    
    // Construct all children view and add this view to container
    for (Context context : screen.getDataSet(provider).getResultAsCollection(screen)) {
      for (com.selririx.mvf.parser.View v : getSubViews()) {
        try {
          BaseView o = (BaseView) ((BaseView) v).clone();
          o.setContext(context);
          View theDrawnView = o.draw(activity, screen, screen.getHashToViewHandler());
          // FILL_PARENT width with weight 1 splits the horizontal space evenly, e.g. three
          // children each get a third.
          panelLeyout.addView(theDrawnView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        } catch (Exception e) {
          // Unlike createView(), failures while drawing a child abort the whole build.
          throw new RuntimeException(e);
        }
      }
    }
    
    // Stretch the panel to the parent's width, or to the display width when there is no parent
    panelLeyout.setLayoutParams(new LinearLayout.LayoutParams(null == getParent() ? utility.getDisplayWidth(activity)
            : ((BaseView) getParent()).getViewWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
    
    // If this scopeBar is within a searchBar, then make visible it.
    if (getParent() instanceof searchBar) {
      ((searchBar) getParent()).setBarVisible();
    }
  }
  
  /** 
   * Recalculate the size of this view and stretch the panel to the parent's width.
   *  
   * @param activity - This is activity instance
   */
  @Override
  public void invalidateSize(Activity activity)
  {
    super.invalidateSize(activity);
    // Only the width field of the existing params is changed. No new layout is requested here, so
    // the change applies on the next layout pass.
    panelLeyout.getLayoutParams().width = null == getParent() ? utility.getDisplayWidth(activity)
            : ((BaseView) getParent()).getViewWidth();
  }
  
  @Override
  protected String[] setAttributeArray()
  {
    return attributArray;
  }
  
}
