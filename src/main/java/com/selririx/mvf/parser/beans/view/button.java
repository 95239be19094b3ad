/*
 * Builds a CButton and styles it from its attributes. createView makes the CButton and calls
 * initViewContent, which applies, in order, a default background, the type (a predefined drawable
 * or rendered text), an optional image, the text colour, the font style and size, and then the
 * view size. Later steps can replace backgrounds set by earlier ones. populateAndroidView rebinds
 * a pooled CButton, found under this object's hash code in the parent container's map, by
 * re-running only the type and image steps against the new Mustache context. handleEvent forwards
 * a click to a showAlertView parent.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.Listener;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.command.showAlertView;
import com.selririx.mvf.utility.DrawUtility;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.CButton;
import com.selririx.mvf.viewcomponents.IListHandler;
import com.selririx.mvf.viewcomponents.SimpleMvfActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class button extends BaseView implements Listener,IListHandler {
	public static final String TYPE_ATR="type";
	public static final String IMAGE_ATR = "image";
	public static final String TEXT_ATTR = "text";
	public static final String TEXT_COLOR_ATR = "textColor";
	public static final String TITLE_ATTR = "title";
	public static final String FONT_TYPE_ATR = "fontType";
	public static final String FONT_SIZE = "fontSize";
	public static final String BTN_HIDDEN_ATR = "hidden"; 
	
	private CButton button;
	
	private static final String BTN_ROUNDED_RECT = "roundedRect";
	private static final String BTN_TYPE_CUSTOM = "custom";
	private static final String BTN_TYPE_CONTACTADD = "contactAdd";
	private static final String BTN_TYPE_DETAIL = "detailDisclosure";
	private static final String BTN_TYPE_INFODARK = "infoDark";
	private static final String BTN_TYPE_INFOLIGHT = "infoLight";
	
	private String type; //type
	private String image;
	public String text;
	private String textColor; //textColor
	public String title; 
	private String fontType;
	private String fontSize;
	private String hidden;
	private static final String BTN_DEFAULT = BTN_ROUNDED_RECT;
	
	private final String[] attributArray = {TYPE_ATR,IMAGE_ATR,TEXT_ATTR,TEXT_COLOR_ATR,TITLE_ATTR,FONT_TYPE_ATR,FONT_SIZE,BTN_HIDDEN_ATR};
	
	// if the text is not filled default text will be Cancel
	private String defaultText = "Cancel";
	
	// drawables shown for the predefined button types
	private Map<String, Integer> btnTypeMap = new HashMap<String, Integer>();
	
	public button() {
		super();
		btnTypeMap.put(BTN_TYPE_CONTACTADD, R.drawable.selector_btn_add_mvf);
		btnTypeMap.put(BTN_TYPE_DETAIL, R.drawable.selector_btn_detail_mvf);
		btnTypeMap.put(BTN_TYPE_INFODARK, R.drawable.selector_btn_infodark_mvf);
		btnTypeMap.put(BTN_TYPE_INFOLIGHT, R.drawable.selector_btn_infolight_mvf);
	}
	
	/**
	 * The value is parsed as a whole number of scaled pixels, so "14" gives 14sp with zero
	 * padding; non-numeric text throws NumberFormatException.
	 */
	private void setBtnFontSize(String fontSize) {
		if(fontSize!=null && fontSize.length() != 0){
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(fontSize));
			button.setPadding(0, 0, 0, 0);
		}
	}
	
	private void setBtnFontType(String fontType) {
		// A null or empty fontType gives NORMAL; an unrecognised non-empty value such as "light"
		// leaves -1, which is passed to setTypeface as it is.
		int style = -1;
		if(fontType!=null && fontType.length() != 0){
		if(fontType.equalsIgnoreCase("BOLD"))
			style = Typeface.BOLD;
		else if(fontType.equalsIgnoreCase("BOLD_ITALIC")){
			style = Typeface.BOLD_ITALIC;				
		}else if(fontType.equalsIgnoreCase("ITALIC")){					
			style = Typeface.ITALIC;
		}
		} else {
			style = Typeface.NORMAL;
		}
		this.button.setTypeface(null, style);
	}
	
	private void setBtnImage(Screen screen,Activity a) {
		String trueImage =  image;
		String displayState =  hidden ;
		
		button.setBackgroundResource(R.drawable.button_add_form);
		InputStream is;
		try {
			if (displayState != null) {
				// The hidden attribute is rendered as a template; a result of "1" replaces the
				// image with a transparent background further down.
				displayState = getMustacheTemplateEngineResult(displayState,getContext(screen));	
			}
			trueImage = getMustacheTemplateEngineResult(image,getContext(screen));
			// The tag holds the rendered image name, not the template.
			button.setTag(trueImage);
			is = ((SimpleMvfActivity)a).getResource(trueImage,a);
			// The activity must be a SimpleMvfActivity to resolve the image; when no stream comes
			// back, the background is cleared.
			if (is != null) {
				Drawable d = Drawable.createFromStream(is, null);
				is.close();
				button.setBackgroundDrawable(d);
			} else {
				button.setBackgroundDrawable(null);
			}
			if ("1".equals(displayState)) {
				button.setBackgroundResource(R.drawable.transparent_img_mvf);
			}
		} catch (IOException e) {
			throw new RuntimeException (e);
		} catch (Exception e) {
			throw new RuntimeException (e);
		}
	}
	
	/**
	 * A null type is stored as roundedRect, so the default persists on the object. Types in
	 * btnTypeMap get their drawable as the top compound drawable on a transparent background.
	 * custom and roundedRect show text, falling back from text to title to "Cancel". Any other
	 * type gets neither.
	 */
	private void setBtnType(Button button,Activity a,Screen screen) {
		if (type == null) {
			type = BTN_DEFAULT;
		}
		Integer value = btnTypeMap.get(type);
		if (value != null) {
			button.setCompoundDrawablesWithIntrinsicBounds(null, a.getResources().getDrawable(value), null, null);
			button.setBackgroundColor(a.getResources().getColor(android.R.color.transparent));
		} 
		if (BTN_TYPE_CUSTOM.equals(type) || BTN_ROUNDED_RECT.equals(type)) {
			if (this.text == null) {
				if (this.title != null) {
					this.text = this.title;
				} else {
					this.text = defaultText;
				}
			}
			// The unrendered template is saved and restored after rendering, so a later rebind
			// renders it again against a new context instead of reusing old output.
			String tmp = this.text;
			MustacheTemplateEngine templateEngine = MustacheTemplateEngine.getInstance();
			try {
				this.text = templateEngine.getRenderer(this.text,getContext(screen));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			button.setText(this.text);
			this.text = tmp;
			if (BTN_TYPE_CUSTOM.equals(type)) {
				button.setBackgroundColor(a.getResources().getColor(android.R.color.transparent));
			}
		}

	}
	
	
	protected View createView(Activity a, Screen screen) {
		button = new CButton(a);
		initViewContent(a, screen);
		return  button;
	}

	public void initViewContent(Activity a, Screen screen) {
		Button button = this.button;
		Utility utility = new Utility(a);
		
		// we are setting the buttons background for default
		button.setBackgroundResource(R.drawable.button_add_form);
		setBtnType(button, a,screen);

		// An image, when given, replaces whatever background setBtnType chose.
		if (this.image != null && !this.image.equals(""))
			setBtnImage(screen,a);

		// If the colour fails to parse, the error is swallowed and the default colour stays; a
		// custom button with no textColor gets white text.
		if(this.textColor!=null && !this.textColor.equals("")){
			try{
				button.setTextColor(DrawUtility.getColorFromRgb(this.textColor));
				}catch(Exception e){}
		}else if(this.type!=null && this.type.equalsIgnoreCase("custom"))
				button.setTextColor(Color.WHITE);
		
		setBtnFontType(this.fontType);
		setBtnFontSize(this.fontSize);
		// Padding is zeroed again here because the font steps run after setBtnType.
		button.setPadding(0, 0, 0, 0);
		utility.setViewSize(a,this,this.getParent(),button, width, height, x, y,getFlexibleMap(),needSizeToFit);
	}
	
	
	//-----------------------------------------------
	//Resizable
	//-----------------------------------------------
	public void invalidateSize(Activity a) {
		// Creates the button if it is missing, then re-applies only the size; the styling is not
		// repeated.
		Utility utility= new Utility(a);
		if (button == null) {
			createView(a, this.getRoot());
		}
		utility.setViewSize(a, this , this.getParent(), button, width, height, x, y, getFlexibleMap(),needSizeToFit);
	}

	@Override
	protected String[] setAttributeArray() {
		return this.attributArray;
	}
    
	@Override
	public void handleEvent() {
		/* We check if the button is a child of alert view and call the applysubCommand method of the 
		 * alerview parent object else nothing happen */
		if (this.getParent() instanceof showAlertView)
			((showAlertView) this.getParent()).applySubCommand();
	}

	@Override
	public void drawFinished() {
		
	}
	
	//-----------------------------------------------
	//Pooling 
	//-----------------------------------------------
	public void populateAndroidView(Activity context,Context c,Screen screen,View parentView) throws IOException, MustacheException {
		Container container = (Container)parentView.getTag();
		HashMap<Integer,WeakReference<View>> map = container.getMap();
		for (com.selririx.mvf.parser.View subView : this.getSubViews()) {
			if (subView instanceof IListHandler) {
				((IListHandler)subView).populateAndroidView(context, c, screen, parentView);
			}
		}
		setContext(c);
		// No stored view for this element, or a cleared weak reference, means the row keeps its
		// current button.
		if (map.containsKey(this.hashCode())) {
			button = (CButton) map.get(this.hashCode()).get();
			if (button != null) {
				// Only the type and image steps re-run, because they are the ones that render
				// Mustache templates against the new context.
				setBtnType(button,context,screen);
				if (this.image != null && !this.image.equals(""))
					setBtnImage(screen,context);
			}
			
		}
	}


}
