/*
 * Turns layout expressions from parsed screen elements into Android layout parameters, and also
 * holds assorted device, package, preference and storage helpers. setViewSize walks up from an
 * element to its nearest BaseView ancestor. It resolves the x and y offsets first, then the width
 * and height against the parent's size, and writes the result into the Android view's size and
 * RelativeLayout margins. The position and size helpers record margins and fixed sizes on the
 * BaseView, with -1 meaning "not yet set", so for most of them the first call decides the value
 * and later calls reuse it. The save, read and clear subscription methods share one private
 * SharedPreferences file.
 */
package com.selririx.mvf.utility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dortazo.app.util.SubscriptionInfo;
import com.selririx.mvf.R;
import com.selririx.mvf.parser.ScreenElement;
import com.selririx.mvf.parser.beans.view.Bar;
import com.selririx.mvf.parser.beans.view.BaseView;
import com.selririx.mvf.viewcomponents.SimpleMvfActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Utility {

	/**
	 * Filled only by getPhoneState; both stay 0 until it has run.
	 */
	public static int SIM_STATE;
	public static int PHONE_TYPE;
	public static final int HONEYCOMB = Build.VERSION_CODES.HONEYCOMB;
	private static final int MIN_API = Build.VERSION_CODES.HONEYCOMB_MR2;
	public static final int DENSITY_XHIGH = DisplayMetrics.DENSITY_XHIGH;
	/**
	 * Status bar heights returned by getStatusBarHeight, picked by screen density.
	 */
	private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;
	private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
	private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;
	private static final int X_HIGH_DPI_STATUS_BAR_HEIGHT = 50;
	/**
	 * Diagonal size in inches at or above which getDisplayType counts the screen as large.
	 */
	private static final int LAGE_SCREEN_SIZE = 8;
	
	private Display display;
	private Activity activity;
	/**
	 * Icon size for each density bucket; getIconSizes hands out this same static map, so a caller
	 * that edits it changes it for every caller.
	 */
	private static Map<Integer, Integer> iconSizes;
	/**
	 * Name of the preferences file that saveSubscriptionInfo, getSubscriptionInfo and
	 * clearSubscriptionInfo all use.
	 */
	private final String SUBSCRIPTION_INFO = "subsciption_info";
	
	static {
		 iconSizes = new HashMap<Integer, Integer>();
		 iconSizes.put(DisplayMetrics.DENSITY_LOW, 24);
		 iconSizes.put(DisplayMetrics.DENSITY_MEDIUM, 32);
		 iconSizes.put(DisplayMetrics.DENSITY_HIGH, 48);
		 iconSizes.put(DisplayMetrics.DENSITY_XHIGH, 72);
	}
	
	/**
	 * The stored activity serves the instance methods, and the display gives the fallback page
	 * size when an element has no BaseView ancestor.
	 */
	public Utility(Activity activity) {
		display =((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		this.activity = activity;
	}
	
	/**
	 * MathParser evaluates the expression against the parent dimension, and the double result is
	 * truncated toward zero.
	 */
	public static int calculatePixilPosition(Activity activity, int parentPageHeight, String value) {
		return (int) MathParser.getInstance(activity).calculate(value, parentPageHeight);
	}
	
	public static Account[] getAccounts(Context context){
		 return AccountManager.get(context).getAccounts();
	}
	
	/**
	 * Returns 0 for a large screen on HONEYCOMB_MR2 or later, 1 for a large screen on an older
	 * API, and 2 otherwise. The diagonal is sqrt(w² + h²) / densityDpi; for example, 1280x800 at
	 * 160 dpi gives sqrt(2278400) ≈ 1509.4, divided by 160 ≈ 9.4 inches, so the screen counts as
	 * large.
	 */
	private static int getDisplayType(Activity activity){
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		double x = Math.pow(metrics.widthPixels, 2);
		double y = Math.pow(metrics.heightPixels, 2);
		double inches = Math.sqrt(x + y) / dm.densityDpi;
		if (inches >= LAGE_SCREEN_SIZE){
			return ((Build.VERSION.SDK_INT >= MIN_API) ? 0 : 1);
		}else{
			return 2;
		}
	}
	
	/**
	 * An expression goes to getHeightElement, no expression copies the parent's height, and with
	 * neither the value stays 0. Any 0 then becomes WRAP_CONTENT, so an expression that evaluates
	 * to 0 also wraps.
	 */
	private int getHeightLayoutParam(BaseView parent, BaseView view, int pageHeight, String val, int yPos, HashMap<String, Boolean> checks){
		int param = 0;
		if(val!=null){
			param = getHeightElement(activity, view, pageHeight, val, yPos, checks);
		}else if(parent!=null){
				param = parent.getViewHeight();
		}
		param = (param == 0) ? ViewGroup.LayoutParams.WRAP_CONTENT : param;
		
		return param;
	}
	
	public static Map<Integer, Integer> getIconSizes(){
		return iconSizes;
	}
	
	/**
	 * Reuses the view's existing params or creates RelativeLayout ones. Margins are set only on
	 * RelativeLayout params, so other param types keep their margins. applyDimension with
	 * COMPLEX_UNIT_PX returns the value unchanged, so each margin equals its offset.
	 */
	private ViewGroup.LayoutParams getLayout(ViewGroup.LayoutParams lp, int width, int height, int xPos, int yPos, Resources resources){
		lp = (lp == null) ? new RelativeLayout.LayoutParams(width, height) : lp;
		lp.width = width;
		lp.height = height;
		if(lp instanceof RelativeLayout.LayoutParams){
			((RelativeLayout.LayoutParams)lp).leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, xPos, resources.getDisplayMetrics());
			((RelativeLayout.LayoutParams)lp).topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, yPos, resources.getDisplayMetrics());
		}
		return lp;
	}
	
	/**
	 * Writes into the shared static fields, so it must run before anyone reads them, and the most
	 * recent call wins.
	 */
	public static void getPhoneState(Context context){
		TelephonyManager m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		PHONE_TYPE = m.getPhoneType();
		SIM_STATE = m.getSimState();
	}
	
	/**
	 * Scales by the display density and truncates; for example, 10 dip at density 1.5 gives 15.
	 */
	public static int getPxFromDip(Activity activity, int size){
		 return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, activity.getResources().getDisplayMetrics());
	}
	
	private int getWidthLayoutParam(BaseView parent, BaseView view, int pageWidth, String val, int xPos, HashMap<String, Boolean> checks){
		// A null width fills the parent.
		int param = ViewGroup.LayoutParams.MATCH_PARENT;
		if(val!=null){
			param = getWidthElement(activity, view, pageWidth, val, xPos, checks);
		}
		// MATCH_PARENT is -1, so only a computed 0 is replaced here.
		param = (param == 0) ? ViewGroup.LayoutParams.WRAP_CONTENT : param;	
		return param;
	}
	
	public static void invokeMethod(String className, String method, Activity activity){
		  // The class needs a public no-argument constructor and a public method taking one
		  // Activity. Any failure is rethrown unchecked.
		  try {
			    Class<?> fileClass = Class.forName(className);
			    Object fileClassInstance =  fileClass.newInstance();
			    Class<?>[] parameterTypes = new Class[]{Activity.class};

			    // getMethod finds public methods only, including inherited ones.
			    Method classMethod = fileClassInstance.getClass().getMethod(method, parameterTypes);
			    Object[] parameter = new Object[]{activity};
			    classMethod.invoke(fileClassInstance, parameter);
		  }catch (Exception e) {
			  throw new RuntimeException(e);
		  }  
	}
		
	/**
	 * Assets are tried first, and a name not found there is retried as a filesystem path, whose
	 * FileNotFoundException propagates. A null or empty name returns null, so callers must check
	 * for it.
	 */
	public static InputStream openInputStreamForFile(String fileName, Context context) throws IOException{
		if((fileName != null) && fileName.length() != 0){
			try{
				return context.getAssets().open(fileName);
		    }catch (IOException exc){
		    	return new FileInputStream(fileName);
		    }
		}
		return null;
	}
	
	/**
	 * Removes every key from the subscription file and reports whether commit succeeded.
	 */
	public boolean clearSubscriptionInfo(){
		SharedPreferences sp = activity.getSharedPreferences(SUBSCRIPTION_INFO, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		return editor.commit();
	}

	/**
	 * Yields versionName, then the build_word string, then the string with the given id. If the
	 * package lookup fails, the version part is left out and an error is logged.
	 */
	public String getAppBuildInfo(Context context, int id) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
        StringBuilder builder = new StringBuilder();
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ProjectUtility", "Package name not found!!!");
        }
        if (info != null)
            builder.append(info.versionName);
        builder.append(context.getString(R.string.build_word)).append(context.getString(id));
        return builder.toString();
	}
	
	/**
	 * Manufacturer and model are joined with no separator.
	 */
	public String getDeviceType(){
			return Build.MANUFACTURER + Build.MODEL;
	}

	/**
	 * Works only when the stored activity is a SimpleMvfActivity and throws otherwise;
	 * getHeightElement and getViewHeight depend on it.
	 */
	public int getDisplayHeight() {
		if (activity instanceof SimpleMvfActivity){
			return ((SimpleMvfActivity)activity).getDisplayHeight();
		}else{
			throw new RuntimeException("You can use getDisplayHeight only inside SimpleMvfActivity");
		}
	}
	
	/**
	 * Checks the activity passed in, not the one stored at construction.
	 */
	public int getDisplayWidth(Activity activity) {
		if (activity instanceof SimpleMvfActivity){
			return ((SimpleMvfActivity)activity).getDisplayWidth();
		}else{
			throw new RuntimeException("You can use getDisplayWidth only inside SimpleMvfActivity");
		}
	}
	
	public String getFirmawareVersion(){
		return "v" + Build.VERSION.RELEASE;
	}
	
	/**
	 * When the flexibleHeight check is false, the first computed height is stored on the view and
	 * returned from then on. When flexibleBottomMargin is false and no bottom margin is set, it
	 * stores the gap below the element; for example, display height 800, yPos 100 and height 200
	 * give 500. Both keys must be in checks, because a missing key unboxes null and throws
	 * NullPointerException.
	 */
	public int getHeightElement(Activity activity, BaseView view, int pageHeight, String val, int yPos, HashMap<String, Boolean> checks){
		int calculated = calculatePixilPosition(activity, pageHeight, val);
		int result = calculated;
		if (!checks.get("flexibleHeight")) {
			if (view.getFlexibleHeightInt() == -1) {
				view.setFlexibleHeightInt(result);
			}
			result = view.getFlexibleHeightInt();
		}
		if (!checks.get("flexibleBottomMargin")) {
			if (view.getBottomMarginInt() == -1) {
				view.setBottomMarginInt(getDisplayHeight() - (calculated +  yPos));
			}
		}

		return result;
	}
	
	/**
	 * Recolors from colorMap only when colorLayout is set and type is non-null and not "blue".
	 * Otherwise, or if recoloring gives null, it uses defaultColor, or the plain drawable when
	 * defaultColor is null.
	 */
	public Drawable getImgStyle(Activity activity, String type, int id, HashMap<String, Integer> colorMap, String defaultColor, boolean colorLayout){
		Drawable fillDrawable = null;
		if (colorLayout && (!"blue".equals(type) && type != null)) {
			fillDrawable = DrawUtility.changeImgColor(activity, id, colorMap.get(type));
		}
		if (fillDrawable == null) {
			if (defaultColor == null) {
				fillDrawable = activity.getResources().getDrawable(id);
			} else {
				fillDrawable = DrawUtility.changeImgColor(activity, id, defaultColor);
			}
		}
		return fillDrawable;
	}
	
	/**
	 * Display type 0 returns 0. Otherwise the height follows the density, except that medium
	 * density on a large older-API screen uses the extra-high value. A density outside the four
	 * buckets gets the medium value.
	 */
	public int getStatusBarHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		int result = 0;
		int displayType = getDisplayType(activity);
		if(displayType != 0){
			switch (dm.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				result = LOW_DPI_STATUS_BAR_HEIGHT;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				result = (displayType == 1) ? X_HIGH_DPI_STATUS_BAR_HEIGHT :  MEDIUM_DPI_STATUS_BAR_HEIGHT;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				result = HIGH_DPI_STATUS_BAR_HEIGHT;
				break;
			case DENSITY_XHIGH:
				result = X_HIGH_DPI_STATUS_BAR_HEIGHT;
				break;
			default:
				result = MEDIUM_DPI_STATUS_BAR_HEIGHT;
				break;
			}
		}

		return result;
	}
	
	/**
	 * Selected and pressed share one drawable instance, and the default state gets a second one
	 * loaded from the same id. StateListDrawable uses the first state that matches, so the empty
	 * state set must stay last as the catch-all.
	 */
	public StateListDrawable getStyle(Activity activity, String type, int id, int fieldWidth, int fieldHeight, HashMap<String, Integer> colorMap, String defaultColor){
		Drawable fillDrawable = null;
		if (fillDrawable == null) {
			fillDrawable = activity.getResources().getDrawable(id);
		}
		Drawable strokeDrawable = activity.getResources().getDrawable(id);
		StateListDrawable sldrawable = new StateListDrawable();
		sldrawable.addState(new int[] { android.R.attr.state_selected }, fillDrawable);
		sldrawable.addState(new int[] { android.R.attr.state_pressed }, fillDrawable);
		sldrawable.addState(new int[] {}, strokeDrawable);
		return sldrawable;
	}
	
	/**
	 * Missing keys give an empty item id and zero time and quantity; purchase_time comes back in
	 * the seconds that saveSubscriptionInfo stored.
	 */
	public SubscriptionInfo getSubscriptionInfo(){
		SharedPreferences sp = activity.getSharedPreferences(SUBSCRIPTION_INFO, Activity.MODE_PRIVATE);
		SubscriptionInfo info = new SubscriptionInfo();
		info.itemID = sp.getString("item_id", "");
		info.purchaseTime = sp.getLong("purchase_time", 0);
		info.quantity = sp.getInt("quantity", 0);
		return info;
	}
	
	/**
	 * The parent search starts at the element itself. The y offset is resolved first because it
	 * feeds the bottom-margin step of the height calculation. With no ancestor, the offset uses
	 * getDisplayHeight but the height uses display.getHeight.
	 */
	public int getViewHeight(ScreenElement element, BaseView view, String height, String yPos, HashMap<String, Boolean> checks){
		ScreenElement parent = element;
		while((parent != null) && !(parent instanceof BaseView)){
			parent = parent.getParent();
		}
		int pageHeight = parent instanceof BaseView ? ((BaseView)parent).getViewHeight() : getDisplayHeight();
		int yPosOffset = getYPosition(activity, view, pageHeight, yPos, checks);
		pageHeight = parent != null ? (((BaseView)parent).getViewHeight()) : display.getHeight();
		return getHeightLayoutParam((BaseView)parent, view, pageHeight, height, yPosOffset, checks);
	}
	
	/**
	 * Mirrors getViewHeight, except that both steps fall back to display.getWidth when there is no
	 * ancestor.
	 */
	public int getViewWidth(ScreenElement element, BaseView view, String width, String xPos, HashMap<String, Boolean> checks){
		ScreenElement parent = element;
		while((parent != null) && !(parent instanceof BaseView)){
			parent = parent.getParent();
		}
		int pageWidth = parent instanceof BaseView ? ((BaseView)parent).getViewWidth() : display.getWidth();
		int xPosOffset = getXPosition(activity, view, pageWidth, xPos, checks);
		pageWidth = parent != null ? (((BaseView)parent).getViewWidth()) : display.getWidth();
		return getWidthLayoutParam((BaseView)parent, view, pageWidth, width, xPosOffset, checks);
	}
	
	/**
	 * When flexibleRightMargin is false, the right margin is fixed on the first call as display
	 * width minus the right edge. The x position is then moved so the right edge keeps that
	 * margin, and the width is recomputed from it. For example, display 480, width 100 and margin
	 * 60 give x 320 and width 480 − 320 − 60 = 100.
	 */
	public int getWidthElement(Activity activity, BaseView view, int pageWidth, String val, int xPos, HashMap<String, Boolean> checks){
		int calculated = calculatePixilPosition(activity, pageWidth, val);
		int result = calculated;
		if (!checks.get("flexibleWidth")) {
			if (view.getFlexibleWidthInt() == -1) {
				view.setFlexibleWidthInt(result);
			}
			result = view.getFlexibleWidthInt();
		}
		if (!checks.get("flexibleRightMargin")) {
			if (view.getRightMarginInt() == -1) {
				view.setRightMarginInt(getDisplayWidth(activity)
						- (calculated + xPos));
			}
			view.setXPosition(getDisplayWidth(activity) - result - view.getRightMarginInt());
			result = getDisplayWidth(activity) - view.getXPosition() - view.getRightMarginInt();
		}
		return result;
	}
	
	/**
	 * Unlike the top margin, the left margin is overwritten on every call while not flexible.
	 */
	public int getXPosition(Activity activity, BaseView view, int pageWidth, String val, HashMap<String, Boolean> checks){
		int result = calculatePixilPosition(activity, pageWidth, val);
		if (!checks.get("flexibleLeftMargin")) { 
			view.setLeftMarginInt(result);
		}
		return result;
	}

	/**
	 * The first call stores the top margin; later calls return the stored value and ignore the new
	 * expression's result.
	 */
	public int getYPosition(Activity activity, BaseView view, int pageHeight, String val, HashMap<String, Boolean> checks){
		int result = calculatePixilPosition(activity, pageHeight, val);
		if (!checks.get("flexibleTopMargin")) {
			if (view.getTopMarginInt() == -1) {
				view.setTopMarginInt(result);
			} else {
				result = view.getTopMarginInt();
			}
		}
		return result;
	}
	
	/**
	 * The time is divided by 1000 before storing, so 1500 becomes 1. commit writes synchronously
	 * and reports success.
	 */
	public boolean saveSubscriptionInfo(String itemId, long purchaseTime, int quantity){
		SharedPreferences sp = activity.getSharedPreferences(SUBSCRIPTION_INFO, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("quantity", quantity);
		editor.putLong("purchase_time", (purchaseTime/1000));
		editor.putString("item_id", itemId);
		return editor.commit();
	}
	
	public void setCellStyle(Activity activity, String type, int id, int fieldWidth, int fieldHeight, HashMap<String, Integer> colorMap, String defaultColor, View view){
		// Passes all arguments straight to getStyle, whose result replaces the view's background.
		view.setBackgroundDrawable(getStyle(activity, type, id, fieldWidth, fieldHeight, colorMap, defaultColor));
	}
	
	public void setViewSize(Activity activity, BaseView view, ScreenElement element, View androidView, String width, String height, String xPos, String yPos, HashMap<String, Boolean> checks, String background){
		ScreenElement parent = element;
		while((parent != null) && !(parent instanceof BaseView)){
			parent = parent.getParent();
		}
		// The page height starts as the root's screen height, or the display height for a Bar, and
		// a BaseView parent overrides both.
		int pageHeight = view.getRoot().getScreenHeight();
		if(view instanceof Bar){
			pageHeight = getDisplayHeight();;
		}
		int pageWidth = parent instanceof BaseView ? ((BaseView)parent).getViewWidth() : display.getWidth();
		pageHeight = parent instanceof BaseView ? ((BaseView)parent).getViewHeight() : pageHeight;
		// Offsets come before sizes because the width and height steps use them to derive the
		// right and bottom margins.
		int xPosOffset = getXPosition(activity, view, pageWidth, xPos, checks);
		int yPosOffset = getYPosition(activity, view, pageHeight, yPos, checks);
		pageWidth = parent != null ? (((BaseView)parent).getViewWidth()) : display.getWidth();
		int widthInt = getWidthLayoutParam((BaseView)parent, view, pageWidth, width, xPosOffset, checks);
		pageHeight = parent != null ? (((BaseView)parent).getViewHeight()) : pageHeight;
		int heightInt = getHeightLayoutParam((BaseView)parent, view, pageHeight, height, yPosOffset, checks);
		Resources resources=activity.getResources();
		// Margins and size are applied together in one params object set back on the view.
		ViewGroup.LayoutParams params = getLayout(androidView.getLayoutParams(), widthInt, heightInt, xPosOffset, yPosOffset, resources);
		androidView.setLayoutParams(params);
	}
	
	/**
	 * Overwrites content.txt in the external storage root, encoding with the platform default
	 * charset. Errors are printed, not thrown, so callers cannot tell if the write failed.
	 */
	public void writeDataToFileonSD(String content){
		//Define the file.
	    File file = new File(Environment.getExternalStorageDirectory(), "content.txt");
	    FileOutputStream fos = null;
	    try {
	    	
	         if (!file.exists()) {
	              file.createNewFile();
	         }
	         fos = new FileOutputStream(file);
	         if(fos != null){
	              fos.write(content.getBytes());
	              fos.flush();
	         }
	    } catch (FileNotFoundException e) {
	         e.printStackTrace();
	    } catch (IOException e) {
	         e.printStackTrace();
	    } finally{
	         // The stream is closed even after a failed write; a close failure is only printed.
	         if(fos != null){
	              try {
	                   fos.close();
	              } catch (IOException e) {
	                   e.printStackTrace();
	              }
	         }
	    }
	}
	
}
