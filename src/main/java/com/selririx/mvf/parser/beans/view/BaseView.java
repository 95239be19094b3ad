/*
 * Abstract base for parsed screen elements that turn string layout attributes into an Android
 * view. draw clears position state, creates the view once through the subclass createView or
 * detaches the reused one, and renders the hidden template through mustache. It then resolves
 * positions and sizes through Utility and installs RelativeLayout params. Next it draws sub views
 * into the view when it is a ViewGroup, and finally applies commands. Children size themselves
 * from the parent's computed viewWidth and viewHeight, so a parent must be sized before its sub
 * views. Touches on the view notify the registered listeners.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MapContext;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Event;
import com.selririx.mvf.Listener;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.ParametrizableLayout;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.View;
import com.selririx.mvf.parser.beans.BaseScreenElement;
import com.selririx.mvf.parser.beans.screen.screen;
import com.selririx.mvf.utility.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base view class. It contain all attributes for all types of view element.
 *
 */
public abstract class BaseView extends BaseScreenElement implements View, Cloneable, Event {

    private static final String NEED_SIZE_TO_FIT = "needSizeToFit";

    public static final String NEED_SIZE_HEIGHT_TO_FIT = "needSizeHeightToFit";
    public static final String NEED_SIZE_WIDTH_TO_FIT = "needSizeWidthToFit";

    /**
     * When true, resetAttributes clears x, y and the four flexible margins before sizing. This
     * happens in both drawCurrentElement and setViewSizeHelper.
     */
    protected boolean ignoreAttr;

    private static final String LAYOUT_ORDER = "layoutOrder";
    public static final String HIDDEN_ATR = "hidden";

    private static final String WIDTH_ATTR = "width";
    private static final String HEIGHT_ATTR = "height";
    private static final String X_ATTR = "x";
    private static final String Y_ATTR = "y";
    private static final String Z_ATTR = "z";

    public static final String FLEXIBLE_WIDTH = "flexibleWidth";
    public static final String FLEXIBLE_HEIGHT = "flexibleHeight";
    public static final String FLEXIBLE_TOP_MARGIN = "flexibleTopMargin";
    public static final String FLEXIBLE_BOTTOM_MARGIN = "flexibleBottomMargin";
    public static final String FLEXIBLE_LEFT_MARGIN = "flexibleLeftMargin";
    public static final String FLEXIBLE_RIGHT_MARGIN = "flexibleRightMargin";

    /**
     * Returned boxed by getOnTextChangeDelay.
     */
    private static final long TEXT_CHANGE_WAIT_DELAY = 0;

    // width and height
    protected String width;
    protected String height;

    // position of element
    protected String x;
    protected String y;

    protected String z;

    public boolean isViewUpdated;

    // margins
    protected String flexibleWidth;
    protected String flexibleHeight;
    /**
     * getBooleanMarker turns null into true but "xxx" into false, so by default the top margin is
     * the one margin reported as not flexible until a value is set or resetAttributes clears it.
     */
    protected String flexibleTopMargin = "xxx";
    protected String flexibleBottomMargin;
    protected String flexibleLeftMargin;
    protected String flexibleRightMargin;

    // margin size
    protected int topMarginInt = -1;
    protected int bottomMarginInt = -1;
    protected int leftMarginInt = -1;
    protected int rightMarginInt = -1;
    protected int flexibleHeightInt = -1;
    protected int flexibleWidthInt = -1;

    protected String layoutOrder;
    protected String needSizeToFit;
    protected String needSizeHeightToFit;
    protected String needSizeWidthToFit;

    private String hidden;

    /**
     * Hold the computed size only when an explicit height or width attribute was resolved;
     * otherwise drawCurrentElement replaces a value of zero or below with WRAP_CONTENT or
     * MATCH_PARENT, and that value is kept across later draws.
     */
    private int viewLayoutHeight = 0;
    private int viewLayoutWeigt = 0;

    /**
     * Pixel size computed by setViewSizeHelper; sub views read these as their parent dimensions in
     * resetElementsSizes.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * -1 means "not computed yet"; setElementPositions only fills a coordinate that is still -1,
     * and drawCurrentElement resets both to -1 so each draw recomputes them.
     */
    private int xPosition = -1;
    private int yPosition = -1;

    private String content;

    /**
     * Created lazily in resetElementsSizes and replaced with a fresh instance for the current
     * activity at the start of drawCurrentElement.
     */
    private Utility utility;

    /**
     * Notified in insertion order by notifyListeners; addListener refuses duplicates.
     */
    private List<Listener> listeners = new ArrayList<Listener>();

    // field that contain resolved mustache content
    private Context ctx;

    /**
     * Created on the first draw and reused by later draws after being detached from its previous
     * parent.
     */
    public android.view.View currentView;

    /**
     * Returned unchanged by both getAttributArray and the final getParentAttributeArray.
     */
    private final String[] attributArray = new String[]{
        X_ATTR, Y_ATTR, WIDTH_ATTR, HEIGHT_ATTR, FLEXIBLE_TOP_MARGIN, FLEXIBLE_BOTTOM_MARGIN,
        FLEXIBLE_LEFT_MARGIN, FLEXIBLE_RIGHT_MARGIN, FLEXIBLE_HEIGHT, FLEXIBLE_WIDTH, LAYOUT_ORDER,
        HIDDEN_ATR, NEED_SIZE_TO_FIT, Z_ATTR, NEED_SIZE_HEIGHT_TO_FIT, NEED_SIZE_WIDTH_TO_FIT};

    public BaseView() {
        super();
    }

    /**
     * Called at the start of draw so every local data set is flagged before the element and its
     * sub views render.
     */
    private void markUpdateLocalDSFlag() {
        // mark all local data sets for update
        for (Map.Entry<String, DataSet> datasetNameToData : getLocalDataSet().entrySet()) {
            datasetNameToData.getValue().markUpdateDSFlag();
        }
    }

    /**
     * Null counts as true; otherwise Boolean.valueOf gives true only for "true" in any case, so
     * "1", "Y" or "yes" all give false.
     */
    private Boolean getBooleanMarker(String attribute) {
        Boolean marker;
        if (attribute == null) {
            marker = true;
        } else {
            marker = Boolean.valueOf(attribute);
        }
        return marker;
    }

    public void getView() {

    }

    public String[] getAttributArray() {
        return attributArray;
    }

    /**
     * Missing z yields 0, and a non-integer such as "top" is logged and also yields 0, while "3"
     * yields 3; sortSubViews orders sub views by this value.
     */
    public int getZ() {
        int zValue;
        if (z == null) {
            zValue = 0;
        } else {
            zValue = parseZ();
        }
        return zValue;
    }

    private int parseZ() {
        int result = 0;
        try {
            result = Integer.parseInt(z);
        } catch (NumberFormatException e) {
            Log.e("BaseView", "NumberFormatException in getZ()");
        }
        return result;
    }

    public int getBottomMarginInt() {
        return bottomMarginInt;
    }

    public String getContent() {
        return content;
    }

    /**
     * With a stored ctx, builds a MapContext by joining each local data set's result, then ctx,
     * then the superclass context, in that order; without ctx only the superclass context is
     * returned and local data sets are not joined.
     */
    @Override
    public Context getContext(Screen root) throws MustacheException, IOException {
        // overridden method for enable context ctx

        Context context;

        if (ctx != null) {

            MapContext mc = new MapContext();
            for (Map.Entry<String, DataSet> datasetNameToData : getLocalDataSet().entrySet()) {
                mc.join(datasetNameToData.getValue().getResult(root));
                Log.d("Map key:", "" + datasetNameToData.getKey());
                Log.d("Map value:", "" + datasetNameToData.getValue());
            }
            mc.join(ctx);
            context = mc.join(super.getContext(root));
        } else {
            context = super.getContext(root);
        }

        return context;
    }

    public int getFlexibleHeightInt() {
        return flexibleHeightInt;
    }

    public String getFlexibleLeftMargin() {
        return flexibleLeftMargin;
    }

    /**
     * Builds a new map on every call keyed by the six flexible attribute names; for example an
     * unset flexibleWidth maps to true and "false" maps to false.
     */
    protected HashMap<String, Boolean> getFlexibleMap() {
        HashMap<String, Boolean> flexibleMap = new HashMap<String, Boolean>();
        flexibleMap.put(FLEXIBLE_BOTTOM_MARGIN, getBooleanMarker(flexibleBottomMargin));
        flexibleMap.put(FLEXIBLE_TOP_MARGIN, getBooleanMarker(flexibleTopMargin));
        flexibleMap.put(FLEXIBLE_LEFT_MARGIN, getBooleanMarker(flexibleLeftMargin));
        flexibleMap.put(FLEXIBLE_RIGHT_MARGIN, getBooleanMarker(flexibleRightMargin));
        flexibleMap.put(FLEXIBLE_WIDTH, getBooleanMarker(flexibleWidth));
        flexibleMap.put(FLEXIBLE_HEIGHT, getBooleanMarker(flexibleHeight));
        return flexibleMap;
    }

    public int getFlexibleWidthInt() {
        return flexibleWidthInt;
    }

    public String getHidden() {
        return hidden;
    }

    /**
     * Caches the superclass inner context into ctx on first use, which also makes later getContext
     * calls take the joining branch.
     */
    public Context getInnerContext() {

        if (ctx == null) {
            ctx = super.getInnerContext();
        }

        return ctx;
    }

    public String getLayoutOrder() {
        return layoutOrder;
    }

    public int getLeftMarginInt() {
        return leftMarginInt;
    }

    public String getNeedSizeToFit() {
        return needSizeToFit;
    }

    public Long getOnTextChangeDelay() {
        return TEXT_CHANGE_WAIT_DELAY;
    }

    @Override
    public final String[] getParentAttributeArray() {
        return attributArray;
    }

    /**
     * Sums xPosition of this element and, recursively, of every ancestor; each ancestor must be a
     * BaseView for the cast to succeed. Positions 10 and 20 give 30, and an uncomputed position
     * contributes -1.
     */
    public int getParentsPadding() {
        int sumPadding = getXPosition();
        ScreenElement par = getParent();
        if (par != null) {
            sumPadding += ((BaseView) par).getParentsPadding();
        }
        return sumPadding;
    }

    public int getRightMarginInt() {
        return rightMarginInt;
    }

    public int getTopMarginInt() {
        return topMarginInt;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getWidthForNaviBar(Activity activity) {
        return -1;
    }

    public int getXPosition() {
        return xPosition;
    }

    public int getYPosition() {
        return yPosition;
    }

    /**
     * True only when currentView is a ViewGroup and some sub view that implements ITableElement
     * itself reports hasChild; sub views of other types are not consulted.
     */
    public boolean hasChild() {
        if (currentView instanceof ViewGroup) {
            for (View o : getSubViews()) {
                if ((o instanceof ITableElement) && o.hasChild()) {
                    return true;
                }
            }

            return false;

        } else {
            return false;
        }
    }

    public abstract void initViewContent(Activity activity, Screen source) throws MustacheException, IOException;

    public void initializeElementData(Screen root) {

    }

    /**
     * method that recalculates sizes of current view and all its sub views.
     *
     * @param activity Activity
     */
    @Override
    public void invalidateSize(Activity activity) {
        // Does nothing before the first draw. Own sizes are recomputed first and the raw attribute
        // strings passed to Utility.setViewSize, then sub views recurse, so each child reads its
        // parent's updated viewWidth and viewHeight. xPosition and yPosition are not reset here,
        // so existing positions are kept.
        if (currentView != null) {
            resetElementsSizes(activity);
            new Utility(activity).setViewSize(activity, this, getParent(), currentView, width, height, x, y,
                getFlexibleMap(), needSizeToFit);
            for (View subView : getSubViews()) {
                subView.invalidateSize(activity);
            }
        }
    }

    public boolean isIgnoreAttr() {
        return ignoreAttr;
    }

    /**
     * Depends on needSizeToFit alone; only "1" or "Y" after trimming count, so "y" or "true" give
     * false.
     */
    public boolean isSizeHeightToFit() {
        return needSizeToFit != null && ("1".equals(needSizeToFit.trim()) || "Y".equals(needSizeToFit.trim()));
    }

    /**
     * Needs both needSizeToFit and needSizeWidthToFit to be "1" or "Y" after trimming; setting
     * only needSizeWidthToFit gives false.
     */
    public boolean isSizeWidthToFit() {
        return (needSizeToFit != null && ("1".equals(needSizeToFit.trim()) || "Y".equals(needSizeToFit.trim())))
            && (needSizeWidthToFit != null && ("1".equals(needSizeWidthToFit.trim()) || "Y".equals(needSizeWidthToFit.trim())));
    }

    /**
     * Checks run left to right and the first true one wins. Text starting with "y" or "Y" hides, the quoted "'1'"
     * hides, and any nonzero integer such as "2" hides. "0" shows, and text that is not a number,
     * such as "no", shows because the parse failure is caught.
     */
    public boolean isViewInvisible(String hiddenMark) {
        boolean result = false;
        // Null leaves the view shown, and surrounding whitespace is trimmed, so " y " hides.
        if (hiddenMark != null) {
            try {
                String markTrimmed = hiddenMark.trim();
                result = (markTrimmed.toUpperCase().startsWith("Y") || "'1'".equals(markTrimmed) || (Integer.parseInt(markTrimmed) != 0));
            } catch (NumberFormatException e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * method that notify all listeners that action was occurred.
     */
    public void notifyListeners() {
        for (Listener listener : listeners) {
            listener.handleEvent();
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Uses equals via contains, so registering the same listener again leaves a single entry and
     * one notification per touch.
     */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Runs commands in list order against the given view; drawSubElements calls this after the sub
     * views have been drawn.
     */
    protected void processCommands(android.view.View view, Activity activity, Screen screen) throws MustacheException, IOException {
        for (Command command : getCommands()) {
            command.applyTo(view, activity, screen);
        }
    }

    /**
     * method that resets view elements sizes that are inheritance elements.
     *
     * @param activity Activity
     */
    public void resetElementsSizes(Activity activity) {
        // Parent dimensions come from the parent BaseView's computed viewWidth and viewHeight when
        // the parent is a View, otherwise from the display width and the root screen's height,
        // which requires the root to be a screen. Positions are resolved before sizes because the
        // width and height calculations receive getXPosition and getYPosition.
        if (utility == null) {
            utility = new Utility(activity);
        }

        int parentWidth;
        int parentHeight;

        // if parent is view
        if (getParent() instanceof View) {
            parentWidth = ((BaseView) getParent()).getViewWidth();
            parentHeight = ((BaseView) getParent()).getViewHeight();
        } else {
            parentWidth = utility.getDisplayWidth(activity);
            parentHeight = ((screen) getRoot()).getScreenHeight();
        }

        HashMap<String, Boolean> flexibleMap = getFlexibleMap();

        setElementPositions(activity, x, y, parentWidth, parentHeight, flexibleMap);

        setViewSizeHelper(activity, currentView, parentWidth, parentHeight, flexibleMap);
    }

    /**
     * method that make foe view size set.
     *
     * @param activity Activity
     * @param view View
     * @param parentWidth int
     * @param parentHeight int
     * @param flexibleMap HashMap<String, Boolean>
     */
    private void setViewSizeHelper(Activity activity, android.view.View view, int parentWidth, int parentHeight, HashMap<String, Boolean> flexibleMap) {

        // Repeats the ignoreAttr reset so callers reaching this through invalidateSize also size
        // without position attributes.
        if (ignoreAttr) {
            resetAttributes();
        }

        // Inside a parent view a missing width or height takes the parent's full size; an explicit
        // one is resolved by Utility and also recorded as the layout size.
        if (getParent() instanceof View) {
            if (width == null) {
                setViewWidth(parentWidth);

            } else {
                setViewWidth(utility.getWidthElement(activity, this, parentWidth, width, getXPosition(), flexibleMap));
                viewLayoutWeigt = getViewWidth();
            }

            if (height == null) {
                setViewHeight(parentHeight);

            } else {
                setViewHeight(utility.getHeightElement(activity, this, parentHeight, height, getYPosition(), flexibleMap));
                viewLayoutHeight = getViewHeight();
            }

        } else {
            if (width == null) {
                setViewWidth(utility.getDisplayWidth(activity));

            } else {
                setViewWidth(utility.getWidthElement(activity, this, utility.getDisplayWidth(activity), width, getXPosition(), flexibleMap));
                viewLayoutWeigt = getViewWidth();
            }

            if (height == null) {
                setViewHeight(-1);
            } else {
                setViewHeight(utility.getHeightElement(activity, this, parentHeight, height, getYPosition(), flexibleMap));
                viewLayoutHeight = getViewHeight();
            }

            if (z == null) {
                setZAtribute();
            }

            sortSubViews();
        }
    }

    /**
     * Width and height are kept. Afterwards getFlexibleMap reports all four margins as true
     * because null maps to true, including the top margin that otherwise defaults to false.
     */
    private void resetAttributes() {
        x = null;
        y = null;
        flexibleLeftMargin = null;
        flexibleRightMargin = null;
        flexibleTopMargin = null;
        flexibleBottomMargin = null;
    }

    /**
     * Bubble sort by ascending getZ that shrinks the scanned range by one per pass and stops after
     * a pass with no swap. It swaps only on strictly greater, so equal z keep parse order. Trace
     * for z 2,0,1: the first pass gives 0,2,1 then 0,1,2, and the second pass swaps nothing and
     * ends. An empty or one-element list passes straight through. getSubViews must return an
     * ArrayList of BaseView for the cast and toArray to succeed. Higher z ends later in the list
     * and so is added to the container later.
     */
    private void sortSubViews() {
        ArrayList<View> localList = (ArrayList<View>) getSubViews();

        BaseView[] localArray = new BaseView[localList.size()];
        localList.toArray(localArray);

        boolean sorted = true;
        int pos = 0;
        while (sorted) {
            pos++;
            sorted = false;
            for (int i = 0; i < localArray.length - pos; i++) {
                BaseView first = localArray[i];
                BaseView second = localArray[i + 1];
                if (first.getZ() > second.getZ()) {
                    localArray[i] = second;
                    localArray[i + 1] = first;
                    sorted = true;
                }
            }
        }
        // Refills the same list object in sorted order before handing it back through
        // setSubViewsList.
        localList.clear();
        for (int i = 0; i < localArray.length; i++) {
            localList.add(i, localArray[i]);
        }
        setSubViewsList(localList);
    }

    @Override
    public android.view.View draw(Activity activity, Screen root, HashMap<Integer, WeakReference<android.view.View>> map) throws MustacheException, IOException {

        // Runs before drawing so the local data sets are flagged ahead of both this element and
        // its sub views.
        markUpdateLocalDSFlag();

        // draw current element and sub elements
        drawCurrentElement(activity, root, map);
        drawSubElements(activity, root, map);

        return currentView;
    }

    /**
     * inner draw method, that encapsulates drawing and configure of current view element.
     *
     * @param activity
     *            Activity
     * @param root
     *            ViewScreen
     * @param map
     *            HashMap<Integer, WeakReference<View>>
     * @return View currentView
     * @throws IOException
     * @throws MustacheException
     */
    protected android.view.View drawCurrentElement(Activity activity, Screen root,
        HashMap<Integer, WeakReference<android.view.View>> map) throws MustacheException, IOException {

        clearLocalDatasets();

        // A fresh Utility bound to the activity passed to this draw.
        utility = new Utility(activity);

        // reset x and y position
        setXPosition(-1);
        setYPosition(-1);

        // First draw: the view id is set from the view's hashCode, and an activity implementing
        // Listener is registered. The touch handler returns false so the touch is not consumed and
        // normal touch handling of the view continues.
        if (currentView == null) {
            currentView = createView(activity, root);
            currentView.setId(currentView.hashCode());

            if (activity instanceof Listener) {
                addListener((Listener) activity);
            }

            currentView.setOnTouchListener((new android.view.View.OnTouchListener() {

                @Override
                public boolean onTouch(android.view.View touchedView, MotionEvent event) {
                    // notify listeners if onTouch event occurred
                    notifyListeners();
                    return false;
                }
            }));

        } else {
            // A reused view is detached from its old parent because Android refuses to add a child
            // that already has a parent.
            if (currentView.getParent() != null) {
                ((ViewGroup) currentView.getParent()).removeView(currentView);
            }
        }

        // Keyed by this element's hashCode, not the view id, and held weakly;
        // activityIndicator.populateAndroidView looks views up in a container's map by the same
        // kind of key.
        getRoot().getHashToViewHandler().put(hashCode(), new WeakReference<android.view.View>(currentView));

        MustacheTemplateEngine mtee = MustacheTemplateEngine.getInstance();

        // The hidden field keeps the raw template; each draw renders a copy with this element's
        // context, so visibility follows current data, and a null hidden leaves visibility
        // untouched.
        String hiddenTemp = hidden;

        if (hiddenTemp != null) {
            hiddenTemp = mtee.getRenderer(hiddenTemp, getContext(root));
            setViewVisiblity(hiddenTemp);
        }

        if (ignoreAttr) {
            resetAttributes();
        }

        resetElementsSizes(activity);

        // set height of element

        if (viewLayoutHeight <= 0) {
            viewLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // set width of element
        if (viewLayoutWeigt <= 0) {
            if (currentView instanceof ViewGroup) {
                viewLayoutWeigt = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                viewLayoutWeigt = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewLayoutWeigt, viewLayoutHeight);

        setMinimumSizes();
        
        // Only affects layout params the view already has; on a first draw without params from
        // createView, size-to-fit is not applied until a later draw.
        applySizeToFeet(currentView);
        
        // setting position to view
        if (currentView.getLayoutParams() == null) {
            layoutParams.leftMargin = getXPosition();
            layoutParams.topMargin = getYPosition();
    
            // set all margins
            currentView.setLayoutParams(layoutParams);
        }
        
        return currentView;
    }

    /**
     * method that takes all sub elements and draw them.
     *
     * @param activity
     *            Activity
     * @param root
     *            ViewScreen
     * @param map
     *            HashMap<Integer, WeakReference<View>>
     * @throws MustacheException
     * @throws IOException
     */
    public void drawSubElements(Activity activity, Screen root, HashMap<Integer, WeakReference<android.view.View>> map) throws MustacheException, IOException {

        // draw all sub elements
        if (currentView instanceof ViewGroup) {
            // Sub views are drawn only into a ViewGroup, but commands run in every case, after the
            // sub views.
            drawSubViews(activity, root, currentView, map);
        }

        // execute commands related to this element
        processCommands(currentView, activity, root);

    }

    public void drawSubViews(Activity activity, Screen root, android.view.View view, HashMap<Integer, WeakReference<android.view.View>> map) throws MustacheException,
        IOException {
        // The container is refilled in sub view order, each child removed first so a reused view
        // is not added twice. A child implementing ParametrizableLayout with params keeps them
        // explicitly.
        android.view.View footerView = null;
        boolean hasFooter = false;
        List<View> subViews = getSubViews();
        int subViewsLength = subViews.size();

        for (int i = 0; i < subViewsLength; i++) {
            View subview = subViews.get(i);
            // A footer sub view is drawn here as well as on the common path below, and its view is
            // remembered for repositioning.
            if (subview instanceof footer) {
                hasFooter = true;
                footerView = subview.draw(activity, root, map);
            }
            android.view.View newSubView = subview.draw(activity, root, map);

            ((ViewGroup) view).removeView(newSubView);

            if ((newSubView.getLayoutParams() != null) && (newSubView instanceof ParametrizableLayout)) {
                ((ViewGroup) view).addView(newSubView, newSubView.getLayoutParams());
            } else {
                ((ViewGroup) view).addView(newSubView);
            }

            // After the last sub view has been added, the footer view is removed and re-added so
            // it ends up as the container's final child.
            if (i == (subViewsLength - 1) && hasFooter && (footerView != null)) {
                ((ViewGroup) view).removeView(footerView);
                ((ViewGroup) view).addView(footerView);
            }
        }
    }

    /**
     * method that create view and put it to map and linked system,
     *
     * @param activity
     *            Activity
     * @param root
     *            Screen
     * @return View
     * @throws IOException
     * @throws MustacheException
     */
    protected abstract android.view.View createView(Activity activity, Screen root) throws MustacheException, IOException;

    /**
     * setter method for bottom margine.
     *
     * @param bottomMarginInt bottomMarginInt to set
     */
    public void setBottomMarginInt(int bottomMarginInt) {
        this.bottomMarginInt = bottomMarginInt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A non-null context makes getContext join the local data sets with it.
     */
    public void setContext(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * method that set positions X and Y.
     *
     *
     * @param activity Activity
     * @param x String
     * @param y String
     * @param parentWidth int
     * @param parentHeight int
     * @param flexMap HashMap<String, Boolean>
     */
    public void setElementPositions(Activity activity, String x, String y, int parentWidth, int parentHeight, HashMap<String, Boolean> flexMap) {
        // Only a coordinate still at -1 is computed, so a position set earlier through
        // setXPosition or setYPosition, or left by a previous resize, is kept; if Utility itself
        // returns -1 the next call computes it again.
        if (getXPosition() == -1) {
            // set position x
            setXPosition(utility.getXPosition(activity, this, parentWidth, x, flexMap));
        }

        // set position y
        if (getYPosition() == -1) {
            setYPosition(utility.getYPosition(activity, this, parentHeight, y, flexMap));
        }
    }

    /**
     * setter for flexible height in int.
     *
     * @param flexibleHeightInt flexibleHeightInt to set
     */
    public void setFlexibleHeightInt(int flexibleHeightInt) {
        this.flexibleHeightInt = flexibleHeightInt;
    }

    /**
     * setter for left margin.
     *
     * @param flexibleLeftMargin to set
     */
    public void setFlexibleLeftMargin(String flexibleLeftMargin) {
        this.flexibleLeftMargin = flexibleLeftMargin;
    }

    /**
     * setter for flexible width in int.
     *
     * @param flexibleWidthInt flexibleWidthInt to set
     */
    public void setFlexibleWidthInt(int flexibleWidthInt) {
        this.flexibleWidthInt = flexibleWidthInt;
    }

    @Override
    public void setHeight(String h) {
        height = h;
    }

    public void setIgnoreAttr(boolean ignoreAttr) {
        this.ignoreAttr = ignoreAttr;
    }

    /**
     * setter for left margin.
     *
     * @param leftMarginInt leftMarginInt to set
     */
    public void setLeftMarginInt(int leftMarginInt) {
        this.leftMarginInt = leftMarginInt;
    }

    /**
     * Applies only to non-ViewGroup views with an explicit width or height, using the sizes just
     * computed in resetElementsSizes; requires currentView to exist.
     */
    public void setMinimumSizes() {
        if (width != null && !(currentView instanceof ViewGroup)) {
            currentView.setMinimumWidth(getViewWidth());
        }

        if (height != null && !(currentView instanceof ViewGroup)) {
            currentView.setMinimumHeight(getViewHeight());
        }

    }

    public void setNeedSizeHeightToFit(String needSizeHeightToFit) {
        this.needSizeHeightToFit = needSizeHeightToFit;
    }

    public void setNeedSizeToFit(String needSizeToFit) {
        this.needSizeToFit = needSizeToFit;
    }

    /**
     * setter for right margin.
     *
     * @param rightMarginInt rightMarginInt to set
     */
    public void setRightMarginInt(int rightMarginInt) {
        this.rightMarginInt = rightMarginInt;
    }

    /**
     * setter for top margin.
     *
     * @param topMarginInt topMarginInt to set
     */
    public void setTopMarginInt(int topMarginInt) {
        this.topMarginInt = topMarginInt;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * method that set visibility of view.
     *
     * @param hidden String
     */
    public void setViewVisiblity(String hidden) {
        // GONE removes the view from layout as well as from sight. Requires currentView; any other
        // exception, such as a missing view, is rethrown as RuntimeException.
        try {
            if (isViewInvisible(hidden)) {
                currentView.setVisibility(android.view.View.GONE);
            } else {
                currentView.setVisibility(android.view.View.VISIBLE);
            }
        } catch (NumberFormatException nfe) {
            // nothing to do
        } catch (Exception nfe) {
            throw new RuntimeException(nfe);
        }
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    @Override
    public void setWidth(String w) {
        width = w;
    }

    @Override
    public void setX(String x) {
        this.x = x;
    }

    public void setXPosition(int xPosition) {
        this.xPosition = xPosition;
    }

    @Override
    public void setY(String y) {

        this.y = y;
    }

    public void setYPosition(int yPosition) {
        this.yPosition = yPosition;
    }

    /**
     * Gives the same result from getZ as a null z, which is 0.
     */
    public void setZAtribute() {
        z = "0";
    }

    /**
     * Routes parsed children by type: views are appended to the sub views in parse order, commands
     * to the command list, and data sets into the local map under elemName, where a repeated name
     * replaces the earlier set. Any other type goes to the superclass.
     */
    public void addScreenElement(String elemName, ScreenElement elem, int elemType) {
        if (VIEW_TYPE == elemType) {
            getSubViews().add((View) elem);
        } else if (COMMAND_TYPE == elemType) {
            getCommands().add((Command) elem);
        } else if (DATA_SET_TYPE == elemType) {
            getLocalDataSet().put(elemName, (DataSet) elem);
        } else {
            super.addScreenElement(elemName, elem, elemType);
        }
    }

      /***
     * Resize view according to data boundings with zero bounds for width and height
     * @param curentView current view to resize
     */
    
    public void applySizeToFeet(android.view.View curentView){
    	// Only rewrites params the view already has, setting height and, when isSizeWidthToFit
    	// holds, width to WRAP_CONTENT; a view without params is left unchanged.
    	if(curentView.getLayoutParams() != null){
	            if(isSizeHeightToFit()){
	            	ViewGroup.LayoutParams current = curentView.getLayoutParams();
	            	current.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	             curentView.setLayoutParams(current);	
	            }
	            if(isSizeWidthToFit()){
	            	ViewGroup.LayoutParams current = curentView.getLayoutParams();
	            	current.width = ViewGroup.LayoutParams.WRAP_CONTENT;
	            	curentView.setLayoutParams(current);
	            }
		    }
    }
    
}
