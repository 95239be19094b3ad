/*
 * Expands a data-driven list of tabs. setTemplEngineArguments renders dataProvider, asks the root
 * for the data set of that name as a collection of contexts, and for each context clones every
 * subview as a tab, binds the context, renders it and appends it to tabButtons. The screen of a
 * selected tab is stored in fileName, and when several tabs are selected the last one wins. draw
 * does not call the base draw and returns the LinearLayout from createView, to which this class
 * adds no children; callers read the tabs through getTabButtons.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.TabBarScreenElement;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class tabSequence extends TabBarScreenElement implements Serializable {

	/**
     * <tt>String</tt> value of <tt>'dataProvider'</tt> attribute.
     */
    public static final String DATA_PROVIDER_ATTR = "dataProvider";

    LinearLayout result;
    
    private String dataProvider;
    
    private final String[] attributArray = { DATA_PROVIDER_ATTR };

	/**
	 * Appended to by setTemplEngineArguments and not cleared there, so a second call adds a second
	 * full set of tabs.
	 */
	private List<tab> tabButtons = new LinkedList<tab>();
	
	private String fileName;

    @Override
    protected LinearLayout createView(Activity activity , Screen currentScreen) {
    	result = new LinearLayout(activity);
    	
        initViewContent(activity , currentScreen);
        
        return result;
    }
    
    @Override
    public View draw(Activity activity, Screen currentScreen,
    		HashMap<Integer, WeakReference<View>> savedObjects) {
    	
        // Each draw builds a fresh layout through createView; savedObjects is not read.
        this.result = createView(activity, currentScreen);
    	
    	return result;
    }

	public String getDataProvider() {
    	return this.dataProvider;
    }

    public String getFileName() {
		return this.fileName;
	}

    public List<tab> getTabButtons() {
		return this.tabButtons;
	}

    @Override
    public void initViewContent(Activity activity , Screen currentScreen) {
        setProvider(this.dataProvider);
    }

	@Override
    protected String[] setAttributeArray() {
        return this.attributArray;
    }

	public void setDataProvider(String dataProvider) {
    	this.dataProvider = dataProvider;
    }

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

    @Override
    public void setTemplEngineArguments() throws MustacheException, IOException {
        this.dataProvider = getMustacheTemplateEngineResult(this.dataProvider, getContext(getRoot()));

        setProvider(this.dataProvider);
        
        // With N items and M subviews the list gains N times M tabs, grouped item by item; 3 items
        // and 2 subviews give 6 tabs.
        Collection<Context> col = getRoot().getDataSet(this.dataProvider).getResultAsCollection(getRoot());

        //iterate tab sequence and defined tabs into the list
        for (Context item : col) {
        	
        	for (com.selririx.mvf.parser.View subview : getSubViews()){
        		
        		try{
        			// Each subview must be a tab, or the cast fails and is rethrown below; cloning
        			// gives every data item its own copy with its own context.
        			tab newTab = (tab)((BaseView)subview).clone();
            		
            		newTab.setContext(item);
            		
	        		newTab.setTemplEngineArguments();

	        		this.tabButtons.add(newTab);
	        		
	        		if (newTab.isSelected()) {
	        			// A later selected tab overwrites this, so fileName ends up holding the
	        			// screen of the last selected tab.
	        			this.fileName = newTab.getScreen();
	        		}
        		}    		
        		catch(Exception e){
        			// Any failure stops the loop and is rethrown unchecked; tabs added before it
        			// stay in tabButtons.
        			throw new RuntimeException(e); 
        		}
        	}
        }
    }
}
