package com.selririx.druginfo.app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps one stack of activity names per position and a history of visited positions. init() must
 * run first: before it there are no stacks, so push() records only the position and
 * getActiveActivity() throws.
 */
public class ActivityOrderManager {
	private static ActivityOrderManager instance = null;
	private List<Stack<String>> listStack = new ArrayList<Stack<String>>();
	
	private Stack<Integer> stackPositions = new Stack<Integer>();
	// One flag per position entry: true where push() added an activity with it.
	private Stack<Boolean> stackPushed = new Stack<Boolean>();
	
	private ActivityOrderManager(){}
	
	public void init(){
		listStack = new ArrayList<Stack<String>>();
		listStack.add(new Stack<String>());
		listStack.add(new Stack<String>());
		
		stackPositions = new Stack<Integer>();
		stackPushed = new Stack<Boolean>();
	}

	/**
	 * Returns established instance.
	 * @return {@link ActivityOrderManager}
	 */
	synchronized public static ActivityOrderManager getInstance() {
		if(instance == null) {
			instance = new ActivityOrderManager();
		}
		return instance;
	}
	
	public void setActiveStack(int position){
		stackPositions.push(position);
		stackPushed.push(false);
	}
	
	public void push(String activity, int curPosition){
		stackPositions.push(curPosition);
		stackPushed.push(true);
		if(listStack !=null && curPosition>=0 && curPosition < listStack.size()){
			Stack<String> stack = listStack.get(curPosition);
			if(stack != null){
				stack.push(activity);
			}
		}
		
	}
	
	/**
	 * Pops the newest position and, if push() added one with it, one activity from that position's
	 * stack. Returns the position now on top, or -1 when the history is empty or the position is
	 * out of range.
	 */
	public int back(){
		if(!stackPositions.isEmpty()){
			int prevPosition = stackPositions.pop();
			boolean pushed = stackPushed.pop();
			if(prevPosition <0 || prevPosition >= listStack.size()){
				return -1;
			}
			
			Stack<String> stack = listStack.get(prevPosition);
			if(stack == null){
				return -1;
			}
			
			if(pushed){
				stack.pop();
			}
			if(!stackPositions.isEmpty()){
				return stackPositions.peek();
			}
		}
		
		return -1;
	}
	
	public String getActiveActivity(int curPosition){
		Stack<String> stack = listStack.get(curPosition);
		if(stack!=null){
			if(!stack.isEmpty()){
				return stack.peek();
			}
		}
		
		return null;
	}
	
}
