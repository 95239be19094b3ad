/*
 * Shows one of several case commands depending on a rendered condition, like a switch statement.
 * Case commands arrive through addScreenElement keyed by their condition text and are kept in
 * subCommands; initViewContent renders those keys so they can be matched by value. processCommands
 * and populateAndroidView render the condition attribute, pick the command stored under that value
 * or else under "default", and apply it to the RelativeLayout. populateAndroidView does this for a
 * reused list row taken from the row's view map. clone gives each copy its own map of cloned
 * commands whose parent is the copy.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.BaseScreenElement;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <code>switchView</code> class represents all the view options for the
 * switch-case structure
 */
public class switchView extends BaseView implements IListHandler {
    /**
     * SELECTED attribute name
     */
    public static final String SELECTED = "selected";
    /**
     * CONDITION attribute defines the condition used to switch between the
     * cases
     */
    public static final String CONDITION = "condition";
    /**
     * Constant defines the default case of the switch
     */
    private final String DEFAULT_CONDITON = "default";
    /**
     * Array of attributes used to designate the allowed attribute's name under
     * the <switchView> XML tag
     */
    private final String[] attributArray = { SELECTED, CONDITION };
    /**
     * Field holds the value of the attribute defined in the XML under the tag
     * with name designated by CONDITION
     */
    private String condition;
    /**
     * Command to be run depending on a specific condition
     */
    private Command commandToRun;
    /**
     * Instance of the object which will be returned for drawing.
     */
    private RelativeLayout switchViewLayout;
    private HashMap<String, View> caseViews = new HashMap<String, View>();
    private HashMap<String, Command> subCommands = new HashMap<String, Command>();

    /**
     * Sizes the layout from its attributes first; then, if the rendered needSizeToFit value counts
     * as true, replaces its layout params with wrap-content in both directions.
     */
    private void setLayoutParams(Activity activity, Screen root, Utility utility) throws MustacheException, IOException {

	int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
	utility.setViewSize(activity, this, getParent(), switchViewLayout, width, height, x, y, getFlexibleMap(), this.needSizeToFit);
	String needSizeToFitAttr = this.needSizeToFit;
	if (needSizeToFitAttr != null) {
	    String needSizeToFitRenderer = getMustacheTemplateEngineResult(needSizeToFitAttr, getContext(root));
	    // The rendered value counts as true if it starts with "Y" (any case), equals "'1'", or
	    // parses to a nonzero integer. Any other value, such as "N" or "false", counts as false.
	    try {
		// The tests short-circuit, so parseInt runs only when the first two fail: "yes" is true
		// without parsing, "0" is false, "2" is true.
		if (needSizeToFitRenderer.toUpperCase().startsWith("Y") || "'1'".equals(needSizeToFitRenderer) || Integer.parseInt(needSizeToFitRenderer) != 0) {
		    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(wrapContent, wrapContent);
		    switchViewLayout.setLayoutParams(layoutParams);
		}
	    } catch (NumberFormatException e) {
		// not a number, so the layout keeps its size
	    }
	}
    }

    @Override
    public void addScreenElement(String attrName, ScreenElement element, int elementType) {
	// element type 2 is a command, 0 is a data set
	if (COMMAND_TYPE == elementType) {
	    this.subCommands.put(attrName, (Command) element);
	} else {
	    if (elementType == DATA_SET_TYPE) {
		super.getLocalDataSet().put(attrName, (DataSet) element);
	    } else {
		super.addScreenElement(attrName, element, elementType);
	    }
	}
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object clone() throws CloneNotSupportedException {
	switchView clone = (switchView) super.clone();
	Iterator<Map.Entry<String, Command>> iter = this.subCommands.entrySet().iterator();
	// A new map is built so the copy's cases can change without touching this instance's map.
	clone.subCommands = new HashMap<String, Command>();
	while (iter.hasNext()) {
	    Map.Entry<String, Command> pairs = iter.next();
	    Command command = ((Command) ((BaseScreenElement) pairs.getValue()).clone());
	    // The cloned command's parent is set to the copy rather than this instance.
	    command.setParent(clone);
	    clone.subCommands.put(pairs.getKey(), command);
	}
	return clone;
    };

    @Override
    protected View createView(Activity activity, Screen root) {
	switchViewLayout = new RelativeLayout(activity);
	try {
	    initViewContent(activity, root);
	} catch (MustacheException renderException) {
	    Log.e("switchView", "Error durring initViewContent()");
	} catch (IOException ioException) {
	    Log.e("switchView", "Error durring initViewContent()");
	}
	return switchViewLayout;
    }

    @Override
    public void initViewContent(Activity activity, Screen root) throws MustacheException, IOException {
	Utility utility = new Utility(activity);
	setLayoutParams(activity, root, utility);
	// Keys are copied into an array first because the loop adds and removes map entries, which
	// would break iteration over the live key set.
	String[] subCommandes = this.subCommands.keySet().toArray(new String[this.subCommands.size()]);
	Set<String> toRemove = new HashSet<String>();
	// re-key the cases by their rendered condition values
	for (String condition : subCommandes) {
	    String result;
	    try {
		// Keys are rendered against the root's context, so a key such as {{kind}} with kind "list"
		// is moved to "list" and can then be found by the rendered condition.
		result = MustacheTemplateEngine.getInstance().getRenderer(condition, getContext(getRoot()));
	    } catch (Exception e) {
		throw new RuntimeException(e);
	    }
	    // Re-keying lasts: afterwards the template text is no longer a key, so a later call
	    // renders only the already-rendered value. A rendered value equal to another key replaces
	    // that key's command.
	    if (!result.equals(condition)) {
		this.subCommands.put(result, this.subCommands.get(condition));
		toRemove.add(condition);
		this.subCommands.remove(condition);
	    }
	}
    }

    @Override
    public void invalidateSize(Activity activity) {
	resetElementsSizes(activity);
	Utility utility = new Utility(activity);
	if (switchViewLayout == null) {
	    createView(activity, getRoot());
	}

	utility.setViewSize(activity, this, getParent(), switchViewLayout, width, height, x, y, getFlexibleMap(), needSizeToFit);
	this.applySizeToFeet(switchViewLayout);
	for (com.selririx.mvf.parser.View view : getSubViews()) {
	    view.invalidateSize(activity);
	}
	for (String conditionKey : subCommands.keySet()) {
	    Command command = this.subCommands.get(conditionKey);
	    for (com.selririx.mvf.parser.View view : ((BaseScreenElement) command).getSubViews()) {
		// Only case views that have been drawn, and so have a currentView, are resized.
		if (((BaseView) view).currentView != null) {
		    view.invalidateSize(activity);
		}
	    }
	}
	if (commandToRun != null) {
	    commandToRun.invalidateSize(activity);
	}
    }

    @Override
    public void populateAndroidView(Activity activity, Context context, Screen root, View view) throws IOException, MustacheException {
	Container container = (Container) view.getTag();
	HashMap<Integer, WeakReference<View>> map = container.getMap();
	this.getSubViews();
	setContext(context);
	if (map.containsKey(this.hashCode())) {
	    switchViewLayout = (RelativeLayout) map.get(this.hashCode()).get();
	} else {
	    createView(activity, root);
	}
	String conditionToRun = getMustacheTemplateEngineResult(condition, context);
	// The row's context is joined into the screen's context before the case command is applied.
	root.getContext().join(context);
	commandToRun = subCommands.get(conditionToRun);
	// With no match and no "default" case, nothing is applied and the layout keeps its current
	// content.
	if (commandToRun == null) {
	    commandToRun = subCommands.get(DEFAULT_CONDITON);
	}
	if (commandToRun != null) {
	    commandToRun.applyTo(switchViewLayout, activity, root);
	}
	// List-handling subviews of every case are populated, not only those of the selected one.
	for (String conditionKey : subCommands.keySet()) {
	    Command command = this.subCommands.get(conditionKey);
	    for (com.selririx.mvf.parser.View sub : ((BaseScreenElement) command).getSubViews()) {
		if (sub instanceof IListHandler) {
		    ((IListHandler) sub).populateAndroidView(activity, context, root, view);
		}
	    }
	}
    }

    @Override
    protected void processCommands(View currentView, Activity activity, Screen root) throws MustacheException, IOException {
	String renderedCondition = getMustacheTemplateEngineResult(this.condition, getContext(root));
	commandToRun = subCommands.get(renderedCondition);
	if (commandToRun == null) {
	    commandToRun = subCommands.get(DEFAULT_CONDITON);
	}
	if (commandToRun != null) {
	    commandToRun.applyTo(currentView, activity, root);
	    invalidateSize(activity);
	}
    }

    @Override
    protected String[] setAttributeArray() {
	return attributArray;
    }
}
