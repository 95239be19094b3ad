/*
 * Builds a single-line EditText for a screen element, fills it from a Mustache template in the
 * text attribute, and shortens the shown text with "..." so it fits the computed width. createView
 * picks the EditText kind from the type attribute, then runs initViewContent, which applies hint,
 * colours, size and the focus listener and ends with updateField. On focus gain the focus listener
 * shows the full text again. On focus loss it stores the full text and, when an onTextChanged
 * command was added through addScreenElement, shows the shortened form with that command's watcher
 * detached. populateAndroidView reapplies the same settings to the EditText stored under this
 * object's hashCode in a list row's Container map.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.command.onTextChanged;
import com.selririx.mvf.parser.beans.screen.screen;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.EditTextExt;
import com.selririx.mvf.viewcomponents.IListHandler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class textField extends BaseView implements Editable, IListHandler {

	public static final String PLACEHOLDER_ATTR = "placeholder";
	public static final String TEXT_ATTR = "text";
	public static final String BACKGROUND_COLOR = "backgroundColor"; 
	public static final String TEXT_COLOR_ATR = "textColor"; 
	public static final String TYPE_ATR = "type";
	private static final String BEZEL_TYPE = "bezel";
	private static final String NONE_TYPE = "none";
	private static final String LINES_TYPE = "lines";

	/**
	 * Set only by addScreenElement; while it is null, focus loss leaves the typed text
	 * unshortened.
	 */
	private onTextChanged onTextChangedCommand;
	/**
	 * Last watcher given to addTextChangeListner or taken from the command on focus loss;
	 * updateField and the focus listener detach it around their own setText calls.
	 */
	private TextWatcher textWatcher;
	/**
	 * Key under which initializeElementData stores the current text in the screen context.
	 */
	private final String TEXT_DATA = TEXT_ATTR;
	private String textColor;
	private String placeholder;
	private String backgroundColor;
	private EditText editText;
	private Utility utility;
	private String type;
	private String text;

	/**
	 * Kept so the focus listener and updateField can build measuring layouts for cuteString after
	 * createView has returned.
	 */
	private Activity receivedActivity;

	@Override
	protected View createView(Activity activity, Screen screen) {
		// utility and receivedActivity are set before initViewContent runs, because
		// initViewContent and updateField both use them.
		utility = new Utility(activity);
		editText = getViewType(activity);
		receivedActivity = activity;
		// Template or I/O failures are only logged, so the EditText is still returned, possibly
		// without its text.
		try {
			initViewContent(activity, screen);
		} catch (MustacheException e) {
			Log.e("textField", "Error durring initViewContent()");
		} 
		catch (IOException e) {
			Log.e("textField", "Error durring initViewContent()");
		}

		return editText;
	}

	/**
	 * "bezel" gives an EditTextExt, "lines" or "none" a plain EditText with a transparent
	 * background, and any other value, null included, a plain EditText with the default
	 * background; initViewContent later sets its own background resource over these.
	 */
	private EditText getViewType(Activity activity) {
		EditText retVal;
		if (BEZEL_TYPE.equals(type)) {
			retVal = new EditTextExt(activity);
		} else {
			retVal = new EditText(activity);
			if (LINES_TYPE.equals(type) || NONE_TYPE.equals(type)) {
				retVal.setBackgroundColor(activity.getResources()
						.getColor(
								android.R.color.transparent));
			}
		}
		return retVal;
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

	private final String[] attributArray = { TYPE_ATR, PLACEHOLDER_ATTR,
			TEXT_COLOR_ATR, TEXT_ATTR, BACKGROUND_COLOR};

	private class InnerTextChangeListener implements View.OnFocusChangeListener {

		/**
		 * Full text as it was at the last focus loss; null until the first loss, so the first
		 * focus gain shows the rendered template instead.
		 */
		private String inputedBefore = null;

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// If rendering fails while inputedBefore is null, this stays "" and the field is
			// emptied on focus gain.
			String mustacheResult = "";
			try {
				if(inputedBefore == null){
					mustacheResult = getMustacheTemplateEngineResult(text,
							getContext(getRoot()));
				}
				else{
					mustacheResult = inputedBefore;
				}
			} catch (MustacheException e) {
				Log.e("textField", "Error in getting text EditText");
			} catch (IOException e) {
				Log.e("textField", "Error in getting text EditText");
			}
			// Example: the template renders "Hello", the user types "Hello world" and leaves the
			// field, so inputedBefore is "Hello world"; on the next focus gain mustacheResult is
			// also "Hello world", and that full text is written back.
			if (hasFocus) {
				if ((inputedBefore != null)&&(!mustacheResult.equals(inputedBefore))){				 
					editText.setText(inputedBefore);
				}
				else
				{
					editText.setText(mustacheResult);	
				}							
			} else {			
				// The full text is saved before it may be replaced by the shortened form, so it
				// can be restored on the next focus gain.
				inputedBefore = editText.getText().toString();
				// Without an onTextChanged command the text is never shortened on focus loss.
				if (null != onTextChangedCommand) {
						textWatcher = onTextChangedCommand.getTextChangeListner();
						// The watcher is detached while the shortened text is written so the
						// change is not reported as an edit, and re-attached afterwards.
						removeTextChangedListener(textWatcher);
						editText.setText(cuteString(inputedBefore, receivedActivity, utility));
						addTextChangeListner(textWatcher);
				}
			}
		}
	}

	// Shortens the string and appends "..." so that it fits on a single line.
	private String cuteString(String inputedBefore, Activity activity, Utility utility) {
		String newString=inputedBefore;
		Layout tmpLayout =createTemporaryLayout(newString, activity, utility);
		// Text that already fits on one line is returned unchanged, with no "...".
		if (tmpLayout.getLineCount()>1){			
			// Drops one character at a time until the text plus "..." fits one line, or until no
			// character is left. Each step builds a new StaticLayout, so the cost grows with the
			// number of characters cut.
			while (newString.length()>0 && createTemporaryLayout(newString+"...", receivedActivity, utility).getLineCount()>1){				
				newString = newString.substring(0, newString.length()-1);				
			}			
			// If every character was dropped, the result is just "...".
			newString = newString +"...";
		}
		return newString;
	}

	private Layout createTemporaryLayout(String inputedBefore, Activity activity, Utility utility) {
		// Uses the EditText's own paint, spacing multiplier 1 and no extra spacing, so the line
		// count matches how the text wraps at the width from getTextWidth.
		return new StaticLayout(inputedBefore, editText.getPaint(), getTextWidth(activity, utility), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
	}

	/**
	 * With a width attribute, the width is resolved against the parent's view width, or the
	 * display width when the parent is not a BaseView. Without one, that base width is used.
	 */
	private int getTextWidth(Activity activity, Utility utility) {
		int textWidth;
		int parentWidth;
		if(null!=getParent() && getParent() instanceof BaseView){
			parentWidth = ((BaseView)getParent()).getViewWidth();
		} else {
			parentWidth = utility.getDisplayWidth(activity);
		}
		// The x position is computed first because getWidthElement takes it as an input.
		final int xPosition=utility.getXPosition(activity, this, parentWidth, x, getFlexibleMap());		
		if (null != width) {
			textWidth = utility.getWidthElement(activity, this, parentWidth, width, xPosition, getFlexibleMap());
		}else{
			textWidth = parentWidth;
		}
		return textWidth;
	}

	@Override
	public void removeTextChangedListener(TextWatcher textWatcher) {
		// A null watcher is ignored.
		if (null != textWatcher) {
			editText.removeTextChangedListener(textWatcher);
		}
	}

	@Override
	public void addTextChangeListner(TextWatcher textWatcher) {
		// A null watcher is ignored and does not overwrite the stored one, so textWatcher keeps
		// the last non-null watcher.
		if (null != textWatcher) {
			this.textWatcher = textWatcher;
			editText.addTextChangedListener(this.textWatcher);
		}
	}

	@Override
	public void addScreenElement(String name, ScreenElement element,int elementType) {
		// Only an onTextChanged command (type 2) becomes the field's command. Every element
		// is still passed to super.
		if (COMMAND_TYPE == elementType) {
			if (element instanceof onTextChanged) {
				onTextChangedCommand = (onTextChanged) element;
			}
		}
		super.addScreenElement(name, element,elementType);
	}

	@Override
	public TextWatcher getTextChangeListner() {
		return textWatcher;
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
		// Single-line mode matches cuteString, which fits the text on one line.
		editText.setSingleLine(true);
		// The screen must be the screen bean class, or this cast throws ClassCastException.
		screen screenBean = (screen) screen;
		screenBean.setLastEditableView(editText);
		String text = this.text;

		if (null != placeholder) {
			editText.setHint(placeholder);
		}

		if (null != this.text) {
			// Rendering here fails early on a bad template; updateField renders it again to set
			// the text.
			getMustacheTemplateEngineResult(text,
					getContext(screen));
		}
		// An empty textColor is skipped, and a value that fails to parse leaves the default
		// colour.
		if (null != textColor && !textColor.equals("")) {
			try {
				editText.setTextColor(com.selririx.mvf.utility.DrawUtility
						.getColorFromRgb(textColor));
			} catch (Exception ex) {
			}
		}
		// Replaces any background set by getViewType; a backgroundColor attribute, applied below,
		// replaces this in turn.
		editText.setBackgroundResource(R.drawable.selector_transparent);
		editText.setPadding(0, 0, 0, 0);
			
		editText.setOnFocusChangeListener(new InnerTextChangeListener());
		utility.setViewSize(activity, this, getParent(), editText, width,
				height, x, y, getFlexibleMap(), needSizeToFit);
		if (null != backgroundColor) {
			editText.setBackgroundColor(com.selririx.mvf.utility.DrawUtility.getColorFromRgb(backgroundColor.trim()));
		}
		updateField(screen);
	}

	/**
	 * Renders the template from the text attribute and shows its shortened form, with the current
	 * watcher detached during setText and re-attached only when one was attached.
	 */
	private void updateField(Screen screen)
			throws MustacheException, IOException {
		TextWatcher tempValue = getTextChangeListner();
				
		removeTextChangedListener(tempValue);
		
		String displayedValue = getMustacheTemplateEngineResult(
				this.text, getContext(screen));
		
		editText.setText(cuteString(displayedValue, receivedActivity, utility));
		
		if (null!=tempValue) {								
			// getTextChangeListner returns this field, so this is the same watcher as tempValue.
			addTextChangeListner(textWatcher);			
		}

	}

	@Override
	public void populateAndroidView(Activity activity,
			com.caldavik.jmustache.Context context, Screen screen,
			final View androidVoewList) throws IOException, MustacheException {
		// The row view's tag must be a Container; its map links element hashCodes to weakly held
		// views in that row.
		HashMap<Integer, WeakReference<View>> map = ((Container) androidVoewList
				.getTag()).getMap();
		// Subviews are populated before this field's own EditText.
		for (com.selririx.mvf.parser.View view : getSubViews()) {
			if (view instanceof IListHandler) {
				((IListHandler) view).populateAndroidView(activity, context,
						screen, androidVoewList);
			}
		}
		setContext(context);
		// With no entry for this hashCode only the context is updated.
		if (map.containsKey(this.hashCode())) {
			editText = (EditText) (map.get(this.hashCode()).get());

			String text = this.text;

			if (null != placeholder) {
				editText.setHint(placeholder);
			}
			if (null != textColor && !textColor.equals("")) {
				try {
					editText.setTextColor(com.selririx.mvf.utility.DrawUtility
							.getColorFromRgb(textColor));
				} catch (Exception ex) {
				}
			}
			if (null != backgroundColor) {
				editText.setBackgroundColor(com.selririx.mvf.utility.DrawUtility.getColorFromRgb(backgroundColor.trim()));
			}
			if (null != this.text) {
				try {
					getMustacheTemplateEngineResult(text,
							getContext(screen));
					updateField(screen);
				} catch (MustacheException e) {
					Log.e("textField", "Mustache parce exception!");
				} catch (IOException e) {
					Log.e("textField", "Mustache parce exception!");
				}
			}
		}
	}
}
