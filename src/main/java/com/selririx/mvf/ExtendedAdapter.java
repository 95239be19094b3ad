/*
 * Feeds a list with rows built from a template view and one jmustache context per item. For each
 * newly inflated row, the first sub-view is cloned, bound to that row's context and drawn into a
 * cell_row layout, and a Container in the row's tag keeps the clone. When a row is recycled, the
 * stored clone refills the existing views with the context for the new position. A null context
 * list gives an empty adapter.
 */
package com.selririx.mvf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.view.BaseView;
import com.selririx.mvf.parser.beans.view.cell;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExtendedAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<com.selririx.mvf.parser.View> subViews;
	private View drawed = null;
	private List<com.caldavik.jmustache.Context> contextList;
	private Screen parentScreen;

	public ExtendedAdapter(Context context, Screen parentScreen, List<com.caldavik.jmustache.Context> contextsList,
			List<com.selririx.mvf.parser.View> subViews) {
		this.context = context;
		// The cast means callers must pass an ArrayList.
		this.subViews = (ArrayList<com.selririx.mvf.parser.View>) subViews;
		this.parentScreen = parentScreen;
		this.contextList = contextsList;
	}

	public int getCount() {
		return contextList != null ? contextList.size() : 0;
	}

	public Object getItem(int position) {
		return contextList != null && contextList.size() > position ? contextList.get(position) : null;
	}

	public long getItemId(int position) {
		// Ids equal positions, and positions outside the list give 0.
		return contextList == null || contextList.size() <= position ? 0 : position;
	}

	// Creates a cell row for a new item or repopulates a recycled one.
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertView_ = convertView;
		try {
			if (convertView_ == null) {
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView_ = li.inflate(R.layout.cell_row, null);
				convertView_.setBackgroundColor(Color.TRANSPARENT);

				// Cloning leaves the template in subViews unbound, so each row gets its own
				// element and context.
				BaseView baseElement_ = (BaseView) ((BaseView) subViews.get(0)).clone();

				baseElement_.setContext(contextList.get(position));
				drawed = baseElement_.draw((Activity) context, parentScreen, parentScreen.getHashToViewHandler());

				Container container = new Container();
				container.setBaseElement(baseElement_);
				container.setMap(parentScreen.getHashToViewHandler());
				container.setElementPosition(position);
				container.setTotalElementsCount(contextList.size());
				convertView_.setTag(container);

				// If you will not do this, then this Container will keep the previous view.
				((ViewGroup) convertView_).removeView(drawed);// if add twice - no effect!
				((ViewGroup) convertView_).addView(drawed);

			} else {

				// Expects a recycled row's tag to hold a Container whose base element is a cell;
				// position and count are updated before the row is repopulated.
				Container container = (Container) convertView_.getTag();
				container.setElementPosition(position);
				container.setTotalElementsCount(contextList.size());
				convertView_.setTag(container);
				// This local name hides the Android Context field, which is why this.context is
				// used below.
				com.caldavik.jmustache.Context context = contextList.get(position);

				((cell) container.getBaseElement()).populateAndroidView((Activity) this.context, context, parentScreen,
						convertView_);

			}

		} catch (IOException e) {
			// A row that cannot be built or refilled is not returned half built or stale.
			throw new RuntimeException(e);
		} catch (MustacheException e) {
			throw new RuntimeException(e);
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
		return convertView_;
	}
}
