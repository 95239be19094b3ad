package com.selririx.mvf.parser.beans.command;

import com.selririx.mvf.parser.beans.PostConditionCommand;

/**
 * The Class onDidFail is used to apply the onDidFail command. This class is a PostConditionCommand.
 * 
 */
public class onDidFail extends BaseCommand implements PostConditionCommand {

}
