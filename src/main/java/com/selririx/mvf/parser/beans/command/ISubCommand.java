/*
 * Unit of work that a command can hold and trigger through applySubCommand, with no arguments and
 * no result.
 */
package com.selririx.mvf.parser.beans.command;

public interface ISubCommand {
	void applySubCommand(); 
}
