package com.selririx.mvf.parser.beans.command;

import com.selririx.mvf.parser.beans.PostConditionCommand;

/** 
 * The Class onCancel is used to apply the onCancel command. This Class is PostConditionCommand.
 * 
 */
public class onCancel extends BaseCommand implements PostConditionCommand{

}
