/*
 * Mutable state that the element handlers share during one parse: the element currently acting as
 * parent, and the Screen that Parser.parse returns.
 */
package com.selririx.mvf.parser;

public class ParseContext {	

	private ScreenElement currentParentElements;

	private Screen resultScreen;

	public ParseContext() {
	
	}
	
	public ScreenElement getCurrentParentElement() {
		return currentParentElements;
	}

	public Screen getResultScreen() {
		return resultScreen;
	}

	public void setCurrentParentElement(ScreenElement currentParentElements) {
		this.currentParentElements = currentParentElements;
	}

	public void setResultScreen(Screen resultScreen) {
		this.resultScreen = resultScreen;
	}

}
