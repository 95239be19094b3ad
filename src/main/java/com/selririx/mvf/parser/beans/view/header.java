/*
 * Shows a table header as a bold label inside a RelativeLayout. createView builds the layout, and
 * initViewContent runs at creation and again on each invalidateSize. Each run puts in a fresh
 * TextView, renders the title through Mustache, and sizes the label from the width attribute (or
 * the parent's width) and the height attribute against the display height. It then applies the
 * table's header style. Table queries are forwarded to a parent that implements ITableElement; the
 * first and last element setters do nothing. A header that has subviews gets no label at all.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.utility.strategy.table.BaseTableStyle;

import java.io.IOException;

public class header extends BaseView implements ITableElement{

    public static final String TITLE_ATTR ="title";
    public static final int DEFAULT_TYPEFACE = Typeface.BOLD;
    public static final String HEIGHT_ATTR = "height";

    private TextView textView;
    private RelativeLayout itemLayout;
    /**
     * Stored value title attribute
     */
    private String title;
    /**
     * Height attribute string, turned into pixels by Utility.calculatePixilPosition against the
     * display height.
     */
    private String height;

    private final String[] attributArray = {HEIGHT_ATTR, TITLE_ATTR};

    @Override
    public ITableElement getFirstElement() {
        return null;
    }

    @Override
    public ITableElement getLastElement() {
        return null;
    }

    /**
     * Intentionally empty: a header keeps no first or last element and does not touch the
     * parent's.
     */
    @Override
    public void setFirstElement(ITableElement firstElement) {}

    @Override
    public void setLastElement(ITableElement lastElement) {}

    @Override
    public boolean isContainsSameTypeCells() {
        return false;
    }

    @Override
    public int getLastElementPositionY() {
        return this.getParent() instanceof ITableElement ? ((ITableElement)this.getParent()).getLastElementPositionY() : -1;
    }

    @Override
    public void putLastElementHeight(int height, Boolean sameTypeCells) {
        if (this.getParent() instanceof ITableElement) {
            ((ITableElement)this.getParent()).putLastElementHeight(height, sameTypeCells);
        }
    }

    @Override
    public BaseTableStyle getTableStyle() {
        return this.getParent() != null && this.getParent() instanceof ITableElement ? ((ITableElement)this.getParent()).getTableStyle() : null;
    }

    @Override
    protected String[] setAttributeArray() {
        return this.attributArray;
    }

    @Override
    protected View createView(Activity activity, Screen parentScreen) {
        itemLayout = new RelativeLayout(activity);

        try {
            initViewContent(activity, parentScreen);
        } catch (MustacheException me) {
            Log.e(header.class.getSimpleName(), "Error durring initViewContent()");
        } catch (IOException ioe) {
            Log.e(header.class.getSimpleName(), "Error durring initViewContent()");
        }

        return itemLayout;
    }

    @Override
    public void initViewContent(Activity activity, Screen parentScreen) throws MustacheException, IOException {
        // With any subviews present, the method returns before a label is created or sized.
        if (this.getSubViews().size() != 0) return;

        // A resize runs this again, so the label from the previous run is replaced, not stacked.
        itemLayout.removeView(textView);
        textView = new TextView(activity);
        itemLayout.addView(textView);

        if (this.title != null) {

            String renderedTitle = getMustacheTemplateEngineResult(this.title, getContext(parentScreen));
            textView.setText(renderedTitle);
        }

        // Width comes from the parent's view width when no width attribute is set (the parent must
        // then be a BaseView). Otherwise the width attribute is scaled against the display width.
        // Height always uses the height attribute against the display height.
        Utility utility = new Utility(activity);
        //Get width parent component
        int itemWidth = width == null ?  ((BaseView) getParent()).getViewWidth() : Utility.calculatePixilPosition(activity, utility.getDisplayWidth(activity), width);

        //Get height component
        int itemHeight = Utility.calculatePixilPosition(activity, utility.getDisplayHeight(), height);

        textView.setWidth(itemWidth);
        textView.setHeight(itemHeight);

        BaseTableStyle style = getTableStyle();

        // Style goes first, so the vertical centering and the bold typeface set afterwards win
        // over it.
        if (style != null) style.applyStyleToHeader(textView);

        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTypeface(null, DEFAULT_TYPEFACE);

    }

    @Override
    public void invalidateSize(Activity activity) {
        // The base size update runs first. The label is then rebuilt with the root screen, and
        // rendering errors are rethrown as RuntimeException instead of being logged as in
        // createView.
        super.invalidateSize(activity);
        try {
            initViewContent(activity, getRoot());
        } catch (MustacheException me) {
            throw new RuntimeException(me.getMessage());
        } catch (IOException ioe) {
            throw new RuntimeException(ioe.getMessage());
        }

    }
}
