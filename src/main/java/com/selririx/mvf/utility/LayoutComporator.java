/*
 * Orders views by ascending numeric layout order, with a missing order counting as 0.
 */
package com.selririx.mvf.utility;

import com.selririx.mvf.parser.View;
import com.selririx.mvf.parser.beans.view.BaseView;

import java.util.Comparator;

public class LayoutComporator implements Comparator<View> {

	@Override
	public int compare(View l1, View l2) {
		// Each view must be a BaseView, or a ClassCastException is thrown; a non-numeric order
		// throws NumberFormatException.
		String localLayOrder1 = ((BaseView) l1).getLayoutOrder();
		String localLayOrder2 = ((BaseView) l2).getLayoutOrder();
		
		int layOrder1 = (localLayOrder1 == null ? 0 : Integer.parseInt(localLayOrder1));
		int layOrder2 = (localLayOrder2 == null ? 0 : Integer.parseInt(localLayOrder2));
		
		if (layOrder1 < layOrder2) return -1;
		if (layOrder1 > layOrder2) return 1;

		return 0;
	}

}
