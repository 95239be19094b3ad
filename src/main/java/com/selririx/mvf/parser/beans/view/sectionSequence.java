/*
 * Repeats its sub views once per row of a data set. initViewContent renders the dataProvider
 * attribute as a template, loads that data set, and for every row clones each sub view, gives the
 * clone a context of the row joined with the surrounding context, draws it and appends it to a
 * vertical LinearLayout. The clones are kept so invalidateSize can reach them, padding comes from
 * the neighbours in the parent's sub views, and table style, positions and heights are delegated
 * to the parent.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MapContext;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.DataSet;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.View;
import com.selririx.mvf.utility.strategy.table.BaseTableStyle;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class sectionSequence extends BaseView implements ITableElement {

	private ITableElement firstElement = null;
	private ITableElement lastElement = null;
	private final String[] attributArray = { DATA_PROVIDER_ATTR };
	private String dataProvider;

	public sectionSequence(){
	}
	
	/**
	 * Clones drawn by the last initViewContent; invalidateSize works on these, not on the template
	 * sub views.
	 */
	private ArrayList<BaseView> sectionList = new ArrayList<BaseView> ();
	public static final String DATA_PROVIDER_ATTR = "dataProvider";
	private LinearLayout sectionSequenceLayout;
	

	private final int sectionPadding = 10;
	/**
	 * Row count from the last initViewContent; hasChild reports whether it is above 0.
	 */
	private int subElementsCount = 0;
	public boolean changeTopPadding;
	public boolean changeBottomPadding;
	
	public void changePadding(boolean top, boolean bottom) {
		changeBottomPadding = bottom;
		changeTopPadding = top;
	}
	
	/**
	 * Clears both flags on each sub section, then applies padding rules in order; each setPadding
	 * replaces all four sides, so the last rule that matches wins. E.g. first of three with a
	 * section next: top 10, then index 0 gives bottom 10; a lone element ends with no padding.
	 */
	private void addPaddings() {
		List<View> currentSectionElements = getSubViews();
		List<View> sectionSequenceElements = ((BaseView) this.getParent())
				.getSubViews();
		if (currentSectionElements.size() > 0) {
			for (View view : currentSectionElements) {
				if (view instanceof section) {
					((section) view).changePadding(false, false);
				}
			}
		}
		
		if (sectionSequenceElements.indexOf(this) + 1 < sectionSequenceElements
				.size()
				&& sectionSequenceElements.get(sectionSequenceElements
						.indexOf(this) + 1) instanceof section) {
			sectionSequenceLayout.setPadding(0, sectionPadding, 0, 0);
		}
		if (sectionSequenceElements.indexOf(this) - 1 >= 0
				&& sectionSequenceElements.get(sectionSequenceElements
						.indexOf(this) - 1) instanceof section) {
			sectionSequenceLayout.setPadding(0, 0, 0, sectionPadding);
		}
		if (sectionSequenceElements.indexOf(this) == 0) {
			sectionSequenceLayout.setPadding(0, 0, 0, sectionPadding);
		}
		if (sectionSequenceElements.indexOf(this) == sectionSequenceElements
				.size() - 1) {
			sectionSequenceLayout.setPadding(0, sectionPadding, 0, 0);
		}
		if (sectionSequenceElements.size() == 1) {
			sectionSequenceLayout.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	protected LinearLayout createView(Activity activity, Screen parentScreen) {
		// Makes a new layout with 10 above and below on each call and fills it; checked errors
		// from filling are only logged.
		sectionSequenceLayout = new LinearLayout(activity);
		sectionSequenceLayout.setOrientation(LinearLayout.VERTICAL);
		sectionSequenceLayout
				.setPadding(0, sectionPadding, 0, sectionPadding);
		try {
			initViewContent(activity, parentScreen);
		} catch (MustacheException e) {
			Log.e("sectionSequence", "Error durring initViewContent()");
		} catch (IOException e) {
			Log.e("sectionSequence", "Error durring initViewContent()");
		}
		return sectionSequenceLayout;
	}

	@Override
	public android.view.View draw(Activity activity, Screen parentScreen, HashMap<Integer, WeakReference<android.view.View>> removedViews) throws MustacheException, IOException {
		clearLocalDatasets();
		// The layout is created only on the first draw; removeAllViews then drops views from any
		// earlier fill before fresh clones are added.
		if(sectionSequenceLayout  == null)
			sectionSequenceLayout = createView(activity, parentScreen);
		sectionSequenceLayout.removeAllViews();
		initViewContent(activity, parentScreen);
		return sectionSequenceLayout;
	}

	
	@Override
	public void setFirstElement(ITableElement firstElement) {
		// Anything that is not a cell clears the first element.
		this.firstElement = (firstElement instanceof cell) ? firstElement
				: null;
	}

	@Override
	public void setLastElement(ITableElement lastElement) {
		// Unlike setFirstElement, a non-cell leaves the previous last element in place.
		if (lastElement instanceof cell) {
			this.lastElement = lastElement;
		}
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
		return this.attributArray;
	}

	@Override
	public int getLastElementPositionY() {
		if (this.getParent() instanceof ITableElement)
			return ((ITableElement) this.getParent())
					.getLastElementPositionY();
		else
			return -1;
	}

	@Override
	public int getViewHeight() {
		// Size is the parent's, which must be a BaseView.
		return ((BaseView) this.getParent()).getViewHeight();
	}

	@Override
	public int getViewWidth() {
		return ((BaseView) this.getParent()).getViewWidth();
	}

	@Override
	public boolean hasChild() {
		// The first call on a style marks it and answers from the row count; later calls on the
		// same style return true.
		BaseTableStyle style = this.getTableStyle();
		if (style.isHasChildren()) {
			return true;
		} else {
			style.markHasChildren();
			return (subElementsCount > 0);
		}
	}

	@Override
	public BaseTableStyle getTableStyle() {
		if (this.getParent() instanceof ITableElement)
			return ((ITableElement) this.getParent()).getTableStyle();
		else
			return null;
	}

	@Override
	public void putLastElementHeight(int height, Boolean isUpdateCount) {
		if (this.getParent() instanceof ITableElement)
			((ITableElement) this.getParent()).putLastElementHeight(height,
					isUpdateCount);
	}

	
	@Override
	public void initViewContent(Activity activity, Screen parentScreen)
			throws MustacheException, IOException {
		this.setProvider(null);
		// Emptied so invalidateSize sees only clones from this pass.
		sectionList.clear();
		
		// The surrounding context, taken before the provider is set, is joined into each row below.
		Context parentContext = getContext(parentScreen);
		// The rendered result names the data set passed to getDataSet.
		String provider = getMustacheTemplateEngineResult(
				this.dataProvider, parentContext);
		this.setProvider(provider);
		// Padding needs sectionSequenceLayout, which createView or draw has made before this runs.
		addPaddings();
		DataSet ds = getDataSet(provider, parentScreen);
		this.subElementsCount = ds.getResultAsCollection(parentScreen).size();

		// Each data row gets its own clone of every sub view
		for (int i = 0; i < this.subElementsCount; i++) {

			Context context = ds
					.getResultAsCollection(parentScreen).get(i);
			// Clones follow row order, e.g. 3 rows and 2 sub views give 6 clones: row 0's two,
			// then row 1's, then row 2's.
			for (View sectionElement : this.getSubViews()) {
				BaseView sectionClone;
				try {
					sectionClone = (BaseView) ((BaseView) sectionElement)
							.clone();
					// A new context, so the data set's shared row is not changed.
					sectionClone.setContext(new MapContext().join(context).join(parentContext));
					sectionList.add(sectionClone);
					android.view.View view = sectionClone.draw(activity,
							parentScreen,
							parentScreen.getHashToViewHandler());
					sectionSequenceLayout.addView(view);
				} catch (CloneNotSupportedException e) {
					// A sub view that cannot be cloned stops the fill with an unchecked exception.
					throw new RuntimeException(e);
				}
			}
		}
	}

	@Override
	public void invalidateSize(Activity activity) {
		// Nothing is sized before the layout has been created.
		if (sectionSequenceLayout != null) {
			resetElementsSizes(activity);
			for (BaseView view : sectionList) {
				view.invalidateSize(activity);
			}
		}
	}

	@Override
	public boolean isContainsSameTypeCells() {
		return ((ITableElement) this.getParent()).isContainsSameTypeCells();
	}

	@Override
	public void setListOfSequences(View sequence) {
		this.getParent().setListOfSequences(sequence);
	}

}
