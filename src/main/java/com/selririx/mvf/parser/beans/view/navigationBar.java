/*
 * Builds a navigation bar: a NaviBarLayout with a tintColor gradient background, an optional
 * prompt TextView at the top, and either its child items or a default title taken from the screen
 * title. addScreenElement records title, left and right children while parsing. createView then
 * narrows the title width for each side item, builds the layout and prompt, and runs
 * initViewContent. draw gives the bar ID and top alignment, and addBarToView inserts it and places
 * the group's first child below it once. The activity field is set in createView, and the height
 * getters and default title rely on it.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.ParametrizableLayout;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.utility.DrawUtility;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.NaviBarLayout;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 
 * Navigation bar view data implementation class
 */
public class navigationBar extends BaseView implements Bar,ParametrizableLayout
{

    /**
     * PROMPT_ATTR and TINT_COLOR_ATTR are the two keys returned by setAttributeArray.
     */
    public static final String PROMPT_ATTR = "prompt";

    public static final String TINT_COLOR_ATTR = "tintColor";

    /**
     * Converted from dip for the bar height, but passed unconverted as the gradient height in
     * createView.
     */
    private final int HEIGHT_NAV_BAR_WITH_PROMPT = 60;

    /**
     * Resolved against the display width to size the default title.
     */
    private final String WIDTH_WITHOUT_SUBWIEWS = "100%";

    private Activity activity;

    private final String[] attributArray = {PROMPT_ATTR, TINT_COLOR_ATTR};

    private String prompt;

    private String tintColor;

    private NaviBarLayout naviBarLayout;

    private TextView promptTextView;

    /**
     * Makes addBarToView add the BELOW rule only on its first call per instance.
     */
    private boolean isRoolsAdded = false;

    /**
     * This and the next two fields are set by addScreenElement and checked by the hasLeftItem,
     * hasRightItem and hasTitleView methods.
     */
    private rightItem rightItemObj;

    private leftItem leftItemObj;

    private titleView titleViewObj;

    /** The txv title. */
    private TextView txvTitle;

    private final static int TEXT_SIZE = 11;

    // View id of the navigation bar
    public static final int ID = 202;

    /**
     * Add Title with screen name to empty navbar
     * 
     * @throws MustacheException
     * @throws IOException
     */
    private void addScreenTitleDefault() throws MustacheException, IOException
    {
        // Needs createView to have run, since it uses activity, promptTextView and naviBarLayout;
        // with no root screen nothing is added.
        Screen root = getRoot();
        if (root != null)
        {
            String screenTitle = root.getTitle();
            if (screenTitle != null)
            {
                // A null screen title stays null and gives the TextView empty text.
                screenTitle = getMustacheTemplateEngineResult(screenTitle, getRoot().getContext());
            }
            // The title TextView is created once and then reused.
            if (txvTitle == null)
            {
                txvTitle = new TextView(activity);
            }

            txvTitle.setSingleLine();
            txvTitle.setEllipsize(TextUtils.TruncateAt.END);
            txvTitle.setGravity(Gravity.CENTER);
            txvTitle.setTextSize(20);
            txvTitle.setTextColor(Color.WHITE);
            txvTitle.setTypeface(null, Typeface.BOLD);
            txvTitle.setText(screenTitle);
            int width = Utility.calculatePixilPosition(activity, new Utility(activity).getDisplayWidth(activity), WIDTH_WITHOUT_SUBWIEWS);
            LayoutParams params = new LayoutParams(width, getViewHeight());
            // The title is placed under the prompt through a RelativeLayout rule.
            params.addRule(RelativeLayout.BELOW, promptTextView.getId());
            txvTitle.setLayoutParams(params);
            naviBarLayout.addView(txvTitle);
        }
    }

    @Override
    public void addBarToView(View bar, ViewGroup viewGroup)
    {
        // Removing the bar first keeps it from being added twice and makes it the last child.
        viewGroup.removeView(bar);
        viewGroup.addView(bar);
        if (!isRoolsAdded)
        {
            isRoolsAdded = true;
            // The child at index 0 must carry RelativeLayout.LayoutParams. It is laid out below
            // the bar, whose id is ID as set in draw.
            LayoutParams params = (LayoutParams) viewGroup.getChildAt(0).getLayoutParams();
            params.addRule(RelativeLayout.BELOW, bar.getId());
            viewGroup.getChildAt(0).setLayoutParams(params);
        }
    }

    /**
     * Invoked by parser subviews adding
     */
    public void addScreenElement(String name, ScreenElement element, int elementType)
    {
        // Only view elements, of type 1, count as title, left or right items.
        if (VIEW_TYPE == elementType && (element instanceof titleView))
            this.titleViewObj = (titleView) element;
        else if (VIEW_TYPE == elementType && (element instanceof leftItem))
            this.leftItemObj = (leftItem) element;
        else if (VIEW_TYPE == elementType && (element instanceof rightItem))
            this.rightItemObj = (rightItem) element;
        // Every element, recorded or not, is also passed to the base class.
        super.addScreenElement(name, element, elementType);

    }

    @Override
    protected View createView(Activity activity, Screen screen)
    {

        // Stored for the later height and title calls that take no activity.
        this.activity = activity;
        LayoutParams params;

        // Leave room for the side items in the title width
        if (hasTitleView() && hasRightItem())
            titleViewObj.width = titleViewObj.width + "-60px";

        // With both side items present, two suffixes are appended, e.g. "100%" becomes
        // "100%-60px-60px". Each createView call appends again.
        if (hasTitleView() && hasLeftItem())
            titleViewObj.width = titleViewObj.width + "-60px";

        naviBarLayout = new NaviBarLayout(activity);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);        
        naviBarLayout.setLayoutParams(l);
        Drawable drawab;
        Utility utility = new Utility(activity);
        // The gradient spans the display width and the raw HEIGHT_NAV_BAR_WITH_PROMPT value.
        drawab =
            DrawUtility.getGradientDrawable(tintColor, utility.getDisplayWidth(activity),
                HEIGHT_NAV_BAR_WITH_PROMPT);
        naviBarLayout.setBackgroundDrawable(drawab);

        // The prompt sits at the parent's top edge, matches its width and centers its text
        // horizontally.
        promptTextView = new TextView(activity);
        params = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        promptTextView.setLayoutParams(params);
        promptTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        try
        {
            // Template errors are only logged and the bar is returned anyway.
            initViewContent(activity, screen);
        }
        catch (MustacheException e)
        {
            Log.e("navigationBar", "Error durring initViewContent()");
        }
        catch (IOException e)
        {
            Log.e("navigationBar", "Error durring initViewContent()");
        }

        return naviBarLayout;
    }

    @Override
    protected String[] setAttributeArray()
    {
        return attributArray;
    }

    @Override
    public View draw(Activity activity, Screen screen, HashMap<Integer, WeakReference<View>> existingViews)
        throws MustacheException, IOException
    {
        // The local datasets are cleared before the base class draws the view.
        clearLocalDatasets();
        View view = super.draw(activity, screen, existingViews);
        LayoutParams param = (LayoutParams) view.getLayoutParams();
        // Creates layout params when the drawn view has none, so the top rule can be added.
        if (param == null)
            param =
                new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view.setLayoutParams(param);
        // The fixed id lets addBarToView anchor other views below the bar.
        view.setId(ID);
        // As in initViewContent, the default title is only for a bar without subviews.
        if (getSubViews().size() == 0)
            addScreenTitleDefault();
        return view;
    }

    @Override
    public int getBarHeight(Activity activity)
    {
        // Same value as getViewHeight, but converted with the given activity rather than the
        // stored one.
        return Utility.getPxFromDip(activity, HEIGHT_NAV_BAR_WITH_PROMPT);
    }

    /**
     * Returns the height of the navigation bar in pixels
     */
    @Override
    public int getViewHeight()
    {
        // Uses the activity stored by createView.
        return Utility.getPxFromDip(activity, HEIGHT_NAV_BAR_WITH_PROMPT);
    }

    /**
     * This and the next two checks report whether addScreenElement recorded the matching child.
     */
    public boolean hasLeftItem()
    {
        if (leftItemObj != null)
        {
            return true;
        }

        return false;
    }

    public boolean hasRightItem()
    {
        if (rightItemObj != null)
        {
            return true;
        }
        return false;
    }

    public boolean hasTitleView()
    {
        if (titleViewObj != null)
        {
            return true;
        }

        return false;
    }

    @Override
    public void initViewContent(Activity activity, Screen screen) throws MustacheException, IOException
    {
        // A null prompt hides the prompt view and leaves its text null.
        String promptTxt = prompt;

        if (prompt != null)
        {
            promptTextView.setVisibility(View.VISIBLE);
            promptTxt = getMustacheTemplateEngineResult(prompt, getContext(screen));

        }
        else
        {
            promptTextView.setVisibility(View.GONE);
        }

        promptTextView.setTextColor(Color.BLUE);
        promptTextView.setTextSize(TEXT_SIZE);
        promptTextView.setTypeface(null, Typeface.NORMAL);
        promptTextView.setText(promptTxt);
        // The prompt is handed to the layout on every initViewContent call.
        naviBarLayout.addPrompt(promptTextView);
        if (getSubViews().size() == 0)
            addScreenTitleDefault();
    }

    @Override
    public void invalidateSize(Activity activity)
    {
        // Resets the position to -1 before sizes are recomputed.
        setXPosition(-1);
        setYPosition(-1);
        resetElementsSizes(activity);
        LayoutParams lPar =
            new LayoutParams(LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setMinimumSizes();
        // Creates the view if none exists yet.
        if (currentView == null)
        {
            currentView = createView(activity, getRoot());
        }
        applySizeToFeet(currentView);

        // Margins from the recomputed position are applied only when the view has no layout params
        // yet.
        if (currentView.getLayoutParams() == null)
        {
            lPar.leftMargin = getXPosition();
            lPar.topMargin = getYPosition();
            currentView.setLayoutParams(lPar);
        }
        if (getSubViews().size() == 0)
            try
            {
                addScreenTitleDefault();
            }
            catch (MustacheException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        // Subviews are resized after the bar itself.
        for (com.selririx.mvf.parser.View view : getSubViews())
        {
            view.invalidateSize(activity);

        }
    }

}
