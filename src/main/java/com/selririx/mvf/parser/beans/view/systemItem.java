/*
 * Builds a toolbar button whose look is chosen by the style attribute. Styles with a drawable in
 * styleMap use it as background, the others get a gradient background, and done, cancel, save and
 * edit also get a fixed label. createView builds the button and calls initViewContent, which
 * applies background, text and size and then the hidden attribute. setViewVisiblity recomputes
 * visibility from the hidden template and ignores the value passed to it.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.utility.DrawUtility;
import com.selririx.mvf.utility.Utility;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>systemItem</code> class holds all the fetched information about
 * <systemItem> tag
 */
public class systemItem extends BaseView {

	public static final String STYLE_ATR = "style";
        public static final String HIDDEN_ATR = "hidden";
	public static final String FLEXIBLE_STYLE = "flexibleSpace";
	/**
	 * Height in dp of labelled buttons, also passed to DrawUtility when building the gradient
	 * background.
	 */
	public static final int HEIGHT = 35;
	public static final String COLOR_STR = "#446181";

	private final int TEXT_SIZE = 13;

	/**
	 * Array of attributes used to designate the allowed attribute's name under
	 * the <systemItem> XML tag
	 */
	private final String[] attributArray = { STYLE_ATR, HIDDEN_ATR };

	/**
	 * Field holds the value of the attribute defined in the XML under the tag
	 * with name designated by STYLE_ATR
	 */
	public String style;

	/**
	 * Field holds the value of the attribute defined in the XML under the tag
	 * with name designated by HIDDEN_ATR
	 */
        private String hidden;

	/**
	 * Instance of the object which will be returned for drawing.
	 */
	private Button button;
    
    /**
     * Maps style names to background drawables; save, done, cancel and edit map to null, so they,
     * like unknown or null styles, fall back to the gradient background.
     */
    private static Map<String,Integer> styleMap = new HashMap<String, Integer>();
	static {
		styleMap.put("add", R.drawable.selector_btn_add_mvf);
		styleMap.put("trash", R.drawable.selector_btn_add_mvf);
		styleMap.put(FLEXIBLE_STYLE, R.drawable.transparent_img_mvf);
		styleMap.put("search", R.drawable.selector_ic_btn_search);
		styleMap.put("refresh", R.drawable.selector_refresh_mvf);
		styleMap.put("stop", R.drawable.selector_btn_stop);
		styleMap.put("save", null);
		styleMap.put("done", null);
		styleMap.put("cancel", null);
		styleMap.put("edit", null);
	}
	private void applyVisibility(Screen root) {
	    MustacheTemplateEngine engine = MustacheTemplateEngine.getInstance();
	    // Without a hidden attribute the button's visibility is left as it is.
	    if (hidden != null) {
		try {
		    String result = engine.getRenderer(hidden, getContext(root));
		    if (isViewInvisible(result)) {
			button.setVisibility(View.GONE);
		    } else {
			button.setVisibility(View.VISIBLE);
		    }
		} catch (MustacheException e) {
		    throw new RuntimeException(e);
		} catch (IOException e) {
		    throw new RuntimeException(e);
		}
	    }
	    // This check runs after the hidden one, so a flexibleSpace item is gone whatever hidden
	    // renders to.
	    if (FLEXIBLE_STYLE.equals(style)) {
		button.setVisibility(View.GONE);
	    }
	   
	}

	    private Drawable getBackground(Activity activity) {
		Drawable d = null;
		if (styleMap.get(style) != null) {
		    d = activity.getResources().getDrawable(styleMap.get(style));
		} else {
		    d = DrawUtility.getGradientRectWithPressedState(
			    Color.parseColor(COLOR_STR), HEIGHT);
		    
		}
		return d;
	    }
	    /**
	     * Labels for the four text styles; any other style returns null and gets no text.
	     */
	    private String getBtnText() {
		String text = null;
		if ("done".equals(style)) {
			text = "Done";
		} else if ("cancel".equals(style)) {
			text = "Cancel";
		} else if ("save".equals(style)) {
			text = "Save";
		} else if ("edit".equals(style)) {
			text = "Edit";
		}  
		return text;
	    }

	@Override
	protected View createView(Activity activity, Screen root) {
		button = new Button(activity);
		initViewContent(activity, root);
		return button;
	}

	@Override
	public void initViewContent(Activity activity, Screen root) {
		try {
			button.setBackgroundDrawable(getBackground(activity));
			// Labelled buttons get a fixed 35 dp height converted to pixels; the others wrap their
			// background image.
			if (getBtnText() != null) {
			    button.setText(getBtnText());
			    button.setPadding(7, 7, 7, 7);
			    button.setTextColor(Color.WHITE);
			    button.setTypeface(null, Typeface.BOLD);
			    button.setTextSize(TEXT_SIZE);
			    button.setLayoutParams(new ViewGroup.LayoutParams(
				    ViewGroup.LayoutParams.WRAP_CONTENT,
				    Utility.getPxFromDip(activity, HEIGHT)));
			} else {
			    button.setLayoutParams(new ViewGroup.LayoutParams(
				    ViewGroup.LayoutParams.WRAP_CONTENT,
				    ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		} catch (NullPointerException e) {
			throw new RuntimeException("style " + style + " not found");
		}
		applyVisibility(root);
	}

	@Override
	public void invalidateSize(Activity activity) {
		
	}

	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}

        @Override
        public void setViewVisiblity(String value) {
          applyVisibility(getRoot());
        }

}
