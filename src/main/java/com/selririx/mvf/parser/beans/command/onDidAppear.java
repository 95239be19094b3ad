package com.selririx.mvf.parser.beans.command;

import com.selririx.mvf.parser.beans.PostConditionCommand;

/**
 * The Class onDidAppear is used to apply the onDidAppear command. This class is a PostConditionCommand.
 * 
 */
public class onDidAppear extends BaseCommand implements PostConditionCommand {


	/**
	 * Notifies listeners.
	 */
	@Override
	public void notifyListeners() {
	}

}
