/*
 * Marker type for commands; it adds no methods to Command.
 */
package com.selririx.mvf.parser.beans;

import com.selririx.mvf.parser.Command;

public interface PostConditionCommand extends Command {

}
