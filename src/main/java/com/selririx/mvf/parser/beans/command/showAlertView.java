package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.view.BaseView;

import java.io.IOException;
import java.util.List;

/**
 * Shows a modal dialog with a message line and a button for each sub view. A button without
 * commands dismisses the dialog. A button with commands registers this dialog, so those commands
 * can close it through applySubCommand.
 */
public class showAlertView extends BaseCommand implements PostConditionCommand,ISubCommand {
	private static final String EMPTY_STR = "";
	/** Attribute name for the message text */
	public static final String MESSAGE_ATR = "message";
	/** Attribute name for the title text */
	public static final String TITLE_ATR = "title";
	/** Alert dialog */
	private AlertDialog.Builder dialog;
	private TextView inputText;
	private LinearLayout dialogLayout;
	private AlertDialog alertDialog;
	/** Template rendered into the dialog body */
	private String message;
	/** Template rendered into the dialog title */
	private String title;
	/** Supported attribute names */
	private final String[] attributArray = { MESSAGE_ATR, TITLE_ATR };

	/**
	 * Method defines custom title for <apply> element
	 * 
	 * @param act
	 *            - context of current activity
	 * @param message
	 *            - text of the title
	 * @return - TextView with message
	 */
	private View getCustomTitle(final Activity act, final String message) {
		final TextView titleView = new TextView(act);
		titleView.setTextSize(15);
		titleView.setTypeface(null, Typeface.BOLD);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText(message);
		return titleView;
	}

	/**
	 * Method initialize dialog boxs and draw content for show
	 * 
	 * @param act
	 *            - context of current activity
	 * @param screen
	 *            - context of current screen
	 * @throws MustacheException
	 * @throws IOException
	 */
	private void initializeObjects(final Activity act, final Screen screen) throws MustacheException, IOException {
		// The builder, layout and buttons are built only on the first call. Later calls reuse
		// them, so the sub view commands and button listeners are applied once per instance.
		if (dialog == null) {
			dialog = new AlertDialog.Builder(act);
			inputText = new TextView(act);
			List<com.selririx.mvf.parser.View> subViews = getSubViews();
			dialogLayout = new LinearLayout(act);
			dialogLayout.setOrientation(LinearLayout.VERTICAL);
			dialogLayout.addView(inputText);
			inputText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < subViews.size(); i++) {
				// Every drawn sub view must be a Button, because setButtonsListner casts it.
				android.view.View v = subViews.get(i).draw(act, screen, screen.getHashToViewHandler());
				for (Command c : getCommands()) {
					c.applyTo(v, act, screen);
				}
				setButtonsListner(act, screen, v, subViews.get(i));
				v.setLayoutParams(params);
				dialogLayout.addView(v);
			}
			dialogLayout.setGravity(Gravity.CENTER);
			dialog.setView(dialogLayout);
			dialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Consumes only the back key, so back never closes the dialog. Other keys go
					// through normally.
					return keyCode == KeyEvent.KEYCODE_BACK;
				}
			});
		}
	}

	/**
	 * Method sets button event listner for alert view 
	 * @param act - context of current activity
	 * @param screen - context of current screen
	 * @param v- button
	 * @param subView - XML model for draw button
	 * @throws MustacheException
	 * @throws IOException
	 */
	private void setButtonsListner(final Activity act, final Screen screen, final android.view.View v, final com.selririx.mvf.parser.View subView) throws MustacheException, IOException{
		// The sub view must be a BaseView and v a Button, or the casts throw ClassCastException.
		if (((BaseView) subView).getCommands().isEmpty()) {						
			((Button) v).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(android.view.View v) {
					// alertDialog is created in applyTo before show(), so it is set by the time a
					// click arrives.
					alertDialog.dismiss();
				}
			});			
		} else {
			
			for (com.selririx.mvf.parser.Command c : ((BaseView) subView).getCommands()) {
				// Lets this command dismiss the dialog through applySubCommand.
				c.addSubCommand(this);
				c.applyTo(v, act, screen);
			}
		}
	}
	
	@Override
	public void applySubCommand() {
		alertDialog.dismiss();
	}

	@Override
	public void applyTo(final View v, final Activity act, final Screen screen) throws MustacheException, IOException {
		super.applyTo(v, act, screen);
		initializeObjects(act, screen);
		
		MustacheTemplateEngine mte = MustacheTemplateEngine.getInstance();
		
		// An empty title moves the message into the title, and the fields keep that change. After
		// this, message stays null, and title holds the message template on later calls.
		if(EMPTY_STR.equals(title)){
			title = message;
			message = null;
		}
		
		String textMessage = message;		
		if (message != null) {
			try {
				textMessage = getMustacheTemplateEngineResult(message, getContext(screen));
			} catch (Exception e) {
				// Template failures become unchecked exceptions.
				throw new RuntimeException(e);
			}
			inputText.setTextSize(15);
			inputText.setTypeface(null, Typeface.BOLD);
			inputText.setGravity(Gravity.CENTER);
			inputText.setText(textMessage);
		}
		// The dialog is created from the builder only once. Later calls only update the message
		// text and the custom title.
		if (alertDialog == null) {
			alertDialog = dialog.create();
			// A touch outside the dialog does not close it. With back also consumed, only a button
			// can close the dialog.
			alertDialog.setCanceledOnTouchOutside(false);
		}
		if (title != null) {
			String renderedTitle;
			try {
				renderedTitle = mte.getRenderer(title, getContext(screen));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			View view = getCustomTitle(act, renderedTitle);
			alertDialog.setCustomTitle(view);
		}
		alertDialog.show();
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}
}
