/*
 * Builds a Screen for a fragment from an XML file. onCreateView fetches the file through DBManager
 * and parses it with a parser from the host activity, which must implement SimpleMvfActivity. It
 * then applies the Screen to the root view set from outside and invalidates it. setRootView and a
 * file name must be set first; otherwise nothing is parsed, screen stays null, and invalidate and
 * update cannot run.
 */
package com.selririx.mvf.viewcomponents;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.parser.Parser;
import com.selririx.mvf.parser.Screen;

import java.io.IOException;
import java.io.InputStream;

public class SimpleFragment extends Fragment {

	private String sourceFileName;
	private ViewGroup rootView;
	private Screen screen;

	public SimpleFragment() {
	}

	/**
	 * Copies only the file name; the root view and the screen are not carried over.
	 */
	public SimpleFragment(SimpleFragment fragment) {
		this(fragment.sourceFileName);
	}

	public SimpleFragment(String fileName) {
		this.sourceFileName = fileName;
	}

	public Screen getScreen() {
		return screen;
	}

	public void invalidate() {
		this.screen.resetDataFlag();
		this.screen.invalidate(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		if (sourceFileName != null && rootView != null) {
			InputStream inStream = null;
			try {
				DBManager dbManager = DBManager.getInstance();
				inStream = dbManager.getXMLFile(sourceFileName, getActivity());
				SimpleMvfActivity act = (SimpleMvfActivity) getActivity();
				Parser parser = act.getNewParser();
				screen = parser.parse(inStream);
				screen.applyToRootView(getActivity(), rootView);
				invalidate();
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		// The returned view is always an empty FrameLayout holding a TextView; the parsed screen
		// is drawn into rootView, not here.
		FrameLayout layout = new FrameLayout(getActivity());
		TextView textView = new TextView(getActivity());
		layout.addView(textView, new FrameLayout.LayoutParams(
		        ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}

	public void setRootView(ViewGroup view) {
		this.rootView = view;
	}

	public void update() {
		screen.resetDataFlag();
		screen.invalidate(getActivity());
	}
}
