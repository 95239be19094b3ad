/*
 * Defines one tab of a tab bar: the text, image, screen, selected and badge attributes are kept as
 * strings, and the tab is drawn as a Button that shows only the text. setTemplEngineArguments
 * replaces text, selected, image and screen with their Mustache results against the root's context
 * and trims the image, while badge keeps the value it was set to. createView must run before
 * initViewContent, because initViewContent writes into the button that createView creates.
 * isSelected reads the selected string as a flag. tabSequence clones one of these tabs for each
 * data item.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.TabBarScreenElement;

import java.io.IOException;
import java.io.Serializable;

public class tab extends TabBarScreenElement implements Serializable {

	/**
     * <tt>String</tt> value of <tt>'image'</tt> attribute.
     */
    public static final String IMAGE_ATTR = "image";

    /**
     * <tt>String</tt> value of <tt>'text'</tt> attribute.
     */
    public static final String TEXT_ATR = "text";

    /**
     * <tt>String</tt> value of <tt>'screen'</tt> attribute.
     */
    public static final String SCREEN_ATTR = "screen";

    /**
     * <tt>String</tt> value of <tt>'selected'</tt> attribute.
     */
    public static final String SELECTED_ATTR = "selected";

    /**
     * <tt>String</tt> value of <tt>'badge'</tt> attribute.
     */
    public static final String BADGE_ATTR = "badge";

    /**
     * Created anew by each createView call; despite its name it is a Button labelled with the text
     * attribute, and the image attribute is never applied to it.
     */
    private Button imageView;
    
    private String text;
    
    private String image;
    
    private String screen;
    
    private String selected;
    
    private String badge;

    /**
     * Returned from setAttributeArray and lists exactly the five attribute names declared above.
     */
    private final String[] attributArray = { TEXT_ATR, IMAGE_ATTR , SCREEN_ATTR, BADGE_ATTR, SELECTED_ATTR };

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Defers to the superclass clone; tabSequence gives each copy its own context before
        // templating it.
        return super.clone();
    }

    @Override
    protected View createView(Activity activity, Screen currentScreen) {
    	
    	    	
    	imageView = new Button(activity);

        initViewContent(activity , currentScreen);
        
        return imageView;
    }

	public String getBadge() {
    	return this.badge;
    }

    public String getImage() {
    	return this.image;
    }

    public String getScreen() {
    	return this.screen;
    }

    public String getSelected() {
    	return this.selected;
    }

    public String getText() {
    	return this.text;
    }

    @Override
    public void initViewContent(Activity activity , Screen currentScreen) {
    	// Only the text reaches the view; image, badge and selected do not change what is drawn
    	// here.
    	imageView.setText(this.text);
    }
    
    /**
     * Results after trimming: null gives false, text starting with "y" or "Y" such as "yes" gives
     * true, the literal "'1'" with its quotes gives true, any nonzero integer such as "2" or "-3"
     * gives true, and "0" gives false. Other non-numeric text, including "", fails Integer.parseInt
     * and gives false.
     */
    public Boolean isSelected() {
    	Boolean result = false;

    	if (this.selected == null) {
        	result = false;
    	} else {
    		try {
    			// The trimmed value is written back to the field, so getSelected afterwards
    			// returns it without surrounding spaces.
    			this.selected = this.selected.trim();
        		
        		result = this.selected.toUpperCase().startsWith("Y");
        		
        		if (!result) {
        			// Matches only the three-character text with single quotes around it; a bare
        			// "1" goes on to parseInt and is also true there.
        			result = "'1'".equals(this.selected); 
        		}
        		if (!result) {
        		    // For example "2" parses to 2 and gives true, while "abc" throws
        		    // NumberFormatException and the catch below gives false.
        		    if (Integer.parseInt(this.selected) != 0) {
        		        result = true;
        		    }
        		}
    		} catch (NumberFormatException e) {
    			result = false;
    		}
    	}

    	return result;
    }

	@Override
    protected String[] setAttributeArray() {
        return this.attributArray;
    }

	public void setBadge(String badge) {
    	this.badge = badge;
    }

	public void setImage(String image) {
    	this.image = image;
    }

	public void setScreen(String screen) {
    	this.screen = screen;
    }

	public void setSelected(String selected) {
    	this.selected = selected;
    }

    @Override
    public void setTemplEngineArguments() throws MustacheException, IOException {
        // Each field is replaced by its rendered result, so a tab must be cloned before templating
        // if the raw template is needed again.
        text = getMustacheTemplateEngineResult(text, getContext(getRoot()));
        selected = getMustacheTemplateEngineResult(selected, getContext(getRoot()));

        // Image is the only value trimmed; badge is not templated at all.
        this.image = getMustacheTemplateEngineResult(this.image, getContext(getRoot())).trim();

        screen = getMustacheTemplateEngineResult(screen, getContext(getRoot()));
    }

	public void setText(String text) {
    	this.text = text;
    }
}
