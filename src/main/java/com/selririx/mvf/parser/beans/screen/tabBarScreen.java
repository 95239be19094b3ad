/*
 * Wraps another screen with a tab bar. applyToRootView reads the tab list carried in the
 * activity's intent extras, or starts an empty list and marks the intent as the first tab bar. It
 * then runs the pre-commands, takes the file name and tabs from the first tabSequence view, and
 * runs the post-commands. Next it writes the file name and tabs back to the intent and, for a
 * SimpleMvfActivity, to its menu and screen info. Finally it loads the chosen screen into the same
 * container. Back, height, reset and resize calls go to that inner screen without a null check, so
 * they need applyToRootView first; only invalidate skips when the inner screen is missing.
 */
package com.selririx.mvf.parser.beans.screen;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.MVFUtility;
import com.selririx.mvf.ScreenObject;
import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.db.IDataBase;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Parser;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.View;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.PreConditionCommand;
import com.selririx.mvf.parser.beans.TabBarScreenElement;
import com.selririx.mvf.parser.beans.view.tab;
import com.selririx.mvf.parser.beans.view.tabSequence;
import com.selririx.mvf.viewcomponents.SimpleMvfActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class tabBarScreen extends BaseScreen implements Screen {
	public static final String TITLE_ATTR = "title";
	private String title;
	private String fileName;
	private Screen screen;
	private final String[] attributArray = {TITLE_ATTR};
	/**
	 * Null until applyToRootView, which fills it from the intent extra or with a new list.
	 */
	private ArrayList<tab> tabButtons;
	/**
	 * Becomes true the first time a tabSequence's buttons are copied, and nothing in this class
	 * sets it back.
	 */
	private boolean isTabsExists = false;

	/** All views (on screen elements) to display  */
	private LinkedList<View> views = new LinkedList<View>();
	List<Command> commandsList;
	private List<PreConditionCommand> preCommands = new ArrayList<PreConditionCommand>();
	private List<PostConditionCommand> postCommands = new ArrayList<PostConditionCommand>();
	private Activity activity;
	private ViewGroup rootView;
	private Parser parser;

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void addChilds(Activity activity) throws MustacheException, IOException {
		// The raw cast needs every view to be a TabBarScreenElement, or iteration throws. Only the
		// first tabSequence counts. The return stops the loop, so template arguments are set only
		// on views up to and including it.
		for (TabBarScreenElement v : (LinkedList<TabBarScreenElement>) (LinkedList) views) {
			v.setTemplEngineArguments();
			if (v instanceof tabSequence) {
				tabSequence sequence = (tabSequence) v;
				fileName = sequence.getFileName();
				tabButtons.clear();
				if (isTabsExists == false) {
					tabButtons.addAll(sequence.getTabButtons());
					isTabsExists = true;
				}
				return;
			}
		}
	}
	
	/**
	 * Returns the first selected tab's screen, or the first tab's when none is selected. An empty
	 * list throws IndexOutOfBoundsException.
	 */
	private String getSelectedScreenName(ArrayList<tab> tabButtonsList) {
		for (int i = 0; i < tabButtonsList.size(); i++) {
			if (tabButtonsList.get(i).isSelected()) {
				return tabButtonsList.get(i).getScreen();
			}
		}
	    return tabButtonsList.get(0).getScreen();
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

	@Override
	public void addBackButton(List<Command> commandsList) {
		this.commandsList = commandsList;
	}

	@Override
	public void addScreenElement(String name, ScreenElement element, int type) {
		// Non-view elements are routed by their class rather than by the type code.
		if (VIEW_TYPE == type) {
			views.add((View) element);
		} else if (element instanceof PreConditionCommand) {
			preCommands.add((PreConditionCommand) element);
		} else if (element instanceof PostConditionCommand) {
			postCommands.add((PostConditionCommand) element);
		} else {
			super.addScreenElement(name, element, type);
		}
	}

	@Override
	public boolean applyBackButton() throws MustacheException, IOException {
		return screen.applyBackButton();
	}

	@SuppressWarnings("unchecked")
	@Override
	public android.view.View applyToRootView(Activity act, ViewGroup container) throws MustacheException, IOException {
		rootView = container;
		this.activity = act;
		act.getWindow().setTitle(title != null ? title : "No Titile");

		// getExtras returns null when the intent has no extras, so the intent must carry some.
		tabButtons = (ArrayList<tab>) act.getIntent().getExtras().get("theTabBarButtons");

		if (tabButtons == null) {
			act.getIntent().putExtra("isFirstTabBar", true);
			tabButtons = new ArrayList<tab>();
		}
		for(PreConditionCommand command : preCommands) {
			command.applyTo(container, act, this);
		}

		addChilds(act);

		for(PostConditionCommand command : postCommands) {
			command.applyTo(container, act, this);
		}

		Intent intent = activity.getIntent();
		// Without a tabSequence file name, the selected tab decides, and with no tabs at all this
		// throws.
		if (fileName == null) {
			fileName = getSelectedScreenName(tabButtons);
		}
		intent.putExtra("fileNameAttr", fileName);
		intent.putExtra("theTabBarButtons", tabButtons);
		if (act instanceof SimpleMvfActivity) {
			((SimpleMvfActivity)act).addNewMenuItem(tabButtons);
			((SimpleMvfActivity)act).invalidateMenu();
		}
		ScreenObject screenObject = new ScreenObject();
		screenObject.setFileName(fileName);
		screenObject.setTabsList(tabButtons);
		if (act instanceof SimpleMvfActivity) {
			((SimpleMvfActivity)act).updateScreenInfo(screenObject);
		}
		// The previous inner screen is dropped, so the load below receives null and builds a new
		// one with a fresh Parser.
		if (screen != null) {
			screen = null;
		}
		parser = new Parser();
		screen = MVFUtility.getInstance(parser).applyToRootView(fileName, act, screen, container);
		return rootView;
	}


	@Override
	public IDataBase getReadebleDatabaseForContext() {
		return DBManager.getInstance().getDataBase();
	}

	@Override
	public int getScreenHeight() {
		return screen.getScreenHeight();
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void invalidate(Activity activity) {
		if (screen != null) {
			screen.invalidate(activity);
		}
	}

	@Override
	public void resetComponentLayoutData() {
		screen.resetComponentLayoutData();
	}

	@Override
	public ListView getCellSequenceList() {
		// The inner screen must be an instance of the screen class for this cast to succeed.
		return ((screen) screen).getCellSequenceList();
	}

	@Override
	public void invalidateElementsSize(Activity activity) {
		screen.invalidateElementsSize(activity);
	}

	@Override
	public ArrayList<tab> getTabButtons() {
		return tabButtons;
	}
}
