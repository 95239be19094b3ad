package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.ScreenObject;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.viewcomponents.RootActivity;
import com.selririx.mvf.viewcomponents.SimpleMvfActivity;

import java.io.IOException;

/**
 * The Class popScreen is used to apply the popScreen command. This class is a PostConditionCommand.
 * 
 */
public class popScreen extends BaseCommand implements PostConditionCommand {

	/**
	 * The Constant POP_TO_ROOT_BUTTON used to apply the command to the root. Is set to "popToRoot".
	 */
	public static final String POP_TO_ROOT_BUTTON = "popToRoot";
	
	/**
	 * The Constant ROOT_INDEX used to indicate the index of root. Set to "1".
	 */
	public static final String ROOT_INDEX = "1";
	
	/** The Constant COUNT used to define the number of times given. Set to "count". */
	public static final String COUNT = "count";
	
	/** The pop to root. */
	private String popToRoot;
	
	/** The attribut array. */
	private final String[] attributArray = { POP_TO_ROOT_BUTTON, COUNT};

	/** The count. */
	private String count;
	
	/** The count int. */
	private int countInt = 1;

	/**
	 * Apply the popScreen command to a specified view.
	 * 
	 * @param viewToApply
	 *            Current view to apply popScreen command
	 * @param activity
	 *            Activity
	 * @param parentScreen
	 *            Parent screen
	 */
	@Override
	public void applyTo(View viewToApply, Activity activity,
			Screen parentScreen){
		// countInt stays 1 when count is absent or empty; Mustache and I/O errors are only
		// printed, leaving the previous countInt.
		if(count != null && !count.equals("")){
			try {
				count = getMustacheTemplateEngineResult(count,getContext(parentScreen));
				// parseInt throws NumberFormatException for non-numeric text, and that exception
				// is not caught here.
				countInt = Integer.parseInt(count);
			} catch (MustacheException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Popping to root needs popToRoot equal to "1" and a RootActivity; in every other case
		// countInt screens are popped.
		if(ROOT_INDEX.equals(popToRoot) && activity instanceof RootActivity){
			((RootActivity)activity).clearActivityStack();
			// The stack is cleared first; the file name of the popped screen is then put on the
			// start intent to relaunch the activity.
			ScreenObject screenObject = ((SimpleMvfActivity)activity).popScreen();
			Intent intent = ((SimpleMvfActivity) activity).getStartIntent();
			intent.putExtra("fileNameAttr", screenObject.getFileName());
			activity.startActivity(intent);
			// The current activity finishes in both branches.
			activity.finish();
		}else{
			((SimpleMvfActivity)activity).applyPopScreenCommand(activity, "fileNameAttr", countInt);
			activity.finish();		
		}
	}

	/**
	 * Sets the attribute array.
	 * 
	 * @return The array of string attribute.
	 */
	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

}
