package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class onDateChanged used to apply the onDateChanged command. This class is a PostConditionCommand.
 * 
 */
public class onDateChanged extends BaseCommand implements PostConditionCommand {
	/** The sub command list. */
	private List<ISubCommand> subCommandList;

	public onDateChanged() {
		subCommandList = new ArrayList<ISubCommand>();
	}

	/**
	 * Adds the sub command.
	 * 
	 * @param command
	 *            Command to add
	 */
	@Override
	public void addSubCommand(ISubCommand command) {
		subCommandList.add(command);
	}

	/**
	 * Apply the onDateChanged command to a specified view.
	 * 
	 * @param viewToApply
	 *            View to apply onDateChanged command
	 * @param activity
	 *            Activity
	 * @param parentScreen
	 *            Parent screen
	 * @throws MustacheException
	 *             Threw if a Mustache exception occurs
	 * @throws IOException
	 *             Threw if an I/O exception occurs
	 */
	@Override
	public void applyTo(final View viewToApply, final Activity activity,
			final Screen parentScreen) throws MustacheException, IOException {
		// Child commands run as soon as this command is applied, unlike onClick, which waits for a
		// click.
		for (Command command : getCommands()) {
			try {
				command.applyTo(viewToApply, activity, parentScreen);
				// Sub commands run once after each child command, not once overall.
				for (ISubCommand subCommand : subCommandList) {
					subCommand.applySubCommand();
				}
			} catch (Exception e) {
				// Any exception leaves as a RuntimeException and the remaining commands are
				// skipped.
				throw new RuntimeException(e);
			}
		}
	}
}
