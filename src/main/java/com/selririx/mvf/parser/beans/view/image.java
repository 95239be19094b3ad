/*
 * Shows an image whose source attribute is rendered through Mustache and opened as a stream by the
 * activity, which must be a SimpleMvfActivity. The stream is decoded into a Drawable and stretched
 * with FIT_XY; a null stream or any failure clears the image and logs the source. In list rows,
 * populateAndroidView first lets each subview that implements IListHandler fill the row. It then
 * stores the row context and looks up its own ImageView in the row's tag map, keyed by this
 * object's hashCode, before reloading.
 */
package com.selririx.mvf.parser.beans.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.caldavik.jmustache.Context;
import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Container;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.viewcomponents.IListHandler;
import com.selririx.mvf.viewcomponents.SimpleMvfActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class image extends BaseView implements IListHandler{
	
	public static final String SOURCE_ATTR = "source";
    public static final String FLEX_HEIGHT_ATTR = "flexibleHeight";
    public static final String FLEX_WIDTH_ATTR = "flexibleWidth";
	
	private final String[] attributArray = {FLEX_HEIGHT_ATTR, FLEX_WIDTH_ATTR, SOURCE_ATTR };
	/*
	 * Source url img
	 */
	private String source;
	/*
	 * View component
	 */
	private ImageView imgView;

    /*
	 * Source url parsed
	 */
    private String sourceParsed;
	
	@Override
	protected String[] setAttributeArray() {
		return attributArray;
	}
	
	
	@Override
	protected View createView(Activity activity, Screen parentScreen){

		imgView = new ImageView(activity);
		
		initViewContent(activity, parentScreen);

		return imgView;
	}
	
	@Override
	public void populateAndroidView(Activity activity,
			Context context, Screen parent, View linearLayout) throws IOException, MustacheException {
		
		// The row view's tag must be a Container whose map holds weak references to views keyed by
		// owner hashCode; any other tag makes this cast fail.
		@SuppressWarnings("unchecked")
		HashMap<Integer, WeakReference<View>> content = ((Container<View>)linearLayout.getTag()).getMap();
		
		for (com.selririx.mvf.parser.View view : getSubViews()) {
			
			if(view instanceof IListHandler){
				
				IListHandler viewItem = (IListHandler)view;
				
				viewItem.populateAndroidView(activity, context, parent, linearLayout);
			} 
		}
		
		// Set before the reload, which renders the source with getContext(parent).
		setContext(context);


		// If the weak reference has been cleared, the get returns null and the row's image is left
		// as it was.
		if (content.containsKey(this.hashCode()) ) {
			imgView =  (ImageView) content.get(this.hashCode()).get();
			if (imgView != null) {
				initViewContent(activity, parent);
			}
		}


	}


    @Override
	public void initViewContent(Activity activity, Screen parentScreen) {
        MustacheTemplateEngine engine = MustacheTemplateEngine.getInstance();

		InputStream is = null;
		try {
			try {
				// A rendering failure is wrapped here and caught by the outer catch, which clears
				// the image.
				sourceParsed = engine.getRenderer(source, getContext(parentScreen));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		    
		    is = ((SimpleMvfActivity)activity).getResource(this.sourceParsed, activity);



            if(is==null){
				imgView.setImageDrawable(null);
				
			}else {
				Drawable drawable = Drawable.createFromStream(is, null);
			    imgView.setImageDrawable(drawable);
		        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
		} catch (Exception e) {
			imgView.setImageDrawable(null);
			Log.d("image", "---exception: file " + this.sourceParsed + " is not exists");
			} finally {
		    // Close errors are ignored, so a failed close cannot undo the image just set.
		    try {
				if(is!=null) is.close();
			} catch (IOException e) {
			}
		}
	}
}
