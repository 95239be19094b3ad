/*
 * Screen whose layout comes from markup text given through setScreenContent and parsed only when
 * the screen is applied to a root view. applyToRootView stores the activity and view, runs the
 * pre-condition commands and then the post-condition commands. It then parses the content into a
 * nested screen and applies that screen to the same root view. Layout queries and invalidation are
 * then forwarded to the nested screen, so they expect applyToRootView to have run. Views and
 * commands arrive through addScreenElement.
 */
package com.selririx.mvf.parser.beans.screen;

import android.app.Activity;
import android.view.ViewGroup;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.db.IDataBase;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Parser;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.View;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.PreConditionCommand;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class dynamicScreen extends BaseScreen {


    protected static final String TITLE_ATTR = "title";

	protected final String[] attributArray = new String[] { TITLE_ATTR };

    private String content = "";

    List<Command> commandsList;

    private ViewGroup rootView;

    private Activity activity;

    private Screen screen;

    protected String title;

    protected int screenHeight;

    /**
     * Keyed by element key in insertion order; a repeated key replaces the view but keeps its
     * original position.
     */
    protected LinkedHashMap<String, View> views;

    protected List<PreConditionCommand> preCommands;

    protected List<PostConditionCommand> postCommands;
    
    {
        views = new LinkedHashMap<String, View>();
        preCommands = new ArrayList<PreConditionCommand>();
        postCommands = new ArrayList<PostConditionCommand>();
    }

    private void parseSourceContent() throws MustacheException, IOException {
        screen = null;
        Parser parser = new Parser();
        // Any parse failure is rethrown as a RuntimeException rather than as a MustacheException
        // or IOException.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(content.getBytes());
        try {
            screen = parser.parse(inputStream);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        screen.applyToRootView(this.activity, this.rootView);
    }

    @Override
    public void addBackButton(List<Command> commands) {
        commandsList = commands;
    }

    @Override
    public void addScreenElement(String key, ScreenElement value, int kind) {
        // Other kinds are handled by the base screen.
        if (VIEW_TYPE == kind) {
            views.put(key, (View) value);
        } else if (COMMAND_TYPE == kind) {
            if (value instanceof PreConditionCommand) {
                preCommands.add((PreConditionCommand) value);
            } else if (value instanceof PostConditionCommand) {
                postCommands.add((PostConditionCommand) value);
            } else {
                // Commands of any other type stop element registration with an exception.
                throw new RuntimeException("Bad command type");
            }
        } else {
            super.addScreenElement(key, value, kind);
        }
    }

    @Override
    public boolean applyBackButton() throws MustacheException, IOException {
        boolean apply = false;
        if (commandsList != null) {
            for (Command command : commandsList) {
                // Commands run with no view and use the activity stored by applyToRootView. The
                // result is true whenever a list was set, even an empty one.
                command.applyTo(null, this.activity, this);
            }
            apply = true;
        }
        return apply;
    }

    @Override
    public android.view.View applyToRootView(Activity activity, ViewGroup rootView)
            throws MustacheException, IOException {
        this.activity = activity;
        this.rootView = rootView;

        // Both command lists run before the content is parsed, so they act on the root view as it
        // was passed in.
        for (PreConditionCommand command : preCommands) {
            command.applyTo(rootView, activity, this);
        }

        for (PostConditionCommand command : postCommands) {
            command.applyTo(rootView, activity, this);
        }

		parseSourceContent();
        return this.rootView;
    }

    @Override
    public int getComponentLayoutHeight() {
        // Returns 0 until the content has been parsed.
        return screen == null ? 0 : screen.getComponentLayoutHeight();
    }

    @Override
    public IDataBase getReadebleDatabaseForContext() {
    	return DBManager.getInstance().getDataBase();
    }

    @Override
    public int getScreenHeight() {
		// Requires applyToRootView to have run, because screen is null until then;
		// invalidateElementsSize and resetComponentLayoutData have the same precondition.
		return screen.getScreenHeight();
    }

    /**
     * @return the title
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * @return the views
     */
    protected LinkedHashMap<String, View> getViews() {
        return views;
    }

    @Override
    public void invalidate(Activity activity) {
        if (screen != null)
            screen.invalidate(activity);
    }

	@Override
	public void invalidateElementsSize(Activity activity) {
		screen.invalidateElementsSize(activity);
    }
    
    @Override
    public boolean isNeedToParce() {
    	return true;
    }

    @Override
	public void resetComponentLayoutData() {
		screen.resetComponentLayoutData();
	}
    
	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}
    
    @Override
    public void setScreenContent(String screenContent) {
        // Only stores the text; parsing waits for applyToRootView, so a later call takes effect
        // the next time the screen is applied.
        content = screenContent;
    }
}
