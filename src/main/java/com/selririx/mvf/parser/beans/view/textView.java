/*
 * Builds a top-aligned EditText with a white background whose text is rendered from a Mustache
 * template in the text attribute. createView creates the EditText and runs initViewContent, which
 * registers it as the screen's last editable view, sizes it from x, y, width and height, and
 * applies hint, text and text colour. populateAndroidView populates subviews first, then reapplies
 * hint, text and colour to the EditText stored under this object's hashCode in a list row's
 * Container map. initializeElementData copies the current text into the screen context under
 * "text".
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.screen.screen;
import com.selririx.mvf.utility.DrawUtility;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class textView extends BaseView implements IListHandler {

	public static final String PLACEHOLDER_ATTR = "placeholder";
	public static final String TEXT_ATTR = "text";
	public static final String X_ATTR = "x";
	public static final String Y_ATTR = "y";
	public static final String WIDTH_ATTR = "width";
	public static final String HEIGHT_ATTR = "height";

	public static final String TEXT_COLOR_ATR = "textColor";
	/**
	 * Key under which initializeElementData stores the current text in the screen context.
	 */
	private final String TEXT_DATA = TEXT_ATTR;
	private EditText editText;
	private String textColor;
	private String placeholder;
	private String text;
	/**
	 * Position and size attribute values, passed to setViewSize in initViewContent.
	 */
	private String x;
	private String y;
	private String width;
	private String height;

	@Override
	protected View createView(Activity activity, Screen screen) {
		editText = new EditText(activity);
		// Template or I/O failures are only logged, so the EditText is still returned.
		try {
			initViewContent(activity, screen);
		} catch (MustacheException e) {
			Log.e("textView", "Error durring initViewContent()");
		} catch (IOException e) {
			Log.e("textView", "Error durring initViewContent()");
		}
		return editText;
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

	private final String[] attributArray = { X_ATTR, Y_ATTR, WIDTH_ATTR,
			HEIGHT_ATTR, PLACEHOLDER_ATTR, TEXT_COLOR_ATR, TEXT_ATTR };

	/**
	 * Empty overload; the Screen overload below does the work.
	 */
	public void initializeElementData() {
	}

	@Override
	public void initializeElementData(Screen screen) {
		try {
			// Any failure here is rethrown unchecked.
			screen.getContext().addValue(TEXT_DATA, editText.getText().toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void initViewContent(Activity activity, Screen screen) throws MustacheException, IOException {

		// The screen must be the screen bean class, or this cast throws ClassCastException.
		screen screenBean = (screen) screen;
		screenBean.setLastEditableView(editText);

		Utility utility = new Utility(activity);
		editText.setBackgroundColor(activity.getResources().getColor(
				android.R.color.white));
		// Top gravity keeps short text at the top when the box is taller than its text.
		editText.setGravity(Gravity.TOP);
		
		utility.setViewSize(activity, this, getParent(), editText, width,
				height, x, y, getFlexibleMap(), needSizeToFit);

		String str = this.text;

		if (null != placeholder) {
			editText.setHint(placeholder);			
		}

		// Without a text attribute the EditText stays empty and shows only the hint.
		if (null != str) {
			String mustacheData = getMustacheTemplateEngineResult(str,
					getContext(screen));
			editText.setText(mustacheData);
		}
		// An empty textColor is skipped, and a value that fails to parse leaves the default
		// colour.
		if (null!=textColor && !textColor.equals("")){
			try{
		editText.setTextColor(DrawUtility.getColorFromRgb(textColor));
			}catch (Exception ex){
			}
		}	
		}		

	@Override
	public void populateAndroidView(Activity activity,
			com.caldavik.jmustache.Context context, Screen screen,
			View androidVoewList) throws IOException, MustacheException {
		HashMap<Integer, WeakReference<View>> map = ((Container) androidVoewList
				.getTag()).getMap();
		for (com.selririx.mvf.parser.View view : getSubViews()) {
			if (view instanceof IListHandler) {
				((IListHandler) view).populateAndroidView(activity, context,
						screen, androidVoewList);
			}
		}
		// Starts as the raw template, so if rendering throws, the unrendered template string is
		// what gets shown.
		String mustacheData = text;
		setContext(context);
		// With no entry for this hashCode only the context is updated.
		if (map.containsKey(this.hashCode())){
		editText = (EditText) (map.get(this.hashCode()).get());

			if (null != placeholder) {
				editText.setHint(placeholder);
			}
			if (null != text) {
				try {
					mustacheData = getMustacheTemplateEngineResult(text,
							getContext(screen));
				} catch (MustacheException e) {
					Log.e("textView", "Mustache parce exception!");
				} catch (IOException e) {
					Log.e("textView", "Mustache parce exception!");
				}
				editText.setText(mustacheData);
			}
			if (null!=textColor && !textColor.equals("")){
				try{
			editText.setTextColor(DrawUtility.getColorFromRgb(textColor));
				}catch (Exception ex){
				}
		}	

	}
	}
}
