/*
 * Builds an Android RadioGroup whose buttons come from a data set. The dataProvider attribute is
 * rendered against the screen context, the named data set is read, and every radioItem template is
 * cloned and drawn once per data row. populateAndroidView rebuilds the buttons when a list row is
 * reused, finding the group in the row's handle map by this object's hash code.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MapContext;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class radioGroup extends BaseView implements IListHandler
{
  /**
   * Attribute names returned by setAttributeArray; only dataProvider is declared here.
   */
  private final String[] attributArray = { DATA_PROVIDER };
  private RadioGroup     radioGroup;
  private static final String DATA_PROVIDER     = "dataProvider";
  private String         dataProvider;
  private int subElementsCount;
  /**
   * The radioItem templates as parsed. initViewContent replaces the sub views with the drawn
   * clones, so later calls clone from these instead.
   */
  private List<com.selririx.mvf.parser.View> itemTemplates;
  /**
   * Added to the row index to form each button id, so row 0 gets id 1000 and row 2 gets 1002.
   */
  private final int ID_COEF = 1000;
    
  public radioGroup()
  {
	  super();
  }
  
  /*
  * (non-Javadoc)
  * @see com.selririx.mvf.parser.beans.view.BaseView#createView(android.app.Activity, com.selririx.mvf.parser.Screen)
  */
  @Override
  protected View createView(Activity activity, Screen screen) throws MustacheException, IOException {
  	// The group must exist before initViewContent, which adds the drawn buttons to it.
  	radioGroup = new RadioGroup(activity);
  	initViewContent(activity, screen);  	
  	return radioGroup;
  }
  
  /**
   * Does nothing; the buttons are added by initViewContent.
   */
  public void drawSubElements(Activity activity, Screen screen) throws MustacheException, IOException {}
   
   public void initViewContent(Activity activity, Screen screen) throws MustacheException, IOException {
   	ArrayList<com.selririx.mvf.parser.View> views = new ArrayList<com.selririx.mvf.parser.View>();
     
	setProvider(null);
	// The surrounding context, taken before the provider is set, is joined into each item below.
	Context parentContext = getContext(screen);
   	String provider = getMustacheTemplateEngineResult(this.dataProvider, parentContext);
   	setProvider(provider);
   	
   	DataSet dataSetObject = getDataSet(provider, screen);
	
	// An empty data set gives a count of zero, so no buttons are added but the size is still
	// applied.
	subElementsCount = dataSetObject.getResultAsCollection(screen).size();
	
	if (itemTemplates == null) {
		itemTemplates = getSubViews();
	}
	for (int i = 0; i < subElementsCount; i++) {
		Context context = dataSetObject.getResultAsCollection(screen).get(i);
		for (com.selririx.mvf.parser.View view : itemTemplates) {
			try {
				radioItem radioObj = (radioItem) ((BaseView) view).clone();
				// Each clone gets a fresh map holding the row's values joined with the surrounding
				// context, so fields outside the row can still be rendered.
				radioObj.setContext(new MapContext().join(context).join(parentContext));
				View drawnView = radioObj.draw(activity, screen, screen.getHashToViewHandler());
				drawnView.setId(i + ID_COEF);
				radioGroup.addView(drawnView);
				// The check uses the row id set just above, so when several items are marked
				// selected the last one drawn stays checked.
				if(radioObj.isChecked())
					radioGroup.check(i + ID_COEF);
				views.add(radioObj);
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
		}
	}
	// The drawn clones become the sub views that populateAndroidView walks.
	setSubViewsList(views);
	
	Utility utility = new Utility(activity);
	
	// Width and height are templates rendered against the context, then resolved to pixels
	// relative to the parent.
	String localWidth = getMustacheTemplateEngineResult(this.width, this.getContext(screen));
	String localHeight = getMustacheTemplateEngineResult(this.height,
	this.getContext(screen));
	int viewWidth = utility.getViewWidth(this.getParent(), this,
			localWidth, x, this.getFlexibleMap());
	int viewHeight = utility.getViewHeight(this.getParent(), this,
			localHeight, y, this.getFlexibleMap());
	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
			viewWidth, viewHeight);
	radioGroup.setLayoutParams(params);
	utility.setViewSize(activity, this, this.getParent(), radioGroup,
	width, height, x, y, this.getFlexibleMap(),
			needSizeToFit);
	}
   
   	@Override
	protected String[] setAttributeArray() {
		return this.attributArray;
	}
   	
   	@Override
	public void invalidateSize(Activity activity) {
		super.invalidateSize(activity);
		applySizeToFeet(radioGroup);
	}
   	
   	@Override
	public void populateAndroidView(Activity activity, Context context,
			Screen screen, View androidView) throws IOException, MustacheException {
		// The row view's tag holds the handle map filled when the row was drawn.
		@SuppressWarnings("unchecked")
		HashMap<Integer, WeakReference<View>> hash = ((Container<View>) androidView.getTag()).getMap();
		
		for (com.selririx.mvf.parser.View view : getSubViews()) {
			if (view instanceof IListHandler) {
				((IListHandler)view).populateAndroidView(activity, context, screen, androidView);	
			}
		}
		
		setContext(context);
		
		// Retrieve the radioGroup view from the handle map.
		if (hash.containsKey(this.hashCode())) {
			radioGroup = (RadioGroup) hash.get(this.hashCode()).get();
			// The items are built again for the new row. The group keeps the layout params its
			// row gave it.
			if (radioGroup != null) {
				// initViewContent sets new layout params, so the row's params are saved here and
				// restored after it.
				ViewGroup.LayoutParams rowParams = radioGroup.getLayoutParams();
				// Clearing the check before removing the buttons keeps an old id from staying
				// checked on the rebuilt group.
				radioGroup.clearCheck();
				radioGroup.removeAllViews();
				initViewContent(activity, screen);
				radioGroup.setLayoutParams(rowParams);
			}
		}
	}
   	
}
