/*
 * Draws a table as a vertical LinearLayout, placed inside a ScrollViewExtended unless
 * containsSameTypeCells is set. draw makes this table the only entry in the screen's table list,
 * resets the summed child height and calls the base draw. It then shows a "No Data Available"
 * message when hasChild() is false and applies the padding of the table style. Width and height
 * come from Utility, measured against a Command's parent view, another parent view, or the screen
 * and display when there is no parent. createView, initViewContent and invalidateSize each
 * recompute these sizes. Children report back through putLastElementHeight and setListOfSequences,
 * and the scroll offset is restored from the intent's scrollPositionY extra.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.View;
import com.selririx.mvf.parser.beans.screen.screen;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.utility.strategy.table.BaseTableStyle;
import com.selririx.mvf.utility.strategy.table.TableStyleFactory;
import com.selririx.mvf.viewcomponents.ScrollViewExtended;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class table extends BaseView implements ITableElement {

	/**
	 * <tt>String</tt> value of <tt>'style'</tt> attribute.
	 */
	public static final String STYLE_ATTR = "style";

	/**
	 * <tt>String</tt> value of <tt>'containsSameTypeCells'</tt> attribute.
	 */
	public static final String CONTAINS_SAME_TYPE_CELLS = "containsSameTypeCells";

	/**
	 * <tt>String</tt> value of <tt>plain</tt> stype.
	 */
	public static final String STYLE_PLAIN = "plain";

	/**
	 * <tt>String</tt> value of <tt>grouped</tt> stype.
	 */
	public static final String STYLE_GROUPED = "grouped";

	private String style;

	private String containsSameTypeCells;

	private final String[] attributArray = { STYLE_ATTR,
			CONTAINS_SAME_TYPE_CELLS };

	private LinearLayout layout;

	/**
	 * Message text that checkTableEmpty shows when the table has no children.
	 */
	private final String NO_DATA_STRING = "No Data Available";

	private TextView noDataTextView;

	/**
	 * Null while style is unset; otherwise set from TableStyleFactory by initializeTableStyle.
	 */
	private BaseTableStyle tableStyle = null;

	/**
	 * Applied to all four sides of the layout in initViewContent; stays 0 until a style supplies a
	 * padding.
	 */
	private int tablePadding = 0;

	/**
	 * Built only when containsSameTypeCells is null; otherwise it stays null and the bare layout
	 * is the view returned.
	 */
	private ScrollViewExtended scrollerView;

	private int totalWidth;

	private int totalHeight;

	private Utility utility;

	/**
	 * Delay in milliseconds, as postDelayed expects, before the saved scroll offset is restored.
	 */
	private final int SCROLL_TO_TIMEOUT = 100;

	/**
	 * The same list object is passed to the ScrollViewExtended constructor, so clearing it or
	 * adding to it here changes the list the scroll view was given.
	 */
	private ArrayList<View> listOfSequences = new ArrayList<View>();

	/**
	 * The delayed runnable reads this field when it runs, so a setScrollPosition call before the
	 * delay ends changes where the view scrolls.
	 */
	private int lastScrollPositionY = 0;

	/**
	 * Sum of the heights reported by non-sequence children; draw sets it back to 0 each time.
	 */
	private int subElementsHeight = 0;

	public static final String SCROLL_POSITION = "scrollPositionY";

	/**
	 * Add paddings to header and footer sections of the table.
	 */
	private void addTablePaddings() {
		// Only the first and last subviews are padded, and only if they are sections; a table with
		// a single section pads it first as header, then as footer.
		List<View> subViewsList = getSubViews();

		if (subViewsList.size() > 0) {
			View header = subViewsList.get(0);
			View footer = subViewsList.get(subViewsList.size() - 1);

			if (header instanceof section) {
				((section) header).changePadding(true, false);
			}

			if ((footer instanceof section)) {
				((section) footer).changePadding(false, true);
			}
		}
	}

	/**
	 * Check if table is empty and display corresponding message. Check if
	 * message already displayed.
	 * 
	 * @param activity
	 */
	private void checkTableEmpty(Activity activity) {
		// The message view is created once and reused across draws; its style is set again on each
		// pass.
		if (!hasChild()) {
			if (this.noDataTextView == null) {
				this.noDataTextView = new TextView(activity);
			}

			this.noDataTextView.setTextColor(Color.BLACK);
			this.noDataTextView.setTextSize(20f);
			this.noDataTextView.setText(NO_DATA_STRING);
			this.noDataTextView.setGravity(Gravity.CENTER);
			this.noDataTextView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

			// If child elements list is empty add no data message
			this.layout.removeViewInLayout(noDataTextView);
			// The removal before this add keeps a redraw from adding the same TextView twice,
			// which Android rejects for a view that already has a parent.
			this.layout.addView(noDataTextView);

			// Space between line elements is transparent.
			this.layout.setBackgroundColor(Color.TRANSPARENT);
		} else {

			// With children present, a message left from an earlier empty draw is taken out again.
			if (this.noDataTextView != null) {
				this.layout.removeViewInLayout(this.noDataTextView);
			}
		}
	}

	/**
	 * Calculates total height of the bars on the screen.
	 * 
	 */
	private int getScreenBarsHeight() {
		int screenBarsHeight = 0;

		// The root must be a screen for this cast to succeed.
		LinkedHashMap<String, View> views = ((screen) getRoot()).getViews();
		Iterator<String> iter = views.keySet().iterator();
		String currentKey = null;

		while (iter.hasNext()) {
			currentKey = iter.next();

			final View currentView = views.get(currentKey);

			// Only Bar views count; for example bars of 50 and 44 pixels give 94.
			if (currentView instanceof Bar) {
				screenBarsHeight += ((BaseView) currentView).getViewHeight();
			}
		}

		return screenBarsHeight;
	}

	/**
	 * Initialize cross-platform table style for the table and set it into the
	 * view.
	 * 
	 * @param currentScreen
	 * @throws MustacheException
	 * @throws IOException
	 */
	private void initializeTableStyle(Screen currentScreen)
			throws MustacheException, IOException {
		if (this.style != null) {
			// The style string is rendered against the screen's context before the factory looks
			// up the style.
			tableStyle = TableStyleFactory
					.getType(getMustacheTemplateEngineResult(this.style,
							getContext(currentScreen)));

			if (scrollerView != null) {
				tableStyle.setSctollView(scrollerView);
			}

			if (tableStyle != null) {
				this.tablePadding = tableStyle.getPadding();
			}
		}
	}

	/**
	 * Initialize total size of the table.
	 * 
	 * @param activity
	 */
	private void initializeTotalSize(Activity activity) {
		if (utility == null) {
			utility = new Utility(activity);
		}

		// The parent is tested against the parser View interface and then cast to BaseView;
		// without such a parent the display size is used.
		if (this.getParent() instanceof View) {
			this.totalWidth = ((BaseView) this.getParent()).getViewWidth();
			this.totalHeight = ((BaseView) getParent()).getViewHeight();

		} else {
			this.totalWidth = utility.getDisplayWidth(activity);
			this.totalHeight = utility.getDisplayHeight();
		}
	}

	@Override
	protected android.view.View createView(Activity activity, Screen currentScreen) {

		// Gives 0 when the intent carries no saved offset.
		lastScrollPositionY = activity.getIntent().getIntExtra(SCROLL_POSITION,
				0);

		int heightElement = 0;
		int widthElement = 0;

		utility = new Utility(activity);

		android.view.View view = null;

		// A method may get called several times for the same object so we need
		// to make sure that table element is not instantiated twice.
		if (this.layout == null) {
			// The layout field doubles as the "already built" flag that the else branches below
			// check.
			view = this.layout = new LinearLayout(activity);

			this.layout.setOrientation(LinearLayout.VERTICAL);

			// A table without a width takes its parent's width; a parent 320 wide gives "320px".
			// Without a parent it takes the display width.
			if (this.width == null) {
				this.width = this.getParent() == null ? "100%" : ((BaseView) this.getParent()).getViewWidth() + "px";
			}

			addTablePaddings();

			// Determine absolute values for parent element width and height.
			initializeTotalSize(activity);

			// Calculate pixil position.
			int xPosition = Utility.calculatePixilPosition(activity,
					this.totalWidth, this.x);
			int yPosition = Utility.calculatePixilPosition(activity,
					this.totalHeight, this.y);

			// Determine width and height.
			if (this.getParent() == null) {
				widthElement = utility.getWidthElement(activity, this,
						utility.getDisplayWidth(activity), this.width,
						xPosition, this.getFlexibleMap());
				heightElement = utility.getHeightElement(
						activity,
						this,
						((screen) getRoot()).getScreenHeight(),
						this.height,
						yPosition,
						this.getFlexibleMap());
			} else if (this.getParent() instanceof Command) {
				heightElement = utility.getHeightElement(activity, this,
						((BaseView) ((Command) this.getParent()).getParentView())
								.getViewHeight(), this.height, yPosition,
						this.getFlexibleMap());
				widthElement = utility.getWidthElement(activity, this,
						((BaseView) ((Command) this.getParent()).getParentView())
								.getViewWidth(), this.width, xPosition,
						this.getFlexibleMap());
			} else {
				widthElement = utility.getWidthElement(activity, this,
						((BaseView) this.getParent()).getViewWidth(),
						this.width, xPosition, this.getFlexibleMap());
				heightElement = utility.getHeightElement(activity, this,
						((BaseView) this.getParent()).getViewHeight(),
						this.height, yPosition, this.getFlexibleMap());
			}

			// Set calculated width and height to the view.
			utility.setViewSize(activity, this, this.getParent(), this.layout,
					this.width, this.height, this.x, this.y,
					this.getFlexibleMap(), this.needSizeToFit);

			this.layout.setLayoutParams(new FrameLayout.LayoutParams(widthElement,
					heightElement));

			this.layout.setBackgroundResource(R.drawable.background_line_mvf);

			view = layout;

			// If table not of SAME property creating Scroll View
			if (this.containsSameTypeCells == null) {

				// Cleared before the new scroll view receives it, so sequences from an earlier
				// build do not carry over.
				this.listOfSequences.clear();
				this.scrollerView = new ScrollViewExtended(activity,
						currentScreen, listOfSequences);

				this.scrollerView.setFillViewport(true);

				this.scrollerView
						.setBackgroundResource(R.drawable.background_line_mvf);

				this.scrollerView.setLayoutParams(new FrameLayout.LayoutParams(widthElement,
						heightElement));

				// Adding view with width and height, mutual for scrolling
				// component and table component.
				this.scrollerView.addView(this.layout, widthElement,
						heightElement);

				// Scroll to the last saved position after a short delay.
				this.scrollerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollerView.scrollTo(0, lastScrollPositionY);
					}
				}, SCROLL_TO_TIMEOUT);

				view = this.scrollerView;
			}

			// Both exceptions are only logged, so the view is still returned with the sizes
			// already set above.
			try {
				initViewContent(activity, currentScreen);
			} catch (MustacheException e) {
				Log.e("table", "Error durring initViewContent()");
			} catch (IOException e) {
				Log.e("table", "Error durring initViewContent()");
			}
		} else if (this.scrollerView == null) {
			// Repeat calls return the view built earlier without resizing it, and prefer the
			// scroll view when one exists.
			view = this.layout;
		} else {
			view = this.scrollerView;
		}

		return view;
	}

	/**
	 * 
	 * @override
	 * @see com.selririx.mvf.parser.View#draw(android.app.Activity,
	 *      com.selririx.mvf.parser.Screen, java.util.HashMap)
	 */
	@Override
	public android.view.View draw(Activity activity, Screen currentScreen,
			HashMap<Integer, WeakReference<android.view.View>> savedObjects)
			throws MustacheException, IOException {

		subElementsHeight = 0;

		// Removing and then clearing leaves the list holding this table alone.
		currentScreen.getScreenTablesList().remove(this);
		currentScreen.getScreenTablesList().clear();
		currentScreen.getScreenTablesList().add(this);

		android.view.View view = super.draw(activity, currentScreen, savedObjects);

		// The emptiness check and the style run after the base draw, on every draw.
		checkTableEmpty(activity);

		initializeTableStyle(currentScreen);

		return view;

	}

	/**
	 * @return always null
	 */
	@Override
	public ITableElement getFirstElement() {
		return null;
	}

	/**
	 * @return always null
	 */
	@Override
	public ITableElement getLastElement() {
		return null;
	}

	@Override
	public int getLastElementPositionY() {
		// Returns the summed height of non-sequence children, not a coordinate.
		return this.subElementsHeight;
	}

	/**
	 * @return the current vertical scroll position, or 0 without a scroll view
	 */
	public int getScrollPosition() {

		int scrollYPosition = 0;

		if (this.scrollerView != null) {
			scrollYPosition = this.scrollerView.getScrollY();
		}

		return scrollYPosition;
	}

	/**
	 * @return this.style
	 */
	public String getStyle() {
		return this.style;
	}

	@Override
	public BaseTableStyle getTableStyle() {
		return this.tableStyle;
	}

	@Override
	public void initViewContent(Activity activity, Screen currentScreen)
			throws MustacheException, IOException {
		// The style is loaded first so that tablePadding is current before the padding is applied.
		initializeTableStyle(currentScreen);

		this.layout.setPadding(tablePadding, tablePadding, tablePadding,
				tablePadding);

		// Clear the list of sequences.
		this.listOfSequences.clear();

		this.initializeTotalSize(activity);
		int heightElement = 0;

		// Calculate xPosition and yPosition using total sizes:
		int xPosition = Utility.calculatePixilPosition(activity,
				this.totalWidth, this.x);
		int yPosition = Utility.calculatePixilPosition(activity,
				this.totalHeight, this.y);

		// The width is measured against the display width here even when there is a parent, unlike
		// createView.
		int widthElement = utility.getWidthElement(activity, this,
				utility.getDisplayWidth(activity), this.width, xPosition,
				this.getFlexibleMap());

		if (this.getParent() == null) {
			heightElement = utility.getHeightElement(activity, this,
					((screen) getRoot()).getScreenHeight(), this.height,
					yPosition, this.getFlexibleMap());
		} else {
			// Unlike createView and invalidateSize, a Command parent is cast straight to BaseView
			// here rather than using its parent view.
			heightElement = utility.getHeightElement(activity, this,
					((BaseView) this.getParent()).getViewHeight(), this.height,
					yPosition, this.getFlexibleMap());
		}

		utility.setViewSize(activity, this, this.getParent(), this.layout,
				this.width, this.height, this.x, this.y, this.getFlexibleMap(),
				this.needSizeToFit);

		this.layout.setLayoutParams(new FrameLayout.LayoutParams(widthElement,
				heightElement));

		if (this.scrollerView != null) {
			this.scrollerView.setLayoutParams(new FrameLayout.LayoutParams(widthElement,
					heightElement));
		}
	}

	@Override
	public void invalidateSize(Activity activity) {
		resetElementsSizes(activity);
		initializeTotalSize(activity);

		// Calculate xPosition and yPosition using total sizes:
		int xPosition = Utility.calculatePixilPosition(activity,
				this.totalWidth, this.x);
		int yPosition = Utility.calculatePixilPosition(activity,
				this.totalHeight, this.y);

		int widthElement = utility.getWidthElement(activity, this,
				utility.getDisplayWidth(activity), this.width, xPosition,
				this.getFlexibleMap());

		int heightElement = 0;

		if (this.getParent() == null) {
			heightElement = utility.getHeightElement(activity, this,
					((screen) getRoot()).getScreenHeight(), this.height,
					yPosition, this.getFlexibleMap());
		} else if (this.getParent() instanceof Command) {
			heightElement = utility.getHeightElement(activity, this,
					((BaseView) ((Command) this.getParent()).getParentView())
							.getViewHeight(), this.height, yPosition,
					this.getFlexibleMap());
		} else {
			heightElement = utility.getHeightElement(activity, this,
					((BaseView) this.getParent()).getViewHeight(), this.height,
					yPosition, this.getFlexibleMap());
		}

		if (this.layout == null) {
			// Builds the layout when invalidateSize comes first; the return value is ignored
			// because createView stores layout and scrollerView in fields.
			createView(activity, getRoot());
		}

		utility.setViewSize(activity, this, this.getParent(), this.layout,
				this.width, this.height, this.x, this.y, this.getFlexibleMap(),
				this.needSizeToFit);

		if (this.scrollerView != null) {

			// The scroll view's existing params object is changed and set again so that the new
			// size takes effect.
			ViewGroup.LayoutParams params = this.scrollerView.getLayoutParams();

			params.width = widthElement;
			params.height = heightElement;

			this.scrollerView.setLayoutParams(params);
		}

		// Each child recomputes its own size after the table's size is updated.
		for (View view : getSubViews()) {
			view.invalidateSize(activity);
		}
	}

	/**
	 * @return true if the containsSameTypeCells attribute is set
	 */
	@Override
	public boolean isContainsSameTypeCells() {
		// Any non-null value counts, so even "false" or "" turns scrolling off.
		if (this.containsSameTypeCells != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @param lastElementPositionY
	 *            the height to add unless the element is a sequence
	 */
	@Override
	public void putLastElementHeight(int lastElementPositionY,
			Boolean isSequence) {
		// Unboxing a null isSequence throws; children reporting 40, 60 and a sequence of 100 add
		// up to 100.
		if (!isSequence)
			this.subElementsHeight += lastElementPositionY;
	}

	@Override
	public String[] setAttributeArray() {
		return this.attributArray;
	}

	/**
	 * No-op; the table keeps no first element, which is why getFirstElement returns null.
	 */
	@Override
	public void setFirstElement(ITableElement firstElement) {
	}

	/**
	 * No-op for the same reason; getLastElement returns null.
	 */
	@Override
	public void setLastElement(ITableElement lastElement) {
	}

	@Override
	public void setListOfSequences(View sequenceView) {
		// Called by child elements; the list is shared with the scroll view built in createView.
		this.listOfSequences.add(sequenceView);
	}

	/**
	 * @param lastOffsetY
	 *            the lastOffsetY to set
	 */
	public void setScrollPosition(int lastOffsetY) {
		// Only stores the offset; it moves the view only if it runs before the pending delayed
		// scroll fires.
		this.lastScrollPositionY = lastOffsetY;
	}
}
