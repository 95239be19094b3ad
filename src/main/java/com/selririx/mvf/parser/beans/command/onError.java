package com.selririx.mvf.parser.beans.command;

import com.selririx.mvf.parser.beans.PostConditionCommand;

/**
 * The Class onError is used to apply the onError command. This class is a PostConditionCommand.
 * 
 */
public class onError extends BaseCommand implements PostConditionCommand {

}
