package com.selririx.mvf.parser.beans.command;

import com.selririx.mvf.parser.beans.PostConditionCommand;

/**
 * The Class request is used to apply the request command. This class is a PostConditionCommand.
 * 
 */
public class request extends BaseCommand implements PostConditionCommand {

	/** The Constant HOST_ATR used to specify the host of this request. Set to "host". */
	private final String HOST_ATR = "host";

	/** The attributArray. */
	private final String[] attributArray = {HOST_ATR};
	
	/** The host. */
	private String host;
	
	/**
	 * Gets the ID.
	 * 
	 * @return The identification.
	 */
	@Override
	public String getID() {
		// The ID is the host attribute: null until host is set, and equal for two requests to the
		// same host.
		return host;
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
