/*
 * Shows a data-driven run of rows inside a table parent. The records come from evaluating the
 * dataProvider template against the screen context. draw picks the container: a ListView fed by
 * ExtendedAdapter when the parent reports same-type cells and there are more than MAX_CELL_AMOUNT
 * records, otherwise a vertical LinearLayout. The LinearLayout is filled with one clone of each
 * sub view per record, starting at the block index in currentElement. drawSubElements,
 * drawInnerCells and redrawCells then fill in cell contents for the visible scroll position,
 * partly through runnables posted on the table's scroll view. Table style, scroll view and
 * first/last element all live in the parent ITableElement, and draw must run first because it
 * stores the activity and screen that the other methods use.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.ExtendedAdapter;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.View;
import com.selririx.mvf.parser.beans.screen.BaseScreen;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.utility.strategy.table.BaseTableStyle;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class cellSequence extends BaseView implements ITableElement {

	/**
	 * The only entry of attributArray, which setAttributeArray returns.
	 */
	public static final String DATA_PROVIDER_ATTR = "dataProvider";

	/**
	 * Delay in milliseconds for redrawCells, and also the record limit that continueDraw and
	 * drawFromElement pass to initViewContent, so those paths add at most 50 records.
	 */
	private static final int CELL_DRAWING_TIMEOUT = 50;

	/**
	 * useListView needs more than this many records, so five or fewer always go into the
	 * LinearLayout.
	 */
	private static final int MAX_CELL_AMOUNT = 5;

	private final String[] attributArray = { DATA_PROVIDER_ATTR };

	private final int LIST_BACK_COLOR = 0xc6cdd5;

	/**
	 * The first drawn element whose hidden value is null or "1"; it is cleared whenever drawing
	 * restarts from record 0.
	 */
	private BaseView firstView = null;

	private String dataProvider;
	/**
	 * Kept parallel to cellLayout's children: each added child has its clone added at the same
	 * index, and removals are done in pairs.
	 */
	private ArrayList<View> cellArray;
	/**
	 * Block start used by initViewContent; continueDraw and drawFromElement move it back one block
	 * before drawing and forward by elementCount afterwards.
	 */
	private int currentElement;
	/**
	 * Block size in records for paging and scroll arithmetic.
	 */
	private final int elementCount = 25;

	/**
	 * Index of the last record, so it is -1 for an empty dataset.
	 */
	private int totalLayoutRows = 0;
	/**
	 * Pixel height of one row, with -1 meaning not yet computed by getCellHeight.
	 */
	private int cellHeight = -1;
	private int subElementsCount = 0;
	/**
	 * initViewContent sets this to -1, which disables drawPreviousRecords until
	 * setStartOfElementUp supplies a start of 0 or more.
	 */
	private int startElementForUp;
	private final int SCROLL_TO_TIMEOUT = 110;
	/**
	 * While true, drawSubElements skips the immediate drawInnerCells call unless
	 * isDrawMethodCalled is set; redrawCells clears it.
	 */
	private boolean isEmptyCellsDrawn;
	private boolean isDrawMethodCalled;
	private Activity activity;
	private Screen parentScreen;

	private LinearLayout cellLayout;
	private ListView listView;
	private ExtendedAdapter adapter;

	/**
	 * Adapter position of the first visible list row, with -1 meaning none saved.
	 */
	private int lastViewsPosition;
	/**
	 * Top pixel offset of the first visible list child, used with lastViewsPosition in
	 * setSelectionFromTop.
	 */
	private int listViewPosition;
	private Boolean notSaveListState;

	/**
	 * Last scroll target chosen by scrollToRow, with -1 until the first call.
	 */
	private int elementScrollY;

	public cellSequence() {
		super();

		lastViewsPosition = -1;
		listViewPosition = -1;
		elementScrollY = -1;

		cellArray = new ArrayList<View>();
		currentElement = 0;
		startElementForUp = 0;

		isEmptyCellsDrawn = false;
		isDrawMethodCalled = false;
	}

	/**
	 * Example: with currentElement 0 the first step clamps to 0, up to 50 records are drawn, and
	 * currentElement ends at 25.
	 */
	private void continueDraw() throws MustacheException, IOException {

		currentElement -= elementCount;
		if (currentElement < 0)
			currentElement = 0;

		initViewContent(activity, parentScreen, CELL_DRAWING_TIMEOUT);

		currentElement += elementCount;

		// Draws the visible cells now and again SCROLL_TO_TIMEOUT (110) ms later, reading the
		// scroll position afresh each time.
		if (getTableStyle().getSctollView() != null) {
			drawSubElements(activity, parentScreen);

			drawSubElements(activity, parentScreen,
					getTableStyle().getSctollView().getScrollY());

			getTableStyle().getSctollView().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						drawSubElements(activity, parentScreen);

						drawSubElements(activity, parentScreen,
								getTableStyle().getSctollView().getScrollY());
					} catch (MustacheException e) {
						// Runnable.run cannot throw checked exceptions, so they are wrapped.
						throw new RuntimeException(e);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			}, SCROLL_TO_TIMEOUT);

		}
	}

	/**
	 * Draws the element with the root's view map and records it as firstView if none is set yet.
	 */
	private android.view.View drawCellStyle(BaseView elem)
			throws MustacheException, IOException {

		android.view.View row = elem.drawCurrentElement(activity, parentScreen,
				getRoot().getHashToViewHandler());

		String hidden = elem.getHidden();
		try {
			if ((hidden == null || "1".equals(hidden.trim()))
					&& firstView == null) {
				firstView = elem;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return row;

	}

	/**
	 * Returns a copy of the template sub view whose context is record i joined with rootContext;
	 * the template itself is left unchanged.
	 */
	private BaseView drawEmptyCells(View elem, Context rootContext,
			List<Context> dataSet, int i) throws CloneNotSupportedException {
		BaseView subviewClone = (BaseView) ((BaseView) elem).clone();
		subviewClone.setContext(dataSet.get(i).join(rootContext));
		return subviewClone;
	}

	// Redraws the block of rows around the given element and scrolls to it.
	private void drawFromElement(int elementIndex) throws MustacheException,
			IOException {

		// Example: elementIndex 60 gives tmpElemCount 2, remainder 10, so layoutRows 3 and
		// localIndex 10; 3 - 25 clamps currentElement to 0, so pixel is 0 and y = 10 * cellHeight.
		int tmpElemCount = 0;

		tmpElemCount = (elementIndex / elementCount);
		int layoutRows = 0;
		if (elementIndex % elementCount != 0) {
			layoutRows = tmpElemCount + 1;
		} else {
			layoutRows = tmpElemCount;
		}

		int localIndex = elementIndex % elementCount;

		layoutRows -= elementCount;
		currentElement = layoutRows;

		if (currentElement < 0)
			currentElement = 0;

		int pixel = currentElement;

		if (currentElement == 0) {
			pixel = currentElement;
		} else {
			pixel = elementCount;
		}

		initViewContent(activity, parentScreen, CELL_DRAWING_TIMEOUT);

		int y = 0;

		y = pixel * getCellHeight() + (localIndex * getCellHeight());
		getTableStyle().getSctollView().scrollTo(0, y);
		drawSubElements(activity, parentScreen, y);

		currentElement += elementCount;

	}

	/**
	 * Draws sub elements only for cells visible in the given window, but recomputes the size of
	 * every cell; each entry must be a cell or the casts fail.
	 */
	private void drawInnerCells(int yPosition, int screenHeight)
			throws MustacheException, IOException {
		for (int i = 0; i < cellArray.size(); i++) {
			if (((cell) cellArray.get(i)).isCellVisible(yPosition, screenHeight)) {
				((cell) cellArray.get(i)).drawSubElements(activity,
						parentScreen, getRoot().getHashToViewHandler());
			}
			((cell) cellArray.get(i)).invalidateSize(activity);
		}

		// With more than three cells, the last three are always drawn as well, whether or not they
		// are visible.
		if (cellArray.size() > 3) {
			for (int i = cellArray.size() - 3; i < cellArray.size(); i++) {
				((cell) cellArray.get(i)).drawSubElements(activity,
						parentScreen, getRoot().getHashToViewHandler());
			}
		}

	}

	/**
	 * Computed once from the display height and the first sub view's height; that first sub view
	 * must be a cell.
	 */
	private int getCellHeight() {

		if (cellHeight == -1) {
			Utility utility = new Utility(activity);
			int height = utility.getDisplayHeight();

			cellHeight = Utility.calculatePixilPosition(activity, height,
					((cell) getSubViews().get(0)).getHeight());

		}

		return cellHeight;

	}

	// Returns the scroll position that keeps the requested row visible;
	// redraws from that row when it lies outside the drawn block.
	private int getNewYPosition(int elementIndex, int elementScrollY,
			int newYPosition, int height) throws MustacheException, IOException {

		// The drawn window counts as [0, 50] while currentElement is below 25, else
		// [currentElement, 25]; an index outside it is redrawn via drawFromElement.
		int tmpCurrentElement = (currentElement - elementCount < 0) ? 0
				: currentElement;

		if (elementIndex >= tmpCurrentElement
				&& elementIndex <= ((tmpCurrentElement == 0) ? elementCount * 2
						: elementCount)) {

			// The row is already fully inside the viewport, so the scroll position stays where it
			// is.
			if (elementScrollY <= newYPosition
					&& getCellHeight() + newYPosition <= elementScrollY
							+ height) {
				return elementScrollY;
			}

			// The row lies below the viewport, so its bottom is aligned to the viewport bottom:
			// cellHeight 40, height 400, newYPosition 800 gives 440.
			if (elementScrollY <= newYPosition) {
				newYPosition = newYPosition - height + getCellHeight();
			}

		} else {
			drawFromElement(elementIndex);

			return elementScrollY;
		}

		if (newYPosition < 0) {
			return 0;
		}

		return newYPosition;
	}

	/**
	 * Placeholder sized to the parent's width and height.
	 */
	private android.view.View getViewForEmptyList() {
		TextView emptyView = new TextView(activity);
		emptyView.setTextColor(Color.BLACK);
		emptyView.setTextSize(20);
		emptyView.setText("No Data Available");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setLayoutParams(new FrameLayout.LayoutParams(
				getViewWidth(), getViewHeight()));
		return emptyView;
	}

	/**
	 * Hides the soft keyboard on every touch; returning false leaves the touch to the list's own
	 * scrolling.
	 */
	private void hideKeyBoard(final Activity activity, final android.view.View container) {
		container.setOnTouchListener(new android.view.View.OnTouchListener() {

			@Override
			public boolean onTouch(android.view.View v, MotionEvent event) {
				InputMethodManager inputManager = (InputMethodManager) activity
						.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(container
						.getApplicationWindowToken(), 0);
				return false;
			}
		});
	}

	private void initViewContent(Activity activity, Screen parentScreen,
			int elementsCount) throws MustacheException, IOException {

		// Children are removed first, so in the layout path the child count read later is taken
		// from an empty layout.
		if (cellLayout != null)
			cellLayout.removeAllViews();

		setProvider(null);
		setProvider(getMustacheTemplateEngineResult(dataProvider,
				getContext(parentScreen)));
		List<Context> dataSet = returnDataSet();

		subElementsCount = dataSet.size();
		startElementForUp = -1;

		int tmpElemCount = currentElement;

		if (currentElement == 0) {
			firstView = null;
		}

		totalLayoutRows = dataSet.size() - 1;

		// Marks cells as empty so that only the delayed redrawCells pass draws their contents,
		// unless draw has just been called.
		isEmptyCellsDrawn = true;

		resetFirstAndLastElements();

		// The adapter path runs only when a ListView exists and no LinearLayout is in use.
		if (listView != null && cellLayout == null) {

			adapter = new ExtendedAdapter(activity, parentScreen, dataSet,
					getSubViews());

			listView.setAdapter(adapter);

			// The list tag tells whether the saved scroll position must be dropped.
			notSaveListState = (Boolean) listView.getTag();
			// A true tag drops the saved position and resets the tag to false, so the reset
			// happens once; otherwise a saved position is restored.
			if (notSaveListState != null && notSaveListState) {
				listViewPosition = -1;
				lastViewsPosition = -1;
				notSaveListState = false;
				listView.setTag(notSaveListState);
			} else if (listViewPosition != -1 && lastViewsPosition != -1) {
				listView.setSelectionFromTop(lastViewsPosition,
						listViewPosition);
			}

			if (dataSet.size() == 0) {
				cellLayout.addView(getViewForEmptyList());
			}

		} else {

			boolean removeFirstView = false;

			// In this path cellLayout must already exist; with 25 or more children, each new clone
			// replaces the first row.
			int elementsCountInCellLyaout = cellLayout.getChildCount();

			if (elementsCountInCellLyaout >= getElementCount()) {
				removeFirstView = true;
			}

			// Records are taken from currentElement; tmpElemCount starts there too and the loop
			// stops after elementsCount records, e.g. currentElement 0 and elementsCount 50 end
			// after record 49. Each record adds one child per sub view.
			for (int record = currentElement; record < subElementsCount; record++) {
				Context context = dataSet.get(record);
				for (final View elem : getSubViews()) {
					try {

						BaseView subviewClone = drawEmptyCells(elem, context,
								dataSet, record);

						if (removeFirstView && currentElement != 0) {
							cellArray.remove(0);
							cellLayout.removeViewAt(0);
						}

						android.view.View newView = subviewClone.draw(activity,
								parentScreen, parentScreen
										.getHashToViewHandler());

						cellLayout.addView(newView);

						cellArray.add(subviewClone);

					} catch (CloneNotSupportedException e) {
						throw new RuntimeException(e);
					}

				}

				if (tmpElemCount == this.currentElement + elementsCount - 1) {
					break;

				} else
					tmpElemCount++;

			}

			// Keeps the scroll offset in step with removed rows and then draws the cells at the
			// current scroll position.
			if (getTableStyle().getSctollView() != null) {
				if (removeFirstView)
					getTableStyle().getSctollView().scrollTo(
							0,
							getTableStyle().getSctollView().getScrollY()
									- getCellHeight() * elementsCount);

				drawSubElements(activity, parentScreen, getTableStyle()
						.getSctollView().getScrollY());
			}
		}

	}

	@Override
	public int getViewWidth() {
		// The parent must be a BaseView.
		return ((BaseView) getParent()).getViewWidth();
	}

	@Override
	public int getViewHeight() {
		return ((BaseView) getParent()).getViewHeight();
	}

	/**
	 * Runs after CELL_DRAWING_TIMEOUT ms; clearing isEmptyCellsDrawn first lets later
	 * drawSubElements calls draw inner cells right away.
	 */
	private void redrawCells(final int yPosition, final int screenHeight) {

		getTableStyle().getSctollView().postDelayed(new Runnable() {

			@Override
			public void run() {

				try {

					isEmptyCellsDrawn = false;

					drawInnerCells(yPosition, screenHeight);

				} catch (MustacheException e) {
					throw new RuntimeException(e);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}, CELL_DRAWING_TIMEOUT);
	}

	/**
	 * Resets the parent's first and last highlighted elements only when they are direct children
	 * of this sequence, so other sequences' highlights stay.
	 */
	private void resetFirstAndLastElements() {

		if (getLastElement() != null) {
			if (((cell) getLastElement()).getParent() == this) {
				((cell) getLastElement()).drawSimpleBackground(activity);
				setLastElement(null);
			}
		}

		if (getFirstElement() != null) {
			if (((cell) getFirstElement()).getParent() == this) {
				((cell) getFirstElement()).drawSimpleBackground(activity);
				setFirstElement(null);
			}
		}
	}

	/**
	 * Evaluates the template, stores it as the provider, and returns the resulting records as a
	 * list of contexts.
	 */
	private List<Context> returnDataSet() throws MustacheException, IOException {
		setProvider(null);
		String provider = getMustacheTemplateEngineResult(dataProvider,
				getContext(parentScreen));
		setProvider(provider);
		return getDataSet(provider, parentScreen)
				.getResultAsCollection(parentScreen);
	}

	/**
	 * Builds the whole dataset just to count it.
	 */
	private boolean useListView(Screen screen) {

		setProvider(null);
		try {
			setProvider(getMustacheTemplateEngineResult(dataProvider,
					getContext(screen)));
		} catch (MustacheException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		int dataAmount = 0;
		try {
			dataAmount = returnDataSet().size();
		} catch (MustacheException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return isContainsSameTypeCells() && dataAmount > MAX_CELL_AMOUNT;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Gives the copy its own empty cellArray, so changing rows in one instance does not change
		// the other's list.
		cellSequence cloneView = (cellSequence) super.clone();
		cloneView.cellArray = new ArrayList<View>();

		return cloneView;
	}

	@Override
	protected android.view.View createView(Activity activity, Screen parentScreen) {

		android.view.View view;

		// Either way, the new container is filled once with up to elementCount (25) records;
		// errors are logged and the view is still returned.
		if (useListView(parentScreen)) {

			listView = new ListView(activity);
			listView.setVerticalScrollBarEnabled(false);

			listView.setOnScrollListener(new ListScroolListener());

			listView.setCacheColorHint(LIST_BACK_COLOR);

			view = listView;

		} else {

			if (cellLayout == null) {
				cellLayout = new LinearLayout(activity);
				cellLayout.setOrientation(LinearLayout.VERTICAL);
			}
			view = cellLayout;
		}

		try {
			initViewContent(activity, parentScreen);
		} catch (MustacheException e) {
			Log.e("cellSequence", "Error during initViewContent()");
		} catch (IOException e) {
			Log.e("cellSequence", "Error during initViewContent()");
		}

		return view;
	}

	@Override
	public void defaultClickAction() {
		// Saves the list position so the next initViewContent can restore it with
		// setSelectionFromTop.
		if (listView != null) {
			if (listView.getChildAt(0) != null) {
				listViewPosition = listView.getChildAt(0).getTop();
			}
			lastViewsPosition = listView.getFirstVisiblePosition();
		}
	}

	@Override
	public android.view.View draw(
			final Activity activity,
			Screen parentScreen,
			HashMap<Integer, WeakReference<android.view.View>> hashToViewHandler)
			throws MustacheException, IOException {

		// Forces the next drawSubElements to draw inner cells immediately.
		isDrawMethodCalled = true;

		this.activity = activity;
		this.parentScreen = parentScreen;

		android.view.View view;

		// The current view is treated as a ViewGroup here.
		if (currentView != null && currentView.getParent() != null) {
			((ViewGroup) currentView).removeAllViews();
		}

		cellArray.clear();
		clearLocalDatasets();

		// Only one container is kept: switching to the list detaches and drops the LinearLayout,
		// and switching away detaches and drops the ListView.
		if (useListView(parentScreen)) {

			if (cellLayout != null && cellLayout.getParent() != null) {
				((ViewGroup) cellLayout.getParent()).removeView(cellLayout);
				cellLayout = null;
			}

			if (listView == null) {

				listView = (ListView) createView(activity, parentScreen);
				hideKeyBoard(activity, listView);
			}
			view = listView;
			((BaseScreen) parentScreen).setCellSequenceList(listView);
		} else {
			if (cellLayout == null) {
				cellLayout = (LinearLayout) createView(activity, parentScreen);
			}

			view = cellLayout;

			cellLayout.removeAllViews();

			setListOfSequences(this);

			if (listView != null && listView.getParent() != null) {
				((ViewGroup) listView.getParent()).removeView(listView);
				listView = null;
			}

		}

		continueDraw();

		return view;
	}

	// Replaces the last rows of the layout with the preceding block of records.
	public void drawPreviousRecords() throws MustacheException, IOException {

		// Works only after setStartOfElementUp has given a start of 0 or more.
		if (startElementForUp >= 0) {

			currentElement -= elementCount;

			List<Context> dataSet = returnDataSet();

			// This local shadows the field and counts the records handled, so the loop stops after
			// elementCount (25) of them.
			int currentElement = startElementForUp;

			totalLayoutRows = dataSet.size() - 1;

			// Each record is joined with the screen context, not its own.
			Context parentContext = parentScreen.getContext();
			if (startElementForUp == 0) {
				firstView = null;
			}
			int tmpCellCounter = startElementForUp;

			isEmptyCellsDrawn = true;

			resetFirstAndLastElements();

			int i = 0;
			while (tmpCellCounter < dataSet.size()) {

				for (final View elem : getSubViews()) {
					try {
						BaseView subviewClone = drawEmptyCells(elem,
								parentContext, dataSet, tmpCellCounter);

						android.view.View newView = drawCellStyle(subviewClone);

						// Each new row takes the place of the last one, so the layout keeps its
						// row count while rows shift down from the top.
						cellArray.remove(cellArray.size() - 1);

						cellLayout.removeViewAt(cellLayout.getChildCount() - 1);
						cellLayout.addView(newView, i);

						cellArray.add(i, subviewClone);

					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}

				if (currentElement == startElementForUp + elementCount - 1) {
					break;

				} else {
					currentElement++;
					tmpCellCounter++;
					i++;
				}

			}

			// Scrolls down by the height of the 25 inserted rows.
			getTableStyle().getSctollView().smoothScrollBy(0,
					getCellHeight() * elementCount);

			drawSubElements(activity, parentScreen);

			cell firstCell = (cell) getFirstElement();
			if (firstCell != null)
				firstCell.drawTopBackground(activity);

			if (getLastElement() != null) {
				if (((cell) getLastElement()).getParent() == this) {
					((cell) getLastElement())
							.drawSimpleBackground(activity);
					setLastElement(null);
				}
			}
		}

	}

	public void drawSubElements(Activity activity, Screen parentScreen)
			throws MustacheException, IOException {
		drawSubElements(activity, parentScreen, getTableStyle().getSctollView()
				.getScrollY());

	}

	public void drawSubElements(Activity activity, Screen parentScreen,
			int yPosition) throws MustacheException, IOException {

		// Before layout the scroll view height is 0, so the display height is used instead.
		int screenTotalHeight = getTableStyle().getSctollView().getHeight();

		Utility utility = new Utility(activity);

		int cellHeight = getCellHeight();

		int screenHeight = (screenTotalHeight == 0) ? utility
				.getDisplayHeight() : screenTotalHeight;

		int firstVisibleCell = (cellHeight != 0) ? yPosition / cellHeight : 0;

		int basisSize = (cellHeight != 0) ? screenHeight / cellHeight + 1 : 0;

		firstVisibleCell = (firstVisibleCell < 0) ? firstVisibleCell * -1 : firstVisibleCell;

		firstVisibleCell = (firstVisibleCell >= cellArray.size()) ? cellArray.size() - basisSize
				: firstVisibleCell;

		firstVisibleCell = (firstVisibleCell < 0) ? 0 : firstVisibleCell;

		// Note that the immediate pass uses the display height, while the delayed redrawCells pass
		// uses screenHeight.
		if (!isEmptyCellsDrawn || isDrawMethodCalled) {

			drawInnerCells(yPosition, utility.getDisplayHeight());

			isDrawMethodCalled = false;
		}

		redrawCells(yPosition, screenHeight);

	}

	public int getElementCount() {
		return elementCount;
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

	@Override
	public BaseTableStyle getTableStyle() {
		// Returns null without an ITableElement parent; callers dereference the scroll view
		// directly, so they need such a parent.
		if (getParent() instanceof ITableElement && getParent() != null) {
			return ((ITableElement) getParent()).getTableStyle();
		} else {
			return null;
		}
	}

	public ITableElement getFirstElement() {
		if (getParent() instanceof ITableElement) {
			return ((ITableElement) getParent()).getFirstElement();
		} else {
			return null;
		}
	}

	public ITableElement getLastElement() {
		if (getParent() instanceof ITableElement) {
			return ((ITableElement) getParent()).getLastElement();
		} else {
			return null;
		}
	}

	public int getLastElementPositionY() {
		if (getParent() instanceof ITableElement) {
			return ((ITableElement) getParent()).getLastElementPositionY();
		} else {
			return -1;
		}
	}

	/**
	 * Returns the first visible position and then the top offset, the order that
	 * setListViewLastposition takes.
	 */
	public int[] getListViewCurrentPosition() {
		return new int[] { lastViewsPosition, listViewPosition };
	}

	public int getStartOfElement() {
		return currentElement;
	}

	public int getStartOfElementUp() {
		return startElementForUp;
	}

	public int getTotalLayoutRows() {
		return totalLayoutRows;
	}

	public boolean hasChild() {
		return (subElementsCount > 0);
	}

	@Override
	public void initViewContent(Activity activity, Screen parentScreen)
			throws MustacheException, IOException {
		initViewContent(activity, parentScreen, elementCount);
	}

	@Override
	public void invalidateSize(Activity activity) {

		if (getTableStyle().getSctollView() != null) {
			for (int i = 0; i < cellArray.size(); i++) {
				Utility utility = new Utility(activity);
				int visibleScreenHeight = utility.getDisplayHeight();

				int yPosition = getTableStyle().getSctollView()
						.getScrollPosition();
				if (((cell) cellArray.get(i)).isCellVisible(yPosition,
						visibleScreenHeight)) {
					((cell) cellArray.get(i)).invalidateSize(activity);
				}
			}
		}
		try {
			draw(activity, getRoot(), getRoot().getHashToViewHandler());

		} catch (MustacheException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isContainsSameTypeCells() {
		// Casts without a check, so the parent must be an ITableElement.
		return ((ITableElement) getParent()).isContainsSameTypeCells();
	}

	public void putLastElementHeight(int height, Boolean isSequenceEndReached) {
		if (getParent() instanceof ITableElement) {
			((ITableElement) getParent()).putLastElementHeight(height,
					isSequenceEndReached);
		}
	}

	public void scrollToRow(int index) throws MustacheException, IOException {

		int elementIndex = index;

		// Example: index 30 gives elementIndex 5 and block 1, so pixel is 25 and y = 30 *
		// cellHeight; index 10 gives y = 10 * cellHeight.
		elementIndex = elementIndex % elementCount;

		currentElement = index / elementCount;

		int y = (elementScrollY == -1) ? getTableStyle().getSctollView()
				.getScrollY() : elementScrollY;

		int pixel = (currentElement == 0) ? currentElement : elementCount;

		y = pixel * getCellHeight() + (elementIndex * getCellHeight());

		final int newYPosition = y;
		int height = getTableStyle().getSctollView().getHeight();

		drawSubElements(activity, parentScreen, newYPosition);

		final int elementScrollY = getNewYPosition(index, this.elementScrollY,
				newYPosition, height);

		// The position and flag are set on the scroll view before the delayed scrollTo runs.
		getTableStyle().getSctollView().setScrollPosition(elementScrollY);
		getTableStyle().getSctollView().setScrollToCmdCalled(true);

		// Stored so that the next call checks visibility against this target.
		this.elementScrollY = elementScrollY;

		getTableStyle().getSctollView().postDelayed(new Runnable() {

			@Override
			public void run() {

				getTableStyle().getSctollView().scrollTo(0, elementScrollY);

				try {
					drawSubElements(activity, parentScreen, elementScrollY);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}, SCROLL_TO_TIMEOUT);

	}

	public void setFirstElement(ITableElement child) {
		if (getParent() instanceof ITableElement) {
			((ITableElement) getParent()).setFirstElement(child);
		}
	}

	public void setLastElement(ITableElement child) {
		if (getParent() instanceof ITableElement) {
			((ITableElement) getParent()).setLastElement(child);
		}
	}

	@Override
	public void setListOfSequences(View elem) {
		getParent().setListOfSequences(elem);
	}

	public void setListViewLastposition(int lastViewsPosition,
			int listViewPosition) {
		this.lastViewsPosition = lastViewsPosition;
		this.listViewPosition = listViewPosition;
	}

	public void setStartOfElement(int currentElement) {
		this.currentElement = currentElement;
	}

	public void setStartOfElementUp(int startElementForUp) {
		this.startElementForUp = startElementForUp;
	}

	/**
	 * Saves the list position on every scroll so that initViewContent can restore it.
	 */
	private class ListScroolListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lastViewsPosition = firstVisibleItem;
			if (listView != null && listView.getChildAt(0) != null) {
				listViewPosition = listView.getChildAt(0).getTop();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}
}
