/*
 * Lets a command accept ISubCommand children; BaseCommand ignores them unless a subclass overrides
 * addSubCommand.
 */
package com.selririx.mvf.parser.beans.command;

public interface CommandListner {
	
	public abstract void addSubCommand(ISubCommand subCommand);

}
