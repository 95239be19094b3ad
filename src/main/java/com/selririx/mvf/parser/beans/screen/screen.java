/*
 * Builds an Android screen from parsed elements: addScreenElement collects named views into an
 * insertion-ordered map and sorts commands into pre-condition and post-condition lists.
 * applyToRootView has to run first, because it stores the activity and container, mounts one
 * CustomRelativeLayout that fills the container, and runs the pre-commands. invalidate then queues
 * a message on a Handler. That handler sorts the views by z, draws each one into the layout
 * (non-empty bars go to the root view instead), runs the post-commands, refreshes the bars and
 * notifies an activity that is a Listener. invalidateElementsSize recomputes the usable height and
 * asks every view to resize.
 */
package com.selririx.mvf.parser.beans.screen;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Listener;
import com.selririx.mvf.R;
import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.db.IDataBase;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.View;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.PreConditionCommand;
import com.selririx.mvf.parser.beans.view.Bar;
import com.selririx.mvf.parser.beans.view.BaseView;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.CustomRelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provide a begin point to create a layout 
 * 
 */
public class screen extends BaseScreen  {
	/**
	 * TITLE_ATTR is a compile-time constant, so its value is already inlined here even though it
	 * is declared below.
	 */
	protected final String[] attributArray = { 	TITLE_ATTR };
	/** View map: that contain the mapping between the views and its names 	 */
	protected LinkedHashMap<String, View> views = new LinkedHashMap<String, View>();
	protected final static String TITLE_ATTR = "title";
	/** Parameter to modify layout size or position */
	private RelativeLayout.LayoutParams relativeParams;
	/**
	 * Set by initScreenHeight. screenHeight is the display height minus every Bar's height, unless
	 * the component layout reports a size change.
	 */
	protected int screenWidth;
	protected int screenHeight;
	/**
	 * Created on the first applyToRootView and reused after that, so it is null before then, and
	 * every method that touches it needs that call first.
	 */
	private CustomRelativeLayout componentLayout;
	/** All events to execute "before" screen is drawn 	 */
	protected List<PreConditionCommand> preCommands = new ArrayList<PreConditionCommand>();
	/** All events to execute "after" screen is drawn 	 */
	protected List<PostConditionCommand> postCommands = new ArrayList<PostConditionCommand>();
	/**
	 * Replaced by applyToRootView, invalidate and invalidateElementsSize. The handlers read
	 * whichever activity was stored last when their message runs.
	 */
	private Activity activity;
	/** Title of this screen */
	protected String title;
	
	/** 'Back' command of this layout */
	List<Command> commandsList;
	
	/** Last editable view */
	private android.view.View lastEditableView;
	/**
	 * The container given to applyToRootView. Bars attach here and post-commands receive it.
	 */
	private ViewGroup rootView;


	/**
	 * Add's all child to parent layout.
	 * @param activity 
	 * @throws IOException 
	 * @throws MustacheException 
	 */
	@SuppressWarnings("deprecation")
	private void addChilds(Activity activity) throws MustacheException, IOException {
		// Cleared first so a redraw does not add the same children twice.
		componentLayout.removeAllViews();
		initScreenHeight();
		// Children added later are drawn on top in a RelativeLayout, so sorting by ascending z
		// puts higher z above.
		sortViews();
		for(Map.Entry<String, View> entry : views.entrySet()) {
			View view = entry.getValue();
			android.view.View element = entry.getValue().draw(activity, this, getHashToViewHandler());
			ViewGroup.LayoutParams lp = element.getLayoutParams();
			if (view instanceof Bar) {
				setBarPanel(view, element);
			} else {
				RelativeLayout.LayoutParams params;
				// Existing params are copied. A ViewGroup without params takes the BaseView size,
				// with 0 meaning FILL_PARENT, so width 0 and height 120 gives FILL_PARENT by 120.
				// Any other element wraps its content.
				if (lp != null) {
					params = new RelativeLayout.LayoutParams(lp);
				} else if (element instanceof ViewGroup) {
					if (view instanceof Bar) {
						setBarPanel(view, element);
						continue;
					} else {
						int height = ((BaseView)view).getViewHeight() == 0 ? ViewGroup.LayoutParams.FILL_PARENT :((BaseView)view).getViewHeight();
						int width = ((BaseView)view).getViewWidth() == 0 ? ViewGroup.LayoutParams.FILL_PARENT :((BaseView)view).getViewWidth();
						params = new RelativeLayout.LayoutParams(width, height);
					}
				} else {
					params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// Placement comes only from the margins, which are the x and y offsets from the
				// layout's top-left corner. Every non-Bar view must be a BaseView or these casts
				// throw.
				params.leftMargin = ((BaseView)view).getXPosition();
				params.topMargin = ((BaseView)view).getYPosition();
				element.setLayoutParams(params);
				componentLayout.addView(element, params);
			}
		}
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

	/**
	 * The drawn element of a Bar must be a ViewGroup. A bar with no children is attached nowhere,
	 * neither to the root view nor to the layout.
	 */
	private void setBarPanel(View view, android.view.View element) {
		if(((ViewGroup) element).getChildCount() > 0 && view instanceof Bar) {
			((Bar)view).addBarToView(element, rootView);
		}
	}
	
	/**
	 * Sorts the views by their z value, keeping names and views together.
	 */
	private void sortViews() {
		// Bubble sort on parallel name and view arrays. Each pass moves the largest z to the end,
		// so counter shortens the next pass. Because the test is strict, views with equal z keep
		// their insertion order. For z values 3,1,2 the first pass gives 1,2,3 and the second pass
		// swaps nothing. An empty map skips the loop. toArray into BaseView[] throws if any value
		// is not a BaseView.
		LinkedHashMap<String, View> translateMap = new LinkedHashMap<String, View>();
		BaseView[] arrayViews;
		String[] arrayZ;
		
		arrayZ = new String[views.size()];
		arrayViews = new BaseView[views.size()];
		
		views.keySet().toArray(arrayZ);
		views.values().toArray(arrayViews);
		
		int counter = 0;
		boolean swapped = true;
		while (swapped) {
			counter++;
			swapped = false;
			for (int i = 0; i < arrayZ.length - counter; i++) {
				if (arrayViews[i].getZ() > arrayViews[i + 1].getZ()) {
					BaseView tempView = arrayViews[i];
					String tempViewName = arrayZ[i];
					arrayViews[i] = arrayViews[i + 1];
					arrayZ[i] = arrayZ[i + 1];
					arrayViews[i + 1] = tempView;
					arrayZ[i + 1] = tempViewName;

					swapped = true;
				}
			}
		}
		
		for (int i = 0; i < arrayZ.length; i++) {
			translateMap.put(arrayZ[i], arrayViews[i]);
		}
		// The field now points to a new map, so a map obtained earlier from getViews no longer
		// follows later changes.
		views = translateMap;
	}

	@Override
	public void resetComponentLayoutData() {
		componentLayout.resetAllData();
	}

	@Override
	public void addBackButton(List<Command> commandsList) {
		this.commandsList = commandsList;
	}

	@Override
	public void addScreenElement(String name, ScreenElement element, int type) {
		// Other types go to BaseScreen. A repeated name replaces the earlier view.
		if (VIEW_TYPE == type) {
			views.put(name, (View) element);
		} else if (COMMAND_TYPE == type) {
			// A COMMAND_TYPE element must be one of the two command kinds, or registration fails.
			if (element instanceof PreConditionCommand) {
				preCommands.add((PreConditionCommand) element);
			} else if (element instanceof PostConditionCommand) {
				postCommands.add((PostConditionCommand) element);
			} else {
				throw new RuntimeException("Bad command type");
			}
		} else {
			super.addScreenElement(name, element, type);
		}
	}

	@Override
	public boolean applyBackButton() throws MustacheException, IOException {
		// Returns false when addBackButton was never called. Otherwise it runs each command with a
		// null view and returns true, even when the list is empty.
		if (commandsList == null) {
			return false;
		}
		for(Command command : commandsList) {
			command.applyTo(null, activity, this);
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	public android.view.View applyToRootView(Activity act, ViewGroup container) throws MustacheException, IOException {
		this.activity = act;
		this.rootView = container;
		
		relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		if (componentLayout == null) {
			this.componentLayout = new CustomRelativeLayout(act);
		}
		componentLayout.setId(2);

		// The container is left with only the component layout. Pre-commands run after it is
		// mounted but before any view is drawn, since drawing waits for invalidate.
		container.removeAllViews();
		container.addView(componentLayout, relativeParams);
		
		for(PreConditionCommand command : preCommands) {
			command.applyTo(container, act, this);
		}
		container.setBackgroundColor(act.getResources().getColor(R.color.screen_background_color));
		return this.rootView;
	}

	public Activity getActivity() {
		return activity;
	}

	@Override
	public int getComponentLayoutHeight() {
		return componentLayout.getLayoutHeight();
	}

	public android.view.View getLastEditableView() {
		return lastEditableView;
	}


	@Override
	public IDataBase getReadebleDatabaseForContext() {
		return DBManager.getInstance().getDataBase();
	}

	@Override
	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	@Override
	public String getTitle() {
		return title;
	}
	
	/**
	 * @return The mapping of views inside the screen
	 */
	public LinkedHashMap<String, View> getViews() {
		return views;
	}

	/**
	 * For example, a display height of 1280 with one 100-pixel Bar gives 1180. Requires activity
	 * and componentLayout to be set.
	 */
	public void initScreenHeight() {
		Utility utility = new Utility(activity);
		int height = utility.getDisplayHeight();
		int width = utility.getDisplayWidth(activity);
		screenHeight = height;
		screenWidth = width;

		for (String key : views.keySet()) {
			View v = views.get(key);
			if (!componentLayout.isScreenSizeChanged()) {
				if (v instanceof Bar) {
					screenHeight -= ((Bar)v).getBarHeight(activity);
				}
			}
		}
	}

	/**
	 * Resets the data flag and redraws the screen
	 */
	@Override
	public void invalidate(Activity activity) {
		this.activity = activity;
		try {
			// Drawing is queued as a message rather than done here. A checked failure from
			// resetDataFlag is rethrown unchecked.
			resetDataFlag();
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void invalidateElementsSize(Activity activity) {
		this.activity = activity;
		initScreenHeight();
		try {
			invalidateSizeHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Only resizes the existing views. It does not rebuild children or rerun any command.
	 */
	private Handler invalidateSizeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			for (Map.Entry<String, View> e : views.entrySet()) {
				e.getValue().invalidateSize(activity);
			}
			if (activity instanceof Listener) {
				((Listener) activity).drawFinished();
			}
		}
	};
	
	public void setLastEditableView(android.view.View lastEditableView) {
		this.lastEditableView = lastEditableView;
	}

	/**
	 * This handler communicate a drawing done between the
	 * activity and the onscreenElement
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The order matters: children exist before post-commands run, and bars are re-measured
			// after both. Any failure is rethrown unchecked out of handleMessage.
			try {
				addChilds(activity);
				for(PostConditionCommand command : postCommands) {
					command.applyTo(rootView, activity, screen.this);
				}
				updateBars(activity);
				if (activity instanceof Listener) {
					((Listener) activity).drawFinished();
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	};
	
	/**
	 * Only Bar views are resized here.
	 */
	public void updateBars(Activity act) {
		for (Map.Entry<String, View> entry : views.entrySet()) {
			View view = entry.getValue();
			if (view instanceof Bar) {
				view.invalidateSize(act);
			}
		}
	}
}
