/*
 * Picks one child command by matching the rendered condition attribute against case names and
 * applies only that one. Cases arrive through addScreenElement keyed by name. Case names may
 * themselves be templates, which applyTo renders and re-keys in the map before the lookup. If no
 * case matches, the case named default runs, and if that is missing too, nothing happens. clone
 * copies each case and points its parent at the copy.
 */
package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.PostConditionCommand;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class switchCommand extends BaseCommand implements PostConditionCommand {

	public static final String CONDITION_ATR = "condition";
	private final String DEFAULT_CONDITON = "default";
	private final String [] attributArray = {CONDITION_ATR};	
	private String condition;
	private HashMap<String, Command> subCommands = new HashMap<String, Command>();
	

	@Override
	public void addScreenElement(String name, ScreenElement element, int type) {
		if (COMMAND_TYPE == type) { 
			// Cases are keyed by name, so a later case with the same name replaces the earlier
			// one. Types other than COMMAND_TYPE and DATA_SET_TYPE are ignored.
			subCommands.put(name, (Command)element);
		} else if(type == DATA_SET_TYPE){
			super.addScreenElement(name, element, type);
		}
	}

	@Override
	public void applyTo(View v, Activity act, Screen screen)
			throws MustacheException, IOException {
		String renderedCondition = getMustacheTemplateEngineResult(condition, getContext(screen));
		// The keys are copied to an array first because the loop adds and removes map entries.
		// Iterating the live key set while doing that would throw ConcurrentModificationException.
		String[] keys = subCommands.keySet().toArray(new String[subCommands.size()]);
		Set<String>keysToRemove = new HashSet<String>();
		for(String key : keys){
			String renderedKey;
			try {
				renderedKey = MustacheTemplateEngine.getInstance().getRenderer(key, getContext(screen));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// A key that renders differently is moved to its rendered form; for example, a case
			// named {{x}} with x = 3 becomes case "3". The original key is removed, so later
			// applications match against this first rendering.
			if(!renderedKey.equals(key)){
				subCommands.put(renderedKey, subCommands.get(key));
				keysToRemove.add(key);
				subCommands.remove(key);
			}
		}
		
		// Matching is exact string equality. The default case is tried only when no case key
		// equals the rendered condition.
		Command cmd = subCommands.get(renderedCondition);
		if (cmd == null) {
			cmd = subCommands.get(DEFAULT_CONDITON);
		}
		
		if (cmd != null) {
			cmd.applyTo(v, act, screen);
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		switchCommand result = (switchCommand) super.clone();
		if (subCommands != null && !subCommands.isEmpty()){
			result.subCommands = new HashMap<String, Command>();
			Command tcmd;
			for (Map.Entry<String, Command> e: subCommands.entrySet()){
				// Each case is cloned and reparented to the copy, so the copied switch applies its
				// own case objects.
				tcmd = (Command) ((BaseCommand)e.getValue()).clone();
				tcmd.setParent(result);
				result.subCommands.put(e.getKey(), tcmd);
			}
		}
		return result;
	}

	@Override
    public void invalidateSize(Activity act) {
	    for (com.selririx.mvf.parser.View mainView : getSubViews()) {
			mainView.invalidateSize(act);
		}
	    for(Command c : getCommands()){			
			c.invalidateSize(act);
		}
		
    }

	public String getCondition() {
		return condition;
	}
	
	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

}
