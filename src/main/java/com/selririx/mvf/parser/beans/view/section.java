/*
 * Lays out one table section as a vertical LinearLayout holding its drawn sub elements. After they
 * are drawn, the recorded first and last elements, which must be cells, get top and bottom
 * backgrounds, or a single background when they are the same cell. Table style, last element
 * position and heights are delegated to the parent when it is a table element, and the padding
 * depends on the section's place among the parent's sub views.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.strategy.table.BaseTableStyle;
import com.selririx.mvf.utility.strategy.table.TableStyleGroup;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class section extends BaseView implements ITableElement {

	/**
	 * Bottom padding used when the table style is a group style.
	 */
	private final int tablePadding = 10;
	public boolean changeTopPadding;
	public boolean changeBottomPadding;
	Activity activity;
	private LinearLayout layout;

	/**
	 * In this class only the bottom flag is read, in initViewContent.
	 */
	public void changePadding(boolean top, boolean bottom) {
		changeBottomPadding = bottom;
		changeTopPadding = top;
	}

	@Override
	public View draw(Activity activity, Screen parentScreen,
			HashMap<Integer, WeakReference<View>> removedViews)
			throws MustacheException, IOException {
		// Clearing the first element before drawing lets this pass record its own first cell.
		setFirstElement(null);
		return super.draw(activity, parentScreen, removedViews);
	}

	private ITableElement firstElement = null;
	private ITableElement lastElement = null;

	@Override
	public void drawSubElements(Activity activity, Screen parentScreen,
			HashMap<Integer, WeakReference<View>> removedViews)
			throws MustacheException, IOException {
		super.drawSubElements(activity, parentScreen, removedViews);
		cell firstCell = (cell) this.firstElement;
		cell lastCell = (cell) this.lastElement;
		if (firstCell != null) {
			// A single cell, e.g. a section with one row, gets the single background instead of
			// top and bottom.
			if (firstCell == lastCell) {
				firstCell.drawSingleBackground(activity);
			} else {
				firstCell.drawTopBackground(activity);
				lastCell.drawBottomBackground(activity);
			}
		}
		
	}

	@Override
	protected View createView(Activity activity, Screen parentScreen) {
		this.activity = activity;
		// The layout is made once and emptied on later calls, so the same LinearLayout is returned
		// each time.
		if (layout == null) {
			layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
		}
		else
			layout.removeAllViews();
		this.initViewContent(activity, parentScreen);
		return layout;
	}

	@Override
	public void setFirstElement(ITableElement iTableElement) {
		this.firstElement = iTableElement;
	}

	@Override
	public void setLastElement(ITableElement lastElement) {
		this.lastElement = lastElement;
	}

	@Override
	public ITableElement getFirstElement() {
		return this.firstElement;
	}

	@Override
	public ITableElement getLastElement() {
		return this.lastElement;
	}

	@Override
	protected String[] setAttributeArray() {
		return null;
	}

	@Override
	public int getLastElementPositionY() {
		if (this.getParent() instanceof ITableElement)
			return ((ITableElement) this.getParent())
					.getLastElementPositionY();
		else
			return -1;
	}

	/**
	 * The first call on a style marks it and answers from the base class; after that every section
	 * sharing the style returns true.
	 */
	@Override
	public boolean hasChild() {
		BaseTableStyle style = this.getTableStyle();
		if (style.isHasChildren()) {
			return true;
		} else {
			style.markHasChildren();
			return super.hasChild();
		}
	}

	@Override
	public BaseTableStyle getTableStyle() {
		if (getParent() instanceof ITableElement)
			return ((ITableElement) getParent()).getTableStyle();
		else {
			return null;
		}
	}

	@Override
	public void putLastElementHeight(int height, Boolean isUpdateCount) {
		if (this.getParent() instanceof ITableElement) {
			((ITableElement) this.getParent()).putLastElementHeight(height,
					isUpdateCount);
		}
	}

	@Override
	public void initViewContent(Activity activity, Screen parentScreen) {
		// Starts from no first element, gives a group style 10 of bottom padding, then sets flags
		// from the section's index in the parent's sub views. E.g. with three sections, index 0
		// sets top only and index 2 sets bottom, which removes the padding; a lone section is both
		// first and last, so it ends with bottom set and no padding. A middle section keeps
		// whatever flags it had.
		setFirstElement(null);
		
		if (this.getTableStyle() instanceof TableStyleGroup) {
			layout.setPadding(0, 0, 0, tablePadding);
		}
		
		if (this.getTableStyle() instanceof TableStyleGroup) {
			layout.setPadding(0, 0, 0, tablePadding);
		}		
		
		List<com.selririx.mvf.parser.View> parentChilds = ((BaseView) this.getParent())
				.getSubViews();
		if (parentChilds.indexOf(this) == 0) {
			changePadding(true,false);
		}		
		if (parentChilds.indexOf(this) == parentChilds.size() - 1) {
			changePadding(false, true);
		}
		if (changeBottomPadding) {
			layout.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	public void invalidateSize(Activity activity) {
		// Resets this section's sizes first, then each sub view's.
		this.resetElementsSizes(activity);

		for (com.selririx.mvf.parser.View child : this.getSubViews()) {
			child.invalidateSize(activity);
		}
	}

	@Override
	public boolean isContainsSameTypeCells() {
		// Asks the parent, which must be a table element.
		return ((ITableElement) this.getParent()).isContainsSameTypeCells();
	}

	@Override
	public void setListOfSequences(com.selririx.mvf.parser.View sequence) {
		this.getParent().setListOfSequences(sequence);
	}
}
