package com.selririx.mvf.parser.beans.command;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PreConditionCommand;

import java.io.IOException;

/**
 * The Class onWillAppear is used to apply the onWillAppear command. This class is a PreConditionCommand.
 * 
 */
public class onWillAppear extends BaseCommand implements PreConditionCommand {
	
	/**
	 * Gets the context.
	 * 
	 * @param parentScreen
	 *            Parent screen
	 * @param data
	 *            Command data that represents the Fragment
	 * @return Command context to be applied
	 * @throws MustacheException
	 *             Threw if a Mustache exception occurs
	 * @throws IOException
	 *             Threw if an I/O exception occurs
	 */
	@Override
	public Context getContext(Screen parentScreen, String data) throws MustacheException, IOException {
		// Always null whatever screen or data is given; this command supplies no context of its
		// own.
		return null;
	}
}
