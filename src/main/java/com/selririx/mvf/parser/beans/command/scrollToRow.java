package com.selririx.mvf.parser.beans.command;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.PostConditionCommand;
import com.selririx.mvf.parser.beans.screen.BaseScreen;
import com.selririx.mvf.parser.beans.view.table;

import java.io.IOException;

/**
 * ScrollToROW used when scroll to row event occurred.
 */
public class scrollToRow extends BaseCommand implements PostConditionCommand {

	/**
	 * The Constant ROW_INDEX_ATR.
	 */
	public static final String ROW_INDEX_ATR = "rowIndex";
	
	/**
	 * The rowIndex
	 */
	private String rowIndex;
	
	/**
	 * The attribut array.
	 */
	private final String[] attributArray = { ROW_INDEX_ATR };
	
	/**
	 * Scrolls the first table of the screen to the resolved row index, using
	 * the table's scroll view if present, otherwise the cell sequence list.
	 */
	@Override
	public void applyTo(final View viewToApply, Activity activity,
		Screen parentScreen) throws MustacheException, IOException {
		
		// rowIndex goes through Mustache, so the attribute may be a template over screen data.
		String rowIndexRes = getMustacheTemplateEngineResult(rowIndex, getContext(parentScreen));
			try{
				int rowIndexInt = Integer.parseInt(rowIndexRes);
				// Only the first table on the screen is scrolled; an empty table list makes get(0)
				// throw IndexOutOfBoundsException.
				table tble = parentScreen.getScreenTablesList().get(0);
						
				// The table's own scroll view takes precedence; the cell sequence list is the
				// fallback and is skipped when null.
				if(tble.getTableStyle().getSctollView() != null){
					tble.getTableStyle().getSctollView().scrollToRow(rowIndexInt);
				}
				else{
					ListView listView = ((BaseScreen)parentScreen).getCellSequenceList();
	
					if (listView != null)
						listView.setSelection(rowIndexInt);
					}
				}catch(NumberFormatException e){
					throw new RuntimeException(e);
				}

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
