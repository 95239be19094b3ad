package com.selririx.mvf.parser.beans.command;

import com.selririx.mvf.parser.beans.PostConditionCommand;

/**
 * The Class mailtoRequest used to call the specified email address in the mailto Commands. This Class is
 * PostConditionCommand.
 * 
 */
public class mailtoRequest extends BaseCommand implements PostConditionCommand {
	
	/** 
	 * Returns a String used as identification.
	 * 
	 * @return The string identification.
	 */
	@Override
	public String getID() {
		// Fixed identifier shared by every instance, unlike request, whose ID is its host
		// attribute.
		return "mailto:";
	}

}
