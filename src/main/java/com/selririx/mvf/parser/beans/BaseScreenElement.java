/*
 * Shared base for the nodes of the screen tree. It holds the parent link, root screen, child
 * views, commands, a provider name, template content and two data set maps. Template contexts are
 * built by walking parents up to the screen, with the element's own local data sets joined in.
 * getContent renders the stored content through the singleton Mustache engine using that context.
 * Data set lookup walks the same chain, and clone deep-copies sub-views, commands and local data
 * sets, re-parenting each copy onto the clone.
 */
package com.selririx.mvf.parser.beans;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MapContext;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.BaseParsableObject;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.View;
import com.selririx.mvf.parser.beans.command.BaseCommand;
import com.selririx.mvf.parser.beans.dataset.BaseDataSet;
import com.selririx.mvf.parser.beans.view.BaseView;
import com.selririx.mvf.utility.LayoutComporator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseScreenElement extends BaseParsableObject implements ScreenElement {
    private ScreenElement parent;
    private List<View> subViews;
    private List<Command> commands;
    private Screen root;
    private String provider;
    /**
     * Data sets owned by this element: their results are joined into every context it builds, and
     * clone copies them.
     */
    private HashMap<String, DataSet> localDatasets = new HashMap<String, DataSet>();
    /**
     * Data sets registered through addScreenElement under their node name; getContext looks them
     * up by provider name and getDataSet by id.
     */
    private HashMap<String, DataSet> elementDataSet = new HashMap<String, DataSet>();
    /**
     * Raw template text, rendered only through getContent.
     */
    private String content;

    @Override
    public void setParent(ScreenElement par) {
        this.parent = par;
    }

    @Override
    public void setRoot(Screen root) {
        this.root = root;
    }

    /**
     * Passes the click up to the parent, and an element with no parent ends the chain; every
     * parent must be a BaseScreenElement or the cast fails.
     */
    public void defaultClickAction() {
        if (getParent() != null) {
            ((BaseScreenElement) getParent()).defaultClickAction();
        }
    }

    /**
     * Creates the list lazily and re-sorts it with LayoutComporator on every call, so views added
     * since the last call also come back in layout order.
     */
    public List<View> getSubViews() {
        if (subViews == null) {
            subViews = new ArrayList<View>();
        }
        // Sorted through a copy and written back with set, which leaves running iterations valid.
        View[] sorted = subViews.toArray(new View[0]);
        Arrays.sort(sorted, new LayoutComporator());
        for (int i = 0; i < sorted.length; i++) subViews.set(i, sorted[i]);
        return subViews;
    }

    public List<Command> getCommands() {
        if (commands == null) {
            commands = new ArrayList<Command>();
        }
        return commands;
    }

    /**
     * Unlike getCommands, this returns null when no command was ever added and does not create the
     * list.
     */
    public List<Command> getCommandsList() {
        return commands;
    }

    @Override
    public String getID() {
        // Class name followed by the hash code, so two instances share an ID only if their hash
        // codes match.
        return this.getClass().getName() + this.hashCode();
    }

    @Override
    public Screen getRoot() {
        return root;
    }

    @Override
    public void addScreenElement(String nodeName, ScreenElement element, int nodeType) {
        // Only data set nodes are kept here; views and commands passed to this base version are
        // dropped, so subclasses must file them.
        if (nodeType == DATA_SET_TYPE) {
            this.elementDataSet.put(nodeName, (DataSet) element);
        }
    }

    protected String getContent(Screen ctx) throws MustacheException, IOException {
        return getMustacheTemplateEngineResult(content, getContext(ctx));
    }

    @Override
    public Context getContext(Screen lastScreen) throws MustacheException, IOException {
        return getContext(lastScreen, provider);
    }

    @Override
    public Context getContext(Screen lastScreen, String provider) throws MustacheException, IOException {
        Context globalCtx;
        // With a provider, the outer context comes from the matching own data set, else from the
        // parent asked for the same provider, else from the screen. For example, with provider
        // items and no own data set of that name, a parent that holds items supplies its result.
        if (provider != null) {
            DataSet dataSet = this.elementDataSet.get(provider);
            if (dataSet != null) {
                globalCtx = dataSet.getResult(lastScreen);
            } else if (getParent() != null) {
                globalCtx = getParent().getContext(lastScreen, provider);
            } else {
                // At the top of the tree lastScreen must be non-null, because its context is used.
                globalCtx = lastScreen.getContext();
            }
        } else {
            if (getParent() != null) {
                globalCtx = getParent().getContext(lastScreen);
            } else {
                globalCtx = lastScreen.getContext();
            }
        }
        // Each call builds a fresh MapContext and queries getResult of every local data set before
        // joining the outer context.
        MapContext innerCtx = new MapContext();
        for (Map.Entry<String, DataSet> ds : getLocalDataSet().entrySet()) {
            innerCtx.join(ds.getValue().getResult(lastScreen));
        }
        innerCtx.join(globalCtx);
        return innerCtx;
    }

    @Override
    public DataSet getDataSet(String id, Screen screen) {
        // Precedence: a local data set with the id wins, then one registered through
        // addScreenElement, then the parent chain, ending at the screen.
        DataSet ds = this.elementDataSet.get(id);
        if (localDatasets.containsKey(id)) {
            ds = localDatasets.get(id);
        } else if (ds == null) {
            if (getParent() != null) {
                ds = getParent().getDataSet(id, screen);
            } else {
                ds = screen.getDataSet(id);
            }
        }
        return ds;
    }

    public HashMap<String, DataSet> getLocalDataSet() {
        return localDatasets;
    }

    /**
     * Every render goes through the single shared MustacheTemplateEngine instance.
     */
    public String getMustacheTemplateEngineResult(String template, Context ctx) throws MustacheException {
        return MustacheTemplateEngine.getInstance().getRenderer(template, ctx);
    }

    @Override
    public ScreenElement getParent() {
        return this.parent;
    }

    @Override
    public void setProvider(String prv) {
        this.provider = prv;
    }

    @Override
    public Context getInnerContext() {
        // The base class returns null at the root, so a value only appears if some ancestor's
        // subclass overrides this.
        return getParent() != null ? getParent().getInnerContext() : null;
    }

    /**
     * Only local data sets are cleared, not those registered through addScreenElement or inherited
     * from parents.
     */
    public void clearLocalDatasets() {
        for (Map.Entry<String, DataSet> ds : getLocalDataSet().entrySet()) {
            ds.getValue().clearDataSetValues();
        }
    }

    public DataSet getLocalDataSet(String id) {
        return localDatasets.get(id);
    }

    /**
     * The list is stored as given, so the next getSubViews call sorts this same list in place.
     */
    public void setSubViewsList(List<View> list) {
        subViews = list;
    }

    @Override
    public void setListOfSequences(View view) {

    }

    public void setElementData(Screen screen) {

    }

    @Override
    public void setElementContent(String content) {
        this.content = content;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Fields other than sub-views, commands and local data sets keep what super.clone gave
        // them, including the elementDataSet map.
        BaseScreenElement object = (BaseScreenElement) super.clone();
        // getSubViews creates and sorts the list, so the copies are made in layout order.
        if (getSubViews() != null && !getSubViews().isEmpty()) {
            object.subViews = new ArrayList<View>(getSubViews().size());
            for (View m : getSubViews()) {
                // Each sub-view must be a BaseView to be cloned, and each copy is re-pointed at
                // the clone so lookups climb the copied tree.
                View view = (View) ((BaseView) m).clone();
                // create child element
                view.setParent(object);
                object.subViews.add(view);
            }
        }

        if (getCommands() != null && !getCommands().isEmpty()) {
            object.commands = new ArrayList<Command>(getCommands().size());
            for (Command m : getCommands()) {
                Command command = (Command) ((BaseCommand) m).clone();
                // create child element
                command.setParent(object);
                object.commands.add(command);
            }
        }
        if (!getLocalDataSet().isEmpty()) {
            object.localDatasets = new HashMap<String, DataSet>(getLocalDataSet().size());
            for (Map.Entry<String, DataSet> lds : getLocalDataSet().entrySet()) {
                DataSet ls = (DataSet) ((BaseDataSet) lds.getValue()).clone();
                // Each copied local data set is re-parented onto the clone and flagged with
                // markUpdateDSFlag before being stored under its original key.
                ls.setParent(object);
                ls.markUpdateDSFlag();
                object.localDatasets.put(lds.getKey(), ls);
            }
        }
        return object;
    }

}
