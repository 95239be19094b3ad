/*
 * Contract for an activity that displays a list of SimpleFragments, replaces one by position and
 * returns screens by index.
 */
package com.selririx.mvf.viewcomponents;

import android.view.View;

import com.selririx.mvf.parser.Screen;

import java.util.List;

public interface SplitViewActivity {
	public View updateFragment(int position, SimpleFragment fragment);
	public View displayFragments(List<SimpleFragment> fragments);
	public Screen getScreenByIndex(int index);

}
