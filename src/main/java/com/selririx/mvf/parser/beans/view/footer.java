/*
 * Shows a table footer as a centered text label. createView builds the TextView, and
 * initViewContent renders the title attribute through the Mustache engine with the screen's
 * context. It then applies the parent table's header style, followed by a fixed grey text color
 * and a full-width layout. Position, height and style queries go to the parent when the parent
 * implements ITableElement. The first and last element getters return null, and the setters clear
 * the parent's first or last element instead of storing the argument.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.strategy.table.BaseTableStyle;

import java.io.IOException;

public class footer extends BaseView implements ITableElement{

    public static final String TITLE_ATTR ="title";
    public static final String DEFAULT_COLOR = "#60697C";
    /**
     * component view
     */
    private TextView textView;
    /**
     * Stored value title attribute
     */
    private String title;

    /**
     * The only attribute name this view declares, handed out by setAttributeArray.
     */
    private final String[] attributArray = { TITLE_ATTR };

    @Override
    public ITableElement getFirstElement() {
        return null;
    }

    @Override
    public ITableElement getLastElement() {
        return null;
    }

    @Override
    public void setFirstElement(ITableElement firstElement) {
        // The argument is ignored: the parent's first element is set to null whatever is passed
        // in.
        if (this.getParent() != null && this.getParent() instanceof ITableElement) {
            ((ITableElement)this.getParent()).setFirstElement(null);
        }
    }

    @Override
    public void setLastElement(ITableElement lastElement) {
        if (this.getParent() != null && this.getParent() instanceof ITableElement) {
            ((ITableElement)this.getParent()).setLastElement(null);
        }
    }

    @Override
    public boolean isContainsSameTypeCells() {
        return false;
    }

    @Override
    public int getLastElementPositionY() {
        // Returns -1 when there is no table parent to ask.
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
        return  this.getParent() != null && this.getParent() instanceof ITableElement ? ((ITableElement)this.getParent()).getTableStyle() : null;
    }


    @Override
    protected String[] setAttributeArray() {
        return attributArray;
    }

    @Override
    protected View createView(Activity activity, Screen parentScreen) {
        textView = new TextView(activity);

        // Rendering failures are only logged, so the label is still returned, possibly without
        // text.
        try {
            initViewContent(activity, parentScreen);
        } catch (MustacheException me) {
            Log.e(footer.class.getSimpleName(), "Error durring initViewContent()");
        } catch (IOException ioe) {
            Log.e(footer.class.getSimpleName(), "Error durring initViewContent()");
        }

        return textView;
    }

    @Override
    public void initViewContent(Activity activity, Screen parentScreen) throws MustacheException, IOException {

        if (this.title != null) {
            String renderedTitle = getMustacheTemplateEngineResult(title, getContext(parentScreen));
            textView.setText(renderedTitle);
        }

        BaseTableStyle style = getTableStyle();

        // The style is applied before the gravity and color calls, so those two settings replace
        // whatever the style set for them.
        if (style != null) style.applyStyleToHeader(textView);

        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor(this.DEFAULT_COLOR));

        // The label fills its parent's width and wraps its height.
        RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        textView.setLayoutParams(valueParams);

    }

    /**
     * Nothing to recompute, because the size comes only from the layout params set in
     * initViewContent.
     */
    @Override
    public void invalidateSize(Activity activity) {}
}
