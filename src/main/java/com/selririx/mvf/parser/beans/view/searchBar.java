/*
 * Builds and keeps in sync a search bar: a single-line text field beside a close button in a
 * relative row, placed inside a vertical container. createView creates the widgets and ends with
 * initViewContent, which applies the placeholder, the templated text, the size and the templated
 * hidden attribute; draw repeats the hidden check and re-syncs the text. The close button runs an
 * onCancel command registered through addScreenElement, then clears the field and hides the
 * keyboard. The field's text is written to the screen context under "text", and invalidateSize
 * stores it, reruns nested executeSQL commands and rebuilds the layout.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Listener;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.ITextChangeListner;
import com.selririx.mvf.parser.beans.command.executeSQL;
import com.selririx.mvf.parser.beans.command.onCancel;
import com.selririx.mvf.parser.beans.command.onTextChanged;
import com.selririx.mvf.parser.beans.screen.screen;
import com.selririx.mvf.utility.Utility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class searchBar extends BaseView implements Bar, Listener {

	/**
	 * Returned unchanged by getOnTextChangeDelay.
	 */
	private static final long TEXT_CHANGE_WAIT_DELAY = 2000L;
	/**
	 * Attribute names handed out by setAttributeArray; the static constants it reads are
	 * initialized with the class, before this instance field, so the array holds their values even
	 * though they are declared below.
	 */
	private final String[] attributArray = { OLASEHOLDER_ATR, TEXT_ATR,
			HIDDEN_ATR };
	public static final String OLASEHOLDER_ATR = "placeholder";
	public static final String TEXT_ATR = "text";
	public static final String HIDDEN_ATR = "hidden";
	/**
	 * Key under which the field's current text is added to the screen context.
	 */
	private final String TEXT_DATA = "text";
	private EditText findTextEdit;
	private RelativeLayout.LayoutParams findTextEditParams;
	private String text;
	private String hidden;
	private String placeholder;
	private Button closeButton;
	private String searchButtonText = "Cancel";
	/**
	 * Fixed bar height of 60; getBarHeight turns the current height into a size string.
	 */
	private final int HEIGHT_SEARCH_BAR = 60;
	/**
	 * Id given to the close button so initViewContent can anchor the text field to its right.
	 */
	private final int findButtonId = 1;
	/**
	 * Reset to 60 on every initViewContent and set to 0 when the hidden attribute renders as
	 * invisible.
	 */
	private int searchBarHeight = HEIGHT_SEARCH_BAR;
	private Activity activity;
	/**
	 * Set on the first addBarToView call so the placement rules are added only once.
	 */
	private boolean isRoolsAdded = false;
	private RelativeLayout searchLayout;
	private RelativeLayout searchBarLayout;
	private ITextChangeListner onTextChangeListner;
	/**
	 * Outer container holding an inner vertical layout with a background; addView is redirected
	 * into that inner layout, which is what initViewContent reads as getChildAt(0) when counting
	 * children.
	 */
	private class SearchRelativeLayout extends RelativeLayout {
	
		LinearLayout searchLayout;
		
		public SearchRelativeLayout(Context context) {
			super(context);
			searchLayout = new LinearLayout(context);
			searchLayout.setOrientation(LinearLayout.VERTICAL);
			searchLayout.setBackgroundResource(R.drawable.switch_of2_mvf);
			super.addView(searchLayout);
		}
		
		// Children go into the inner vertical layout
		@Override
		public void addView(View child) {
			// Removing the child from the inner layout first means re-adding one that is already
			// there does not fail or duplicate it.
			searchLayout.removeView(child);
			searchLayout.addView(child);
		}
	}

	/**
	 * onCancel command kept aside by addScreenElement and run only from the close button's click
	 * listener.
	 */
	private Command commandBtnClose;
	/**
	 * View id set on the drawn bar in draw; addBarToView anchors the parent's first child below
	 * the bar through this id.
	 */
	public static final int ID = 200;

	@Override
	public void addScreenElement(String name, ScreenElement screenElement,
			int elementType) {
		// An onCancel command (type 2) is kept only for the close button and not passed on. A
		// text change listener command is kept and also registered with the base view.
		if (COMMAND_TYPE == elementType
				&& screenElement instanceof onCancel) {
			this.commandBtnClose = (Command) screenElement;
		} else {
			if (COMMAND_TYPE == elementType
					&& screenElement instanceof ITextChangeListner) {
				this.onTextChangeListner = (ITextChangeListner) screenElement;
			}
			super.addScreenElement(name, screenElement, elementType);
		}
	}

	/**
	 * Size string for Utility.setViewSize, e.g. a height of 60 gives "60px".
	 */
	private String getBarHeight() {
		return searchBarHeight + "px";
	}

	@Override
	public Long getOnTextChangeDelay() {
		return TEXT_CHANGE_WAIT_DELAY;
	}

	/**
	 * Builds a fresh outer container and row on each call but reuses the text field and close
	 * button, so the same widget objects carry over between calls; initViewContent must come last
	 * because it uses the field, the row and the field's layout params created here.
	 */
	@Override
	protected View createView(Activity activity, Screen parentScreen)
			throws MustacheException, IOException {
		this.activity = activity;
		searchLayout = new SearchRelativeLayout(activity);
		searchLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		searchBarLayout = new RelativeLayout(activity);
		searchBarLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams relativeParams;

		if (this.findTextEdit == null) {
			findTextEdit = new EditText(activity);
			findTextEdit.setSingleLine(true);
		}

		String res = text;
		if (text != null) {
			res = getMustacheTemplateEngineResult(this.text,
					getContext(parentScreen));
		}

		findTextEdit.setText(res);

		if (this.closeButton == null) {
			closeButton = new Button(activity);
		}

		closeButton.setId(findButtonId);
		closeButton.setText(this.searchButtonText);
		// The listener keeps the activity and screen of this call, which it passes to the onCancel
		// command.
		closeButton
				.setOnClickListener(new CloseButtonClickListner(activity,
						parentScreen));

		relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Button on the left, vertically centred; the field's RIGHT_OF rule is added later in
		// initViewContent.
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// RelativeLayout.TRUE (-1) is used for rules that have no anchor.
		relativeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		searchBarLayout.addView(closeButton, relativeParams);

		findTextEditParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		findTextEditParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		searchBarLayout.addView(findTextEdit, findTextEditParams);
		
		searchLayout.addView(searchBarLayout);
		
		// Focus goes to the button, with the container focusable in touch mode, so the text field
		// does not take focus when the bar is built.
		searchLayout.setFocusable(true);
		searchLayout.setFocusableInTouchMode(true);
		closeButton.requestFocus();
		searchLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		initViewContent(activity, parentScreen);
		
		return searchLayout;
	}

	@Override
	public void setViewVisiblity(String visiblity) {

	}

	/**
	 * Applies attribute values to the widgets made by createView, so createView must have run
	 * first; invalidateSize calls it again to refresh them.
	 */
	@Override
	public void initViewContent(Activity activity, Screen parentScreen)
			throws MustacheException, IOException {
		Log.e("------- initViewContent search bar",
				"------->>> initViewContent search bar");
		if (placeholder != null) {
			findTextEdit.setHint(placeholder);
		}

		setSearchtext(parentScreen);

		MustacheTemplateEngine engine = MustacheTemplateEngine.getInstance();
		String hiddenRes = this.hidden;
		// Height goes back to 60 first so a bar that was hidden earlier regains its height when
		// hidden now renders visible.
		this.searchBarHeight = HEIGHT_SEARCH_BAR;

		// here size for parent
		Utility util = new Utility(activity);

		// Size is applied before the hidden check below, so it always uses "60px" here.
		util.setViewSize(activity, this, this.getParent(), searchBarLayout,
				width, getBarHeight(), x, y, getFlexibleMap(), needSizeToFit);

		if (hiddenRes != null) {
			try {
				// The hidden attribute is a template rendered against the context; when it counts
				// as invisible the height drops to 0 and a screen parent recomputes its height.
				if (this.isViewInvisible(engine.getRenderer(hidden,
						getContext(parentScreen)))) {
					this.searchBarHeight = 0;
					if (parentScreen instanceof screen)
						((screen) parentScreen).initScreenHeight();
					// If the inner layout holds only this row the whole container is hidden; with
					// more children only the row is hidden.
					if(((ViewGroup)searchLayout.getChildAt(0)).getChildCount()<=1) searchLayout.setVisibility(View.GONE);
					searchBarLayout.setVisibility(View.GONE);
				} else {
					if(((ViewGroup)searchLayout.getChildAt(0)).getChildCount()<=1)
						searchLayout.setVisibility(View.VISIBLE);
					searchBarLayout.setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {

			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		
		// addRule replaces an earlier rule of the same kind, so repeated calls keep one RIGHT_OF
		// rule anchored on the button's id.
		findTextEditParams.addRule(RelativeLayout.RIGHT_OF, this.closeButton
				.getId());
	}

	@Override
	protected String[] setAttributeArray() {
		return this.attributArray;
	}
		
	/**
	 * Click handler for the close button; it reads the enclosing bar's command and widgets when
	 * clicked, not when built.
	 */
	private class CloseButtonClickListner implements View.OnClickListener {
		private Activity activity;
		private Screen parentScreen;

		public CloseButtonClickListner(Activity activity, Screen parentScreen) {
			this.activity = activity;
			this.parentScreen = parentScreen;
		}

		@Override
		public void onClick(View v) {
			try {
				if (commandBtnClose != null) {

					// The command runs before the field is cleared, with the button as its target
					// view.
					commandBtnClose.applyTo(closeButton, activity,
							parentScreen);
				}
				// Clearing the text notifies any text watcher still attached to the field.
				findTextEdit.setText("");
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the soft keyboard for the window holding the field.
				imm.hideSoftInputFromWindow(findTextEdit.getWindowToken(), 0);
			} catch (Exception e) {
				// onClick cannot throw checked exceptions, so failures from the command are
				// rethrown unchecked.
				throw new RuntimeException(e);
			}
		}

	}

	/**
	 * Writes the field's current text into the screen context under TEXT_DATA; storeSearchText
	 * calls this with the root screen.
	 */
	@Override
	public void initializeElementData(Screen parentScreen) {
		try {
			parentScreen.getContext().addValue(TEXT_DATA,
					this.findTextEdit.getText().toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Clears the field only if it has text, so an already empty field triggers no text change
	 * notification.
	 */
	@Override
	public void handleEvent() {
		if (findTextEdit.getText().length() > 0) {
			this.findTextEdit.setText("");
		}

	}

	/**
	 * Does nothing unless a text change listener was registered, and that listener must be an
	 * onTextChanged, since it is cast to one to get its watcher. The text comes from the rendered
	 * text attribute, or else the field's own contents, and is set with the watcher detached so
	 * the change commands do not fire.
	 */
	private void setSearchtext(Screen parentScreen) throws MustacheException,
			IOException {
		if (this.onTextChangeListner != null) {
			String txt = this.text;

			if (this.text != null) {
				txt = getMustacheTemplateEngineResult(this.text,
						getContext(parentScreen));
			} else {
				txt = this.findTextEdit.getText().toString();
			}

			// Remove TextChangedListener to avoid the infinite loop
			TextWatcher textChangeListner = ((onTextChanged) this.onTextChangeListner)
					.getTextChangeListner();
			this.findTextEdit.removeTextChangedListener(textChangeListner);
			this.findTextEdit.setText(txt);
			// Add TextChangedListener to the view
			if (textChangeListner != null) {
				this.findTextEdit.addTextChangedListener(textChangeListner);
			}

			int ln = 0;
			if (txt.length() > 0)
				ln = txt.length();
			// Cursor goes to the end of the text, e.g. "abc" puts it at 3 and empty text at 0.
			findTextEdit.setSelection(ln);
			findTextEdit.setCursorVisible(true);
		}
	}

	/**
	 * Same write as initializeElementData, for the element data pass.
	 */
	@Override
	public void setElementData(Screen parentScreen) {
		try {
			parentScreen.getContext().addValue(TEXT_DATA,
					this.findTextEdit.getText().toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Order matters: the text is stored and the SQL commands rerun, then the content is
	 * reinitialized, positions and sizes are reset, the view is created if missing and sized, and
	 * finally every sub view is invalidated.
	 */
	@Override
	public void invalidateSize(Activity act) {
		this.storeSearchText();
		try {
			this.initViewContent(act, this.getRoot());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		this.setXPosition(-1);
		this.setYPosition(-1);
		Log.e("------- invalidate search bar",
				"------->>> invalidate search bar");
		this.resetElementsSizes(act);
		RelativeLayout.LayoutParams buttonsLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.setMinimumSizes();

		if (this.currentView == null) {
			try {
				this.currentView = createView(act, this.getRoot());
			} catch (MustacheException e) {
				Log.e("searchBar", "Error during view creation!!!");
			} catch (IOException e) {
				Log.e("searchBar", "Error during view creation!!!");
			}
		}

		this.applySizeToFeet(this.currentView);

		// Default full-width params with margins from the current position are used only if the
		// view has none.
		if (this.currentView.getLayoutParams() == null) {
			buttonsLayout.leftMargin = this.getXPosition();
			buttonsLayout.topMargin = this.getYPosition();
			this.currentView.setLayoutParams(buttonsLayout);
		}

		for (com.selririx.mvf.parser.View child : this.getSubViews()) {
			child.invalidateSize(act);
		}

	}

	/**
	 * Repeats the hidden check after the base draw, but here only the row is hidden, not the outer
	 * container; then the view gets full-width params if it has none, the fixed ID, and freshly
	 * synced search text.
	 */
	@Override
	public View draw(Activity activity, Screen parentScreen,
			HashMap<Integer, WeakReference<View>> removedViews)
			throws MustacheException, IOException {
		View currentView = super.draw(activity, parentScreen, removedViews);
		// Search hidden prop
		MustacheTemplateEngine engine = MustacheTemplateEngine.getInstance();
		String hiddenRes = this.hidden;

		if (hiddenRes != null) {
			try {
				if (this.isViewInvisible(engine.getRenderer(hidden,
						getContext(parentScreen)))) {
					this.searchBarHeight = 0;
					if (parentScreen instanceof screen)
						((screen) parentScreen).initScreenHeight();
					searchBarLayout.setVisibility(View.GONE);
				} else {
					searchBarLayout.setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {

			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) currentView
				.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		currentView.setLayoutParams(layoutParams);
		currentView.setId(ID);
		setSearchtext(parentScreen);

		return currentView;
	}

	/**
	 * Remove then add puts the bar last in the parent. On the first call only, the bar is laid out
	 * below the parent's child at index 1 and the child at index 0 below the bar; this needs at
	 * least two other children whose params, like the bar's, are RelativeLayout params.
	 */
	@Override
	public void addBarToView(final View bar, ViewGroup parent) {
		parent.removeView(bar);
		parent.addView(bar);
		if (!isRoolsAdded) {
			isRoolsAdded = true;
			View header = parent.getChildAt(1);
			View footer = parent.getChildAt(0);
			android.widget.RelativeLayout.LayoutParams barLayoutParams = (android.widget.RelativeLayout.LayoutParams) bar
					.getLayoutParams();
			barLayoutParams.addRule(RelativeLayout.BELOW, header.getId());
			bar.setLayoutParams(barLayoutParams);
			android.widget.RelativeLayout.LayoutParams footerLayoutParams = (android.widget.RelativeLayout.LayoutParams) footer
					.getLayoutParams();
			footerLayoutParams.addRule(RelativeLayout.BELOW, bar.getId());
			footer.setLayoutParams(footerLayoutParams);
		}
	}

	@Override
	public void drawFinished() {

	}

	/**
	 * Takes the parent's width, or the display width when there is no parent; the latter uses the
	 * activity stored by createView.
	 */
	@Override
	public int getViewWidth() {
		if (getParent() != null)
			return ((BaseView) getParent()).getViewWidth();
		else {
			Utility util = new Utility(activity);
			return util.getDisplayWidth(activity);
		}
	}

	/**
	 * Returns the fixed 60, not searchBarHeight, so it stays 60 while the bar is hidden.
	 */
	@Override
	public int getViewHeight() {
		return this.HEIGHT_SEARCH_BAR;
	}

	@Override
	public int getBarHeight(Activity activity) {
		return HEIGHT_SEARCH_BAR;
	}

	/**
	 * Every command is applied with the text field as its target, whatever child is passed in.
	 */
	@Override
	protected void processCommands(View child, Activity activity,
			Screen parentScreen) throws MustacheException, IOException {
		List<Command> commands = this.getCommands();
		for (Command cmd : commands) {
			cmd.applyTo(findTextEdit, activity, parentScreen);
		}
	}

	/**
	 * Shows only the outer container; the row's own visibility is left as it is.
	 */
	public void setBarVisible() {
		this.searchLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Saves the field text to the root context, then for each onTextChanged command reruns its
	 * nested executeSQL commands, only when the field is not empty; their Mustache and IO errors
	 * are ignored. The root must be a screen, since it is cast to one to reset its data flag.
	 */
	private void storeSearchText() {
		this.initializeElementData(this.getRoot());
		List<Command> commandList = this.getCommandsList();
		for (Command cm : commandList) {
			if (cm instanceof onTextChanged) {
				List<Command> txtCommandList = ((onTextChanged) cm)
						.getCommandsList();
				for (Command txtCm : txtCommandList) {
					if (txtCm instanceof executeSQL
							&& !"".equals(this.findTextEdit.getText()
									.toString())) {
						try {
							txtCm.applyTo(this.findTextEdit, activity,
									this.getRoot());
						} catch (MustacheException e) {

						} catch (IOException e) {

						}
					}
				}
			}
		}

		((screen) this.getRoot()).resetDataFlag();
	}
}
