/*
 * Builds one row of a table screen as an Android RelativeLayout, with an optional accessory image
 * pinned to its right edge and a background taken from the parent table's style. Its attributes
 * (accessory type, transparency, background color and image, hidden) may hold mustache templates,
 * and they are rendered against the current context into the *Parsed fields before any drawing
 * reads them. createView makes a new layout and runs initViewContent, which renders the
 * attributes, registers the row as the table's first or last element, records its height with the
 * table and applies size and background. When a list item is reused, populateAndroidView swaps in
 * the recycled layout from the item's Container map and renders the attributes again for the new
 * context. Most table queries (style, first/last element, running y) are forwarded to the parent
 * when it is an ITableElement, so a row only works fully inside a table.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.View;
import com.selririx.mvf.parser.beans.screen.screen;
import com.selririx.mvf.utility.DrawUtility;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.utility.strategy.table.BaseTableStyle;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A table row that is also an ITableElement, so views nested in it can reach the table through it;
 * most table queries answer null, -1 or nothing when the parent is not an ITableElement.
 */
public class cell extends BaseView implements ITableElement, IListHandler {

    /**
     * Attribute names read by this bean and listed in attributArray. TRANSPARENT_ATTR_TRUE is the
     * value that marks a row transparent, though the drawing methods compare against the literal
     * "1" directly.
     */
    public static final String ACCESSORY_TYPE_ATTR = "accessoryType";
    public static final String TRANSPARENT_ATTR = "transparent";
    public static final String TRANSPARENT_ATTR_TRUE = "1";
    public static final String SELECTION_STYLE_ATTR = "selectionStyle";
    public static final String BACKGROUND_COLR_ATTR = "backgroundColor";
    /**
     * Selection style values: keys of selectionStyleMap, and compared in getFocusImgStyle.
     */
    public static final String NONE_STYLE = "none";
    public static final String BLUE_STYLE = "blue";
    public static final String GRAY_STYLE = "gray";
    public static final String BACKGROUND_IMAGE = "backgroundImage";
    /**
     * Horizontal room reserved for the accessory, in dip: getViewWidth converts CellType.padding
     * with getPxFromDip.
     */
    public static final int IMAGE_TYPE_PADDING = 10;
    public static final int STANDART_TYPE_PADDING = 0;
    /**
     * Negative sentinels. STANDART_STYLE marks a CellType with no accessory image and the default
     * selection style; BLOCK_STYLE marks the none selection style.
     */
    private static final int STANDART_STYLE = -1;
    private static final int BLOCK_STYLE = -2;
    /**
     * Each raw attribute field may hold a template; its *Parsed twin holds the rendered result set
     * by initViewContent or populateAndroidView.
     */
    private String accessoryType;
    private String accessoryTypeParsed;
    private String selectionStyle;
    private String transparent;
    private String transparentParsed;
    private String backgroundColor;
    private String backgroundImage;
    private String backgroundImageParsed;
    private String backgroundColorParsed;
    /**
     * Parent view height, or the display height when the parent is not a View; set by
     * initializeTotalSize and used to turn y into pixels.
     */
    private int parentHeight;
    /**
     * Accessory image, created once by setViewStyle and reused on later rebinds.
     */
    private ImageView cellImageView;
    /**
     * Root Android view of the row: created by createView, and replaced in populateAndroidView by
     * the recycled layout of the bound list item.
     */
    private RelativeLayout layout;
    /**
     * Left padding in pixels for the accessory image.
     */
    private final int imagePadding = 10;
    /**
     * Pixel width of the last scaled accessory bitmap. It stays 0 until setBitmapSize runs, and a
     * non-zero value switches getViewWidth to its second formula.
     */
    private int newImgWidth = 0;
    private final String DISCLOSURE_TYPE = "disclosureIndicator";
    private final String CHECKMARK_TYPE = "checkmark";
    private final String NONE_TYPE = "none";
    private final String[] attributArray = {ACCESSORY_TYPE_ATTR, BACKGROUND_COLR_ATTR,
            SELECTION_STYLE_ATTR, TRANSPARENT_ATTR, BACKGROUND_IMAGE};
    /**
     * Gate checked by each draw*Background method before it applies a table-style background.
     */
    private boolean isDefaultBackground = true;
    /**
     * Makes drawSubElements draw children only once per draw call; draw resets it.
     */
    private boolean isSubViewDrawied = false;
    /**
     * Maps an accessory type to its drawable resource and reserved padding; filled in the
     * constructor.
     */
    private HashMap<String, CellType> typeMap = new HashMap<String, CellType>();
    /**
     * Maps a selection style to a highlight color or sentinel; the null key covers an absent
     * style, which HashMap permits.
     */
    private HashMap<String, Integer> selectionStyleMap = new HashMap<String, Integer>();
    /**
     * need for hidden table elements
     **/
    private String hiddenTemEng;
    /**
     * cell position in parent
     **/
    private int cellY = 0;
    /**
     * cell height
     **/
    private int cellHeight = 0;
    /**
     * Table's running y captured just before this row adds its height, i.e. this row's top inside
     * the root layout; isCellVisible compares it with the scroll range.
     */
    private int yPosAtRootLayout = 0;
    private Activity activity;
    /**
     * Last orientation the row was sized for. -1 matches no Configuration orientation value, so
     * the first invalidateSize always resizes.
     */
    private int screenOrientation = -1;

    /**
     * Fills the lookup maps. For example accessoryType "checkmark" maps to check_mvf with 10 dip
     * reserved, while an unknown type later falls back to getDefaultCellType.
     */
    public cell() {
        super();
        bgImagesSet = new ArrayList<BackgroundImgClass>();
        typeMap.put(DISCLOSURE_TYPE, new CellType(R.drawable.itemicon_mvf, IMAGE_TYPE_PADDING));
        typeMap.put(CHECKMARK_TYPE, new CellType(R.drawable.check_mvf, IMAGE_TYPE_PADDING));
        typeMap.put(NONE_TYPE, new CellType(STANDART_STYLE, STANDART_TYPE_PADDING));

        selectionStyleMap.put(GRAY_STYLE, Color.GRAY);
        selectionStyleMap.put(BLUE_STYLE, Color.WHITE);
        selectionStyleMap.put(NONE_STYLE, BLOCK_STYLE);
        selectionStyleMap.put(null, STANDART_STYLE);

    }

    /**
     * Shared by all instances; drawDefaultBackground appends one BackgroundImgClass per call.
     */
    private static ArrayList<BackgroundImgClass> bgImagesSet;

    /**
     * Record of one background choice (resource, color, selection style) plus the drawables for
     * the normal and focused states.
     */
    private class BackgroundImgClass {
        int resource;
        Drawable img;
        Drawable focusImg;
        private StateListDrawable stateListDrawable = null;
        private String color;
        private String focusStyle;

        public BackgroundImgClass(int res, String color, String focusStyle) {
            this.resource = res;
            this.color = color;
            this.focusStyle = focusStyle;
        }

        /**
         * A constant hash keeps the contract with equals, since equal records always share a hash;
         * every record lands in the same bucket.
         */
        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof BackgroundImgClass) {
                return (color == null ? color == ((BackgroundImgClass) o).color
                        : color.equals(((BackgroundImgClass) o).color))
                        && ((BackgroundImgClass) o).resource == resource
                        && (focusStyle == null ? focusStyle == ((BackgroundImgClass) o).focusStyle
                        : focusStyle.equals(((BackgroundImgClass) o).focusStyle));
            } else {
                return false;
            }

        }

        /**
         * Builds a selector: focusImg for the selected and pressed states, and a bitmap copy of
         * img as the fallback. img must be a BitmapDrawable or the cast throws.
         */
        public StateListDrawable getBackgroundStyle() {
            Bitmap normalBitmap = getBitmapFromDrawable((BitmapDrawable) this.img);
            Drawable normalDrawable = new BitmapDrawable(normalBitmap);

            stateListDrawable = new StateListDrawable();

            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, this.focusImg);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, this.focusImg);
            // The empty state set matches everything, so it goes last; StateListDrawable picks the
            // first entry that matches.
            stateListDrawable.addState(new int[]{}, normalDrawable);
            return stateListDrawable;
        }

        public int getBackgroundResource() {
            return this.resource;
        }
    }

    /**
     * Method set the cell background: a color with a highlighted state when a
     * background color is given, otherwise the given resource
     *
     * @param activity
     * @param resource
     */
    private void drawDefaultBackground(Activity activity, int resource) {
        // Only rows inside a table get a default background.
        if (getParent() instanceof ITableElement) {
            BackgroundImgClass bgImgObj = new BackgroundImgClass(resource, backgroundColorParsed,
                    selectionStyle);
            // A non-empty rendered color wins over the resource: the normal state uses that color,
            // while selected and pressed use a fixed RGB highlight.
            if ((backgroundColorParsed != null) && (!"".equals(backgroundColorParsed))) {
                ShapeDrawable normalDrawableShape = new ShapeDrawable(new RectShape());
                normalDrawableShape.getPaint().setColor(DrawUtility.getColorFromRgb(backgroundColorParsed));

                ShapeDrawable selectedDrawableShape = new ShapeDrawable(new RectShape());
                selectedDrawableShape.getPaint().setColor(Color.rgb(141, 194, 243));

                // Describe the available drawables
                StateListDrawable listDrawable = new StateListDrawable();
                listDrawable.addState(new int[]{android.R.attr.state_selected},
                        selectedDrawableShape);
                listDrawable.addState(new int[]{android.R.attr.state_pressed}, selectedDrawableShape);
                listDrawable.addState(new int[]{}, normalDrawableShape);

                this.layout.setBackgroundDrawable(listDrawable);
            } else {
                this.layout.setBackgroundResource(resource);
            }

            // Recorded whichever branch was taken above.
            bgImagesSet.add(bgImgObj);
        }
    }

    /**
     * Reuses the bitmap of a BitmapDrawable. Any other drawable is rasterized at its intrinsic
     * size into an ARGB_4444 bitmap, so a drawable with no intrinsic size (-1) makes createBitmap
     * throw.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap retval;
        if (drawable instanceof BitmapDrawable) {
            retval = ((BitmapDrawable) drawable).getBitmap();
        } else {
            retval = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(retval);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return retval;
    }

    /********************************************************************
     * Method return cell type according to accessory type
     *
     * @return - cell type, or default cell type if none matches
     ********************************************************************/
    private CellType getCellType() {
        // accessoryTypeParsed may be null, an unknown string or a mapped key; only a mapped key
        // can yield an image, and typeMap has no null key.
        CellType type = typeMap.get(accessoryTypeParsed);
        if (type == null) {
            type = getDefaultCellType();
        }
        return type;
    }

    /********************************************************************
     * Method return default cell type
     *
     * @return - default cell type
     ********************************************************************/
    private CellType getDefaultCellType() {
        // A new instance on each call, with the same content as the none entry: no image and no
        // reserved padding.
        return new CellType(STANDART_STYLE, STANDART_TYPE_PADDING);
    }

    /**
     * Picks the pressed-state drawable. A non-null style other than blue and none tints
     * baseImageResuorce with its mapped color (gray gives Color.GRAY). Blue, null or a null tint
     * result fall back to defaultDrawableResource, and none yields null.
     */
    private Drawable getFocusImgStyle(Activity activity, String selectionStyleValue,
                                      int defaultDrawableResource, int baseImageResuorce) {
        Drawable drawable = null;
        if ((!BLUE_STYLE.equals(selectionStyleValue)) && (!NONE_STYLE.equals(selectionStyleValue))
                && (selectionStyleValue != null)) {

            Integer color = selectionStyleMap.get(selectionStyleValue);

            drawable = DrawUtility.changeImgColor(activity, baseImageResuorce, color);
        }

        if ((!NONE_STYLE.equals(selectionStyleValue)) && (drawable == null)) {
            drawable = activity.getResources().getDrawable(defaultDrawableResource);
        }

        return drawable;
    }

    /**
     * When backgroundColor is null, returns the default resource unchanged; otherwise returns
     * DrawUtility.changeImgColor applied to that resource with backgroundColorParsed.
     */
    private Drawable getImgSimpleStyle(Activity activity, int defaultDrawableResource,
                                       String backgroundColor, boolean transparent) {
        Drawable drawable = null;

        if (drawable == null) {
            if (backgroundColor == null) {
                drawable = activity.getResources().getDrawable(defaultDrawableResource);
            } else {
                drawable = DrawUtility.changeImgColor(activity, defaultDrawableResource,
                        backgroundColorParsed);
            }
        }

        return drawable;
    }

    /**
     * Method initialaze current element recursively
     *
     * @param utility
     * @param isHidden
     */
    private void initialazeElementRec(Utility utility, Boolean isHidden) {
        // y is converted to pixels relative to parentHeight, so initializeTotalSize must run
        // before this.
        cellY = Utility.calculatePixilPosition(activity, parentHeight, y);
        // Height is measured against the parent's view height, or the display height when there is
        // no parent.
        int parentHeightLocal = getParent() == null ? utility.getDisplayHeight()
                : ((BaseView) getParent()).getViewHeight();
        cellHeight = utility.getHeightElement(activity, this, parentHeightLocal, height, cellY,
                this.getFlexibleMap());
        // Read before putLastElementHeight, so it holds the table's running bottom before this
        // row, which is this row's top.
        yPosAtRootLayout = getLastElementPositionY();
        // Reports this row's bottom to the table: a row at y 40 px with height 60 px passes 100.
        // The hidden flag is passed along as needToCheckHeight.
        this.putLastElementHeight(cellY + cellHeight, isHidden);
    }


    /**
     * Method initialize total size of layout
     *
     * @param activity
     * @param utility
     */
    private void initializeTotalSize(Activity activity, Utility utility) {
        // Uses the parent's view height when the parent is a View, and the display height
        // otherwise.
        parentHeight = getParent() instanceof View ? ((BaseView) getParent()).getViewHeight()
                : utility.getDisplayHeight();
    }

    /********************************************************************
     * Method mark this view as first or last element in ITableElement
     * object's structure
     *
     * @param hiddenToCheck
     ********************************************************************/
    private void markAsFirstOrLastElement(String hiddenToCheck) {
        // Hidden rows are never recorded, so first and last are the first and last visible rows in
        // call order: the first is set once, and each later row overwrites the last.
        if (!isViewInvisible(hiddenToCheck)) {
            if ((getParent() instanceof ITableElement)) {
                ITableElement table = (ITableElement) getParent();
                if (table.getFirstElement() == null) {
                    table.setFirstElement(this);
                }
                table.setLastElement(this);
            }
        }
    }

    /**
     * Decodes the resource and scales it by (getPxFromDip(side) + getPxFromDip(4)) / side on each
     * axis. If getPxFromDip doubles its input, a 20x20 bitmap becomes 48x48 (scale 2.4). It stores
     * the new width in newImgWidth, then recycles the decoded source.
     */
    private BitmapDrawable setBitmapSize(Activity activity, int resource) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resource);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = Utility.getPxFromDip(activity, width) + Utility.getPxFromDip(activity, 4);
        newImgWidth = newWidth;
        int newHeight = Utility.getPxFromDip(activity, height) + Utility.getPxFromDip(activity, 4);
        // calculate the scale
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // createa matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        BitmapDrawable bmd = new BitmapDrawable(resizedBitmap);

        bitmap.recycle();
        return bmd;
    }

    /**
     * Reads the accessoryTypeParsed field, not the parameter, so the field must already be
     * rendered. The ImageView is created and added once and reused on later calls.
     */
    private void setViewStyle(Activity activity, RelativeLayout layout, String accessoryTypeValue) {
        CellType cellType = getCellType();
        int image = cellType.image;
        if (cellImageView == null) {
            cellImageView = new ImageView(activity);
            layout.addView(cellImageView);
        }

        // Only mapped accessory types have an image. It is pinned to the right edge, centered
        // vertically, with 10 px of padding on each side.
        if (image != STANDART_STYLE) {
            BitmapDrawable bmd = setBitmapSize(activity, image);
            cellImageView.setImageDrawable(bmd);
            cellImageView.setPadding(imagePadding, 0, 10, 0);
            RelativeLayout.LayoutParams parmImage = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            parmImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            parmImage.addRule(RelativeLayout.CENTER_VERTICAL);
            cellImageView.setLayoutParams(parmImage);
        } else {
            // A re-bound row without an accessory drops the image of its previous row.
            cellImageView.setImageDrawable(null);
        }
    }

    /*
     * (non-Javadoc)
	 *
	 * @see
	 * com.selririx.mvf.parser.beans.view.BaseView#createView(android.app.Activity
	 * , com.selririx.mvf.parser.Screen)
	 */
    @Override
    protected android.view.View createView(Activity activity, Screen screen) {
        // Each call makes a new layout. Content errors are only logged, and the layout is returned
        // with whatever setup finished before the error.
        layout = new RelativeLayout(activity);

        try {
            initViewContent(activity, screen);

        } catch (MustacheException e) {
            Log.e("cell", "Error durring initViewContent()");
        } catch (IOException e) {
            Log.e("cell", "Error durring initViewContent()");
        }
        return layout;
    }

    /*
     * (non-Javadoc)
	 *
	 * @see
	 * com.selririx.mvf.parser.beans.view.BaseView#draw(android.app.Activity,
	 * com.selririx.mvf.parser.Screen, java.util.HashMap)
	 */
    @Override
    public android.view.View draw(Activity activity, Screen screen,
                                  HashMap<Integer, WeakReference<android.view.View>> map)
            throws MustacheException, IOException {
        // Resetting the flag lets drawSubElements draw children once more in this pass; the stored
        // activity is later used by getViewWidth.
        isSubViewDrawied = false;
        this.activity = activity;
        drawCurrentElement(activity, screen, map);
        drawSubElements(activity, screen, map);
        return layout;
    }

    /********************************************************************
     * Method draw cell background
     *
     * @param activity
     ********************************************************************/
    public void drawBackground(Activity activity) {
        // Transparent rows get a clear color and no table background. Otherwise a background image
        // first applies the table's regular resource, then drawSimpleBackground applies the
        // default background whenever isDefaultBackground holds.
        if (("1".equals(transparentParsed))) {
            layout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if ((backgroundImageParsed != null)
                    && (backgroundImageParsed.length() > 0)) {
                layout.setBackgroundDrawable(activity.getResources().getDrawable(
                        getTableStyle().getBackgroundResource()));
            }
            drawSimpleBackground(activity);
        }
    }

    /********************************************************************
     * Method draw last cell background
     *
     * @param activity
     * @return
     ********************************************************************/
    public RelativeLayout drawBottomBackground(Activity activity) {
        // Applies the table's bottom resource unless a backgroundImage attribute exists;
        // transparency then replaces the whole background with a clear color.
        if ((isDefaultBackground) && (backgroundImage == null)) {
            this.drawDefaultBackground(activity, getTableStyle().getBottomBackgroungResource());
            if (("1".equals(transparentParsed))) {
                layout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return layout;
    }

    /********************************************************************
     * Method draw cell backgound
     *
     * @param activity
     * @return
     ********************************************************************/
    public RelativeLayout drawSimpleBackground(Activity activity) {
        // Middle rows: the table's regular resource. There is no transparency check here, because
        // drawBackground makes it before calling.
        if (isDefaultBackground) {
            this.drawDefaultBackground(activity, getTableStyle().getBackgroundResource());
        }
        return layout;
    }

    /********************************************************************
     * Method draw single cell background
     *
     * @param activity
     ********************************************************************/
    public RelativeLayout drawSingleBackground(Activity activity) {
        // Row that is alone in its table: the single resource, then a clear color if the row is
        // transparent.
        if (isDefaultBackground) {
            this.drawDefaultBackground(activity, getTableStyle().getSingleBackgroundResource());
            if (("1".equals(transparentParsed))) {
                layout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return layout;
    }

    @Override
    public void drawSubElements(Activity activity, Screen screen,
                                HashMap<Integer, WeakReference<android.view.View>> map)
            throws MustacheException, IOException {
        // Children are drawn at most once per draw call even if this runs again, but sizes are
        // rechecked every time.
        if (!isSubViewDrawied) {
            super.drawSubElements(activity, screen, map);
            isSubViewDrawied = true;
        }
        invalidateSize(activity);
    }

    /********************************************************************
     * Method draw first cell background
     *
     * @param activity
     * @return
     ********************************************************************/
    public RelativeLayout drawTopBackground(Activity activity) {
        // First row: skipped when a rendered background image exists.
        if ((isDefaultBackground) && (backgroundImageParsed == null)) {
            this.drawDefaultBackground(activity, getTableStyle().getTopBackgroundResource());
            if (("1".equals(transparentParsed))) {
                layout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return layout;
    }

    /**
     * @return the backgroundColor
     */
    public String getBackgroundColor() {
        // Rendered color; null when the attribute is absent or renders empty.
        return backgroundColorParsed;
    }

    /*
     * (non-Javadoc)
	 *
	 * @see
	 * com.selririx.mvf.parser.beans.view.ITableElement#getFirstElement()
	 */
    @Override
    public ITableElement getFirstElement() {
        // Rows keep no first/last state of their own; they ask the parent table, and the setters
        // below leave it unchanged.
        if ((getParent() != null) && (getParent() instanceof ITableElement)) {
            return ((ITableElement) getParent()).getFirstElement();
        } else {
            return null;
        }
    }

    /**
     * @return the heigth
     */
    public String getHeight() {
        return height;
    }

    @Override
    public String getHidden() {
        // Returns the rendered hidden value, which stays null until initViewContent renders a
        // non-null template; super.getHidden still holds the template.
        return hiddenTemEng;
    }

    /*
     * (non-Javadoc)
	 *
	 * @see
	 * com.selririx.mvf.parser.beans.view.ITableElement#getLastElement()
	 */
    @Override
    public ITableElement getLastElement() {
        if ((getParent() != null) && (getParent() instanceof ITableElement)) {
            return ((ITableElement) getParent()).getLastElement();
        } else {
            return null;
        }
    }

    /** {@inheritDoc} **/
    @Override
    public int getLastElementPositionY() {
        // -1 when the row is not inside a table.
        if (getParent() instanceof ITableElement) {
            return ((ITableElement) getParent()).getLastElementPositionY();
        }
        return -1;
    }

    @Override
    public int getParentsPadding() {
        // Rows add no padding of their own for their children.
        return 0;
    }

    /*
     * (non-Javadoc)
	 *
	 * @see com.selririx.mvf.parser.beans.view.ITableElement#getTableStyle()
	 */
    @Override
    public BaseTableStyle getTableStyle() {
        // Null outside a table. The draw*Background methods and getViewWidth dereference the
        // result, so they need a table parent.
        if ((getParent() != null) && (getParent() instanceof ITableElement)) {
            return ((ITableElement) getParent()).getTableStyle();
        } else {
            return null;
        }
    }

    @Override
    public int getViewWidth() {
        // Width left for content. Before any accessory bitmap is scaled, it subtracts the dip
        // allowance and the table padding on both sides taken as pixels; after scaling, it also
        // subtracts the bitmap width and converts the padding from dip. With a factor of 2, width
        // 480, padding 5, checkmark 10 dip and a 48 px bitmap: 480 - (48 + 20 + 20) = 392.
        int imageWidth = getCellType().padding;
        // activity can still be null if width is asked before draw or initViewContent; the root,
        // cast to screen, supplies it.
        if (activity == null) {
            activity = ((screen) getRoot()).getActivity();
        }

        return newImgWidth == 0 ? super.getViewWidth()
                - Utility.getPxFromDip(activity, imageWidth) - getTableStyle().getPadding() * 2
                : super.getViewWidth()
                - (newImgWidth + Utility.getPxFromDip(activity, imageWidth) + Utility.getPxFromDip(
                activity, getTableStyle().getPadding() * 2));
    }

    /*
     * (non-Javadoc)
	 *
	 * @see com.selririx.mvf.parser.beans.view.ITableElement#hasChild()
	 */
    @Override
    public boolean hasChild() {
        // Always reports children, whatever the sub-view count.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.selririx.mvf.parser.beans.view.BaseView#initViewContent(android.app
     * .Activity, com.selririx.mvf.parser.Screen)
     */
    @Override
    public void initViewContent(Activity activity, Screen screen)
            throws MustacheException, IOException {
        // Stored so getViewWidth and later calls can reach resources.
        this.activity = activity;
        // hidden is rendered first because both the first/last marking and the height bookkeeping
        // depend on it.
        if (super.getHidden() != null) {
            hiddenTemEng = getMustacheTemplateEngineResult(super.getHidden(),
                    getContext(screen));
        }
        // Rows must initialize in table order, since the last one to call becomes the table's last
        // element.
        markAsFirstOrLastElement(hiddenTemEng);
        Utility utility = new Utility(activity);
        initializeTotalSize(activity, utility);
        initialazeElementRec(utility, isViewInvisible(hiddenTemEng));

        if (accessoryType != null) {
            this.accessoryTypeParsed = getMustacheTemplateEngineResult(accessoryType,
                    this.getContext(screen));
        }

        if (transparent != null) {
            this.transparentParsed = getMustacheTemplateEngineResult(transparent,
                    this.getContext(screen));
        }

        if (backgroundColor != null) {
            this.backgroundColorParsed = getMustacheTemplateEngineResult(backgroundColor,
                    this.getContext(screen));

            // An empty rendered color counts as no color, so drawDefaultBackground falls back to
            // the table resource.
            if ("".equals(backgroundColorParsed)) {
                backgroundColorParsed = null;
            }
        }

        // The layout tag holds [color, image]; image stays null when there is no backgroundImage
        // attribute.
        String[] strArr = {this.backgroundColorParsed, null};
        if (backgroundImage != null) {
            strArr[1] = this.backgroundImageParsed = getMustacheTemplateEngineResult(backgroundImage,
                    this.getContext(screen));
        }
        // accessoryTypeParsed must already be rendered here, since setViewStyle reads the field.
        setViewStyle(activity, layout, accessoryTypeParsed);
        layout.setTag(strArr);

        layout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                defaultClickAction();
            }
        });
        utility.setViewSize(activity, this, getParent(), layout, width,
                height, x, y, this.getFlexibleMap(), needSizeToFit);
        drawBackground(activity);
        // Size-to-fit is applied to both the row and its accessory image.
        applySizeToFeet(layout);
        applySizeToFeet(cellImageView);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.selririx.mvf.parser.beans.view.BaseView#invalidateSize(android.app.Activity
     * )
     */
    @Override
    public void invalidateSize(Activity activity) {
        // Work runs only when the orientation differs from the last one seen, so repeated calls in
        // one orientation do nothing and the first call always runs.
        if (activity.getResources().getConfiguration().orientation != screenOrientation) {
            screenOrientation = activity.getResources().getConfiguration().orientation;
            resetElementsSizes(activity);
            // createView assigns the layout field itself, so its return value is not needed here.
            if (layout == null) {
                createView(activity, getRoot());
            }
            // Without a size-to-fit setting the layout is sized again from its attributes;
            // otherwise the fit is reapplied to the row and its accessory.
            if (this.needSizeToFit == null) {
                Utility utility = new Utility(activity);
                utility.setViewSize(activity, this, getParent(), layout, width, height, x, y,
                        this.getFlexibleMap(), this.needSizeToFit);
            } else {
                applySizeToFeet(layout);
                applySizeToFeet(cellImageView);
            }
            // Children then recheck their own sizes for the new orientation.
            for (View view : getSubViews()) {
                view.invalidateSize(activity);
            }
        }
    }

    /**
     * Method check view for visibility.
     *
     * @param rootSCrollY  - scroll y position at root layout
     * @param rootHeigth   - root height
     * @return - true if view on screen, otherwise - false
     */
    public boolean isCellVisible(int rootSCrollY, int rootHeigth) {
        // Visible if either test holds: the stored root-layout y lies within [scrollY, scrollY +
        // height], or the view has a visible rect with a non-zero bottom and its screen top lies
        // within 0..height. With scrollY 300 and height 800, a row stored at y 900 passes the
        // first test.
        Rect scrollBounds = new Rect();
        layout.getLocalVisibleRect(scrollBounds);
        int[] coord = new int[2];
        layout.getLocationOnScreen(coord);
        boolean pass = (scrollBounds.bottom != 0) && ((coord[1] >= 0) && (coord[1] <= rootHeigth));
        return ((yPosAtRootLayout >= rootSCrollY) && (yPosAtRootLayout <= rootSCrollY + rootHeigth))
                || pass;
    }

    /*
     * (non-Javadoc)
	 *
	 * @see com.selririx.mvf.parser.beans.view.ITableElement#isContainsSameTypeCells()
	 */
    @Override
    public boolean isContainsSameTypeCells() {
        // Rows never report grouping same-type cells.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.selririx.mvf.viewcomponents.IListHandler#populateAndroidView(android
     * .app.Activity, com.caldavik.jmustache.Context,
     * com.selririx.mvf.parser.Screen, android.view.View)
     */
    @Override
    public void populateAndroidView(Activity activity, Context context, Screen screen,
                                    android.view.View container) throws IOException, MustacheException {
        // The container's tag must be a Container. Children are bound first; then the context is
        // set and, if the item's map has a view under this bean's hashCode, that view becomes
        // layout and every attribute is rendered again.
        Container cont = (Container) container.getTag();
        HashMap<Integer, WeakReference<android.view.View>> map = cont.getMap();
        for (View view : getSubViews()) {
            if (view instanceof IListHandler) {
                ((IListHandler) view).populateAndroidView(activity, context, screen, container);
            }
        }
        this.setContext(context);
        if (map.containsKey(this.hashCode())) {
            this.layout = (RelativeLayout) map.get(this.hashCode()).get();

            // Starts with the old values and is overwritten after rendering; it becomes the layout
            // tag, in the same [color, image] shape as in initViewContent.
            String[] strArr = {this.backgroundColorParsed, backgroundImageParsed};

            if (accessoryType != null) {
                this.accessoryTypeParsed = getMustacheTemplateEngineResult(accessoryType,
                        this.getContext(screen));
            }

            if (transparent != null) {
                this.transparentParsed = getMustacheTemplateEngineResult(transparent,
                        this.getContext(screen));
            }

            if (backgroundColor != null) {
                this.backgroundColorParsed = getMustacheTemplateEngineResult(backgroundColor,
                        this.getContext(screen));

                if ("".equals(backgroundColorParsed)) {
                    backgroundColorParsed = null;
                }
            }

            if (backgroundImage != null) {
                this.backgroundImageParsed = getMustacheTemplateEngineResult(backgroundImage,
                        this.getContext(screen));
            }

            strArr[0] = this.backgroundColorParsed;
            strArr[1] = this.backgroundImageParsed;
            // Updates the reused accessory ImageView, clearing its image when the new row has no
            // accessory.
            setViewStyle(activity, layout, this.accessoryTypeParsed);
            this.layout.setTag(strArr);
        }
        // The background is redrawn even when no mapped view was found, on whichever layout is
        // current.
        this.drawBackground(activity);
    }

    @Override
    public void putLastElementHeight(int value, Boolean needToCheckHeight) {
        // Forwards to the table; a row outside a table drops the value.
        if (getParent() instanceof ITableElement) {
            ((ITableElement) getParent()).putLastElementHeight(value, needToCheckHeight);
        }
    }

    /*
     * (non-Javadoc)
	 *
	 * @see
	 * com.selririx.mvf.parser.beans.view.BaseView#setAttributeArray()
	 */
    @Override
    protected String[] setAttributeArray() {
        return attributArray;
    }

    /*
     * (non-Javadoc)
	 *
	 * @see
	 * com.selririx.mvf.parser.beans.view.ITableElement#setFirstElement(com.selririx
	 * .mvf.parser.beans.view.ITableElement)
	 */
    @Override
    public void setFirstElement(ITableElement firstViewElement) {
    }

    /*
     * (non-Javadoc)
	 *
	 * @see
	 * com.selririx.mvf.parser.beans.view.ITableElement#setLastElement(com.selririx
	 * .mvf.parser.beans.view.ITableElement)
	 */
    @Override
    public void setLastElement(ITableElement lastViewElement) {
    }

    /**
     * Pairs a drawable resource, or STANDART_STYLE for no image, with the dip width reserved for
     * it.
     */
    private class CellType {

        public CellType(int img, int padding) {
            this.image = img;
            this.padding = padding;
        }

        public int image;
        public int padding;
    }

}
