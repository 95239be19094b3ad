/*
 * Turns a label element into an Android TextView whose text, color, font size, font style,
 * alignment and background come from attribute strings rendered by the mustache template engine.
 * createView obtains the TextView and runs initViewContent. That method sets color, gravity, size
 * and background, derives linesNums from label height over line height, and picks single-line,
 * multi-line or ellipsized display. It then calls setGeneralTextVewData, which sets text and font
 * and trims over-long text to a trailing "..." measured with StaticLayout. populateAndroidView
 * rebinds to a TextView stored under this object's hashCode in a Container's map and re-renders it
 * with a new context.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.utility.DrawUtility;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 
 * Label View data implementation class
 */
public class label extends BaseView implements IListHandler
{

    /**
     * The seven attribute keys from here to FONT_TYPE make up attributArray, which
     * setAttributeArray returns.
     */
    public static final String TEXT_ALIGMENT_ATR = "textAlignment";

    public static final String TEXT_COLOR_ATR = "textColor";

    public static final String TEXT_ATTR = "text";

    public static final String FONT_SIZE = "fontSize";

    public static final String LABEL_HEIGHT = "height";

    public static final String BACKGROUND_COLOR = "backgroundColor";

    public static final String FONT_TYPE = "fontType";

    /**
     * BOLD, ITALIC and NORMAL are not attribute keys but the rendered fontType values that
     * fontStyleMap maps to Typeface styles.
     */
    public static final String BOLD = "bold";

    public static final String ITALIC = "italic";

    public static final String NORMAL = "normal";

    /**
     * Mustache template for the label text; getLabelText renders it, and a null value yields empty
     * text.
     */
    private String text;

    private String textAlignment;

    private String textColor;

    /**
     * Template whose rendered, trimmed result is parsed as a float; a null or unparsable value
     * falls back to DEFAULT_FONT_SIZE.
     */
    private String fontSize;

    /**
     * Height attribute passed to Utility.getHeightElement and setViewSize; when null,
     * getLabelHeight uses the full parent or display height.
     */
    private String height;

    private String backgroundColor;

    /**
     * Template whose rendered result must match a fontStyleMap key exactly, so "Bold" finds no
     * style.
     */
    private String fontType;

    /**
     * Text label. Maintains all view data implementations.
     */
    private TextView textView;

    /**
     * Array for used attributes
     */
    private final String[] attributArray = {TEXT_ATTR, TEXT_ALIGMENT_ATR, TEXT_COLOR_ATR, FONT_SIZE, LABEL_HEIGHT,
        BACKGROUND_COLOR, FONT_TYPE};

    /**
     * Label height in rows
     */
    private int linesNums = 0;

    /**
     * Spacing between lines(multiplied).
     */
    private float lineSpacingMultiplier = 1;

    /**
     * Additional spacing between lines added to the distance between baselines.
     */
    private float lineAdditionalVerticalPadding = 0;

    /**
     * Map that contain all possible font styles. If text parameter in this map it defines text font
     * style.
     */
    private HashMap<String, Integer> fontStyleMap = new HashMap<String, Integer>();

    /** The default text color. */
    private int defaultTextColor = android.R.color.black;

    /**
     * The default text size.
     */
    private final float DEFAULT_FONT_SIZE = 14;

    /**
     * Instantiates a new label.
     */
    public label()
    {
        // The map keys are the exact lowercase strings "bold", "italic" and "normal", so lookups
        // are case-sensitive.
        super();
        fontStyleMap.put(BOLD, Typeface.BOLD);
        fontStyleMap.put(ITALIC, Typeface.ITALIC);
        fontStyleMap.put(NORMAL, Typeface.NORMAL);
    }

    /**
     * Measures how many lines workingText wraps to at the current paint and label width, without
     * changing what the TextView shows.
     */
    private Layout createWorkingLayout(String workingText, Activity activity, Utility utility)
    {
        try
        {
            // The font size is applied before the paint is read so the measurement matches the
            // final size; template errors are only logged and the current size is kept.
            textView.setTextSize(getFontSize(getRoot()));
        }
        catch (MustacheException e)
        {
            Log.d("label", "Error in text size parsing!");
        }
        catch (IOException e)
        {
            Log.d("label", "Error in text size parsing!");
        }
        // Spacing uses the lineSpacingMultiplier and lineAdditionalVerticalPadding fields (1 and 0
        // unless changed), and includepad is false.
        return new StaticLayout(workingText, textView.getPaint(), getLabelWidth(activity, utility),
            Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineAdditionalVerticalPadding, false);
    }

    /**
     * Gets the font size.
     * 
     * @param screen the screen
     * @return the font size
     * @throws MustacheException the mustache exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private float getFontSize(Screen screen) throws MustacheException, IOException
    {
        // Besides returning the size, this also sets it on textView when fontSize is present.
        // Example: a rendered " 18 " becomes 18.0, while "large" fails to parse and gives 14.
        float size = DEFAULT_FONT_SIZE;
        if (fontSize != null)
        {
            String fontSizePattern = getMustacheTemplateEngineResult(this.fontSize, getContext(screen));
            try
            {
                size = Float.parseFloat(fontSizePattern.trim());
            }
            catch (Exception e)
            {}
            // The size is set here even after a failed parse, which resets the TextView to 14.
            textView.setTextSize(size);
        }
        return size;

    }

    /**
     * Starts from the direct parent's height when the parent is a BaseView, otherwise from the
     * display height. It then lets Utility resolve the height attribute against that base and the
     * computed y position.
     */
    private int getLabelHeight(Activity activity, Utility utility)
    {

        int labelHeight = 0;
        int yPos = 0;

        labelHeight =
            getParent() != null && getParent() instanceof BaseView ? ((BaseView) getParent()).getViewHeight() : utility
                .getDisplayHeight();

        // The y position is resolved first because getHeightElement takes it as an argument.
        yPos = utility.getYPosition(activity, this, labelHeight, y, getFlexibleMap());
        if (height != null)
        {
            labelHeight = utility.getHeightElement(activity, this, labelHeight, height, yPos, getFlexibleMap());
        }
        else
        {
            // With no height attribute the label takes the parent's full height, or the display
            // height when the parent is not a BaseView.
            labelHeight = getParent() instanceof BaseView ? ((BaseView) getParent()).getViewHeight() : utility.getDisplayHeight();
        }
        return labelHeight;
    }

    /**
     * Renders text with the root screen's context; template errors propagate to the caller.
     */
    private String getLabelText() throws MustacheException, IOException
    {
        String labelTxt = "";
        if (text != null)
        {
            labelTxt = getMustacheTemplateEngineResult(text, getContext(getRoot()));
        }
        return labelTxt;
    }

    /**
     * Mirrors getLabelHeight for the horizontal axis: the base width is the parent's width or the
     * display width. The inherited width attribute is then resolved against that base and the x
     * position.
     */
    private int getLabelWidth(Activity activity, Utility utility)
    {
        int width = 0;
        int xPos = 0;
        width =
            getParent() != null && getParent() instanceof BaseView ? ((BaseView) getParent()).getViewWidth() : utility
                .getDisplayWidth(activity);

        xPos = utility.getXPosition(activity, this, width, x, getFlexibleMap());
        // this.width is the inherited width attribute string, distinct from the local pixel value
        // named width.
        if (this.width != null)
        {
            width = utility.getWidthElement(activity, this, width, this.width, xPos, getFlexibleMap());
        }
        else
        {
            // With no width attribute the label takes the parent's full width, or the display
            // width when the parent is not a BaseView.
            width = getParent() instanceof BaseView ? ((BaseView) getParent()).getViewWidth() : utility.getDisplayWidth(activity);
        }
        return width;
    }

    /**
     * Unlike getLabelWidth, this walks up every ancestor to the nearest BaseView before taking its
     * width. Only when no such ancestor exists does it fall back to the display width.
     */
    private int getStartXPosition(Activity activity, Utility utility)
    {
        ScreenElement parent = getParent();
        while (parent != null && !(parent instanceof BaseView))
        {
            parent = parent.getParent();
        }
        int width =
            parent instanceof BaseView ? ((BaseView) parent).getViewWidth() : utility.getDisplayWidth(activity);

        return utility.getXPosition(activity, this, width, x, getFlexibleMap());
    }

    /**
     * Get current text view instance or create new
     */
    private TextView getTextView(Activity activity)
    {
        // Reuses the existing TextView if one exists; a newly created one is not stored here, so
        // callers assign the result to textView.
        return this.textView == null ? new TextView(activity) : this.textView;
    }

    /**
     * Returns whether the label is resized to fit its content
     * 
     * @return <code>true</code> if any of the size-to-fit flags is defined otherwise
     *         <code>false</code>
     */
    private boolean isViewResizible()
    {
        // True when any of the three size-to-fit attributes is present, regardless of its value.
        return (needSizeHeightToFit != null) || (needSizeWidthToFit != null) ? true : needSizeToFit != null;

    }

    /**
     * Set fond text style.
     * 
     * @param screen the new font style
     * @throws MustacheException the mustache exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void setFontStyle(Screen screen) throws MustacheException, IOException
    {
        // An unknown or unmatched style value leaves the current typeface untouched.
        if (fontType != null)
        {
            String fontType = this.fontType;
            Integer style = null;
            fontType = getMustacheTemplateEngineResult(fontType, getContext(screen));
            if ((style = fontStyleMap.get(fontType)) != null)
            {
                textView.setTypeface(null, style);
            }

        }
    }

    /**
     * Sets the general text vew data.
     * 
     * @param activity the new general text vew data
     * @throws MustacheException the mustache exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void setGeneralTextVewData(Activity activity) throws MustacheException, IOException
    {
        // Text errors are swallowed so the label still gets its size and style, with empty text in
        // that case.
        String labelTxt = "";

        try
        {
            labelTxt = getLabelText();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Utility utility = new Utility(activity);
        String workingText = labelTxt;
        // Resizable labels keep their full text; truncation only applies to fixed-size labels.
        if (!isViewResizible())
        {
            // Example with linesNums 2 and text wrapping to 3 lines: one character at a time is
            // cut from the end until text plus "..." wraps to 2 lines. A new StaticLayout is built
            // on each pass.
            if (linesNums > 1)
            {
                Layout workingLayout = createWorkingLayout(workingText, activity, utility);
                if (workingLayout.getLineCount() > linesNums)
                {
                    // Shorten the text until it fits with the trailing ellipsis, or is empty
                    while (workingText.length() > 0
                        && createWorkingLayout(workingText + "...", activity, utility).getLineCount() > linesNums)
                    {
                        workingText =
                            workingText.length() > 0 ? workingText.substring(0, workingText.length() - 1) : workingText;
                    }
                    // If every character had to go, the label shows only "...".
                    labelTxt = workingText + "...";
                }
            }
            else
            {
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
        // trim removes only outer whitespace, so a space just before an appended "..." stays.
        textView.setText(labelTxt.trim());
        setFontStyle(getRoot());
        textView.setTextSize(getFontSize(getRoot()));
    }

    /**
     * 
     * Sets default minimum height and width
     * 
     * @param activity
     * @param utility
     */
    private void setMinimumSizes(Activity activity, Utility utility)
    {
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the minimum height
        // is 27 pixels at every screen density.
        textView.setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 27, activity
            .getResources().getDisplayMetrics()));
        // The minimum width is the x position resolved against a base width of 0.
        textView.setMinimumWidth(utility.getXPosition(activity, this, 0, x, getFlexibleMap()));
    }

    /**
     * 
     * Checks if label is multiline or not by comparing the layout height with the text size
     * 
     * @param activity Context
     * @return true if field can be used as multiline input
     */
    private boolean useMultiLine(Context activity)
    {
        // getLayoutParams() is dereferenced without a check, so this needs layout params already
        // attached. Example: height 100 px over a text size of 42 px gives 2 by integer division,
        // which means multi-line.
        int textSize = (int) textView.getTextSize();
        int lineCount = textView.getLayoutParams().height / textSize;

        if (lineCount >= 2)
        {
            return true;
        }
        return false;
    }

    /**
     * Constructs a new view, maintains view data implementation
     */
    @Override
    protected View createView(Activity activity, Screen screen)
    {

        // Stored in the field because every other method here works on textView.
        textView = getTextView(activity);

        try
        {
            // Template errors are only logged, so a partly configured TextView is still returned.
            initViewContent(activity, screen);
        }
        catch (MustacheException e)
        {
            Log.e("label", "Error durring initViewContent()");
        }
        catch (IOException e)
        {
            Log.e("label", "Error durring initViewContent()");
        }

        return textView;
    }

    /**
     * Returns view which can be drawn in container layout org real instance of the current screen
     * element
     * 
     * @throws MustacheException
     * @throws IOException
     * @see Utility
     */
    @Override
    protected View drawCurrentElement(Activity activity, Screen screen,
        HashMap<Integer, WeakReference<View>> existingViews) throws MustacheException, IOException
    {
        View view = super.drawCurrentElement(activity, screen, existingViews);
        Utility utility = new Utility(activity);
        // Minimum sizes are skipped when the parent is a fishboneLayout.
        if (!(getParent() instanceof fishboneLayout))
        {
            setMinimumSizes(activity, utility);
        }
        return view;
    }

    /**
     * Returns -1 unless the width fits its content. Otherwise it returns the right edge of the
     * label, its start x plus its view width. Example: start 10 and width 80 give 90.
     */
    @Override
    public int getWidthForNaviBar(Activity activity)
    {
        Utility utility = new Utility(activity);
        int tillRowWidth = -1;
        if (isSizeWidthToFit())
        {
            // Assigned here because this can run before createView has created textView.
            textView = getTextView(activity);
            try
            {
                setGeneralTextVewData(activity);
            }
            catch (Exception e)
            {
                // Checked exceptions are wrapped so the overridden signature needs no throws
                // clause.
                throw new RuntimeException(e);
            }

            int textStartXPos = getStartXPosition(activity, utility);
            int textWidth = getViewWidth();
            tillRowWidth = textStartXPos + textWidth;

        }
        return tillRowWidth;

    }

    @Override
    public void initViewContent(Activity activity, Screen screen) throws MustacheException, IOException
    {

        Utility utility = new Utility(activity);
        Drawable drawab;
        // The default black is set first so that a missing or unparsable textColor leaves the text
        // black.
        textView.setTextColor(activity.getResources().getColor(defaultTextColor));
        textView.setEllipsize(null);
        // An empty textColor counts as absent.
        if (textColor != null && !textColor.equals(""))
        {
            String textColor = this.textColor;
            textColor = getMustacheTemplateEngineResult(textColor, getContext(screen));
            try
            {
                textView.setTextColor(DrawUtility.getColorFromRgb(textColor));
            }
            catch (Exception e)
            {
            }
        }

        try
        {
            // The alignment name is uppercased and looked up as a Gravity constant, e.g. "left"
            // gives Gravity.LEFT, then ORed with CENTER_VERTICAL. An unknown name throws and is
            // ignored, leaving the previous gravity.
            if (textAlignment != null)
            {
                // Gravity constant looked up by name, always centered vertically
                int gravity =
                    (Integer) Gravity.class.getDeclaredField(textAlignment.toUpperCase()).get(null)
                        | Gravity.CENTER_VERTICAL;
                textView.setGravity(gravity);
            }
            else
            {
                textView.setGravity(Gravity.CENTER_VERTICAL);
            }

        }
        catch (Exception e)
        {

        }
        // Size and position are applied before the line count below, which reads the resulting
        // layout height.
        utility.setViewSize(activity, this, getParent(), textView, width, height, x, y, getFlexibleMap(),
            needSizeToFit);

        applySizeToFeet(textView);

        if (backgroundColor != null)
        {
            // The gradient is sized from the width and height attributes against the display size,
            // not the parent's size.
            int maxWidth = utility.getDisplayWidth(activity);
            int gradientWidth = Utility.calculatePixilPosition(activity, maxWidth, width);
            int gradientHeight = Utility.calculatePixilPosition(activity, utility.getDisplayHeight(), height);
            drawab = DrawUtility.getGradientDrawable(backgroundColor, gradientWidth, gradientHeight);
            textView.setBackgroundDrawable(drawab);
        }

        // Single-line mode is set before getLineHeight is read. Example: label height 120 minus
        // parent padding 20 over a line height of 25 gives linesNums 4.
        textView.setSingleLine(true);
        linesNums = (getLabelHeight(activity, utility) - getParentsPadding()) / textView.getLineHeight();
        textView.setMaxLines(linesNums);

        // Height-to-fit allows wrapping without ellipsis. A layout tall enough for two text sizes
        // allows wrapping with the ellipsis cleared earlier. Otherwise the label stays single-line
        // with an end ellipsis.
        if (isSizeHeightToFit())
        {
            textView.setSingleLine(false);
            textView.setEllipsize(null);
        }
        else if (useMultiLine(activity))
        {
            textView.setSingleLine(false);
        }
        else
        {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // Runs last because text truncation depends on linesNums and on the single-line and
        // ellipsis mode chosen above.
        setGeneralTextVewData(activity);
    }

    /**
     * Recreates the view if needed and re-runs the full content setup so size-dependent line
     * counts are recomputed; template errors become RuntimeExceptions that keep only the message.
     */
    @Override
    public void invalidateSize(Activity activity)
    {
        super.invalidateSize(activity);
        if (textView == null)
        {
            textView = (TextView) createView(activity, getRoot());
        }
        applySizeToFeet(textView);
        try
        {
            initViewContent(activity, getRoot());
        }
        catch (MustacheException exp)
        {
            throw new RuntimeException(exp.getMessage());
        }
        catch (IOException exp)
        {
            throw new RuntimeException(exp.getMessage());
        }

    }

    @Override
    public void populateAndroidView(Activity activity, com.caldavik.jmustache.Context context, Screen screen,
        View view) throws IOException, MustacheException
    {
        // The view's tag must be a Container, and its map holds existing views keyed by element
        // hashCode.
        Container container = (Container) view.getTag();
        HashMap<Integer, WeakReference<View>> existingViews = container.getMap();

        // Subviews that handle list data are populated first with the same context and root view.
        for (com.selririx.mvf.parser.View subView : getSubViews())
        {
            if (subView instanceof IListHandler)
            {
                IListHandler item = (IListHandler) subView;
                item.populateAndroidView(activity, context, screen, view);
            }
        }

        // Only acts when a TextView for this label already exists in the map.
        if (existingViews.containsKey(hashCode()))
        {
            textView = (TextView) existingViews.get(hashCode()).get();
            // The new context is stored before setGeneralTextVewData renders text and font size
            // again.
            setContext(context);
            if (textColor != null && !textColor.equals(""))
            {
                String textColor = this.textColor;
                textColor = getMustacheTemplateEngineResult(textColor, context);
                try
                {
                    textView.setTextColor(DrawUtility.getColorFromRgb(textColor));
                }
                catch (Exception e)
                {
                }
            }

            if (fontType != null)
            {
                String fontType = this.fontType;
                Integer style = null;
                fontType = getMustacheTemplateEngineResult(fontType, context);
                if ((style = fontStyleMap.get(fontType)) != null)
                {
                    textView.setTypeface(null, style);
                }
                else
                {
                    // Resetting to NORMAL keeps a reused TextView from keeping the typeface set
                    // for a previous context.
                    textView.setTypeface(null, Typeface.NORMAL);
                }

            }

            setGeneralTextVewData(activity);
        }
    }

    /**
     * Returns the seven attribute keys this label declares.
     */
    @Override
    protected String[] setAttributeArray()
    {

        return attributArray;
    }

}
