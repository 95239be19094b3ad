/*
 * Displays one MVXML screen file per activity instance and supplies the callbacks the MVF
 * framework needs to build and navigate it. onCreate reads the file name from the intent and has
 * MVFUtility parse that file into the content layout. The tab buttons come either from the
 * inherited tabBarScreen copy or from the parsed screen, and they become options-menu items.
 * Moving to another screen starts a new activity rather than reloading this one: the current
 * ScreenObject is pushed on the inherited activityStack, and Back or a pop command opens a stacked
 * file in a fresh instance. Each onResume runs the EULA, marketing-screen and expiration-date
 * checks.
 */
package com.selririx.druginfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.selririx.marketing.MarketingScreenUtility;
import com.selririx.mvf.MVFUtility;
import com.selririx.mvf.ScreenObject;
import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.db.IDataBase;
import com.selririx.mvf.parser.Command;
import com.selririx.mvf.parser.Parser;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.beans.view.tab;
import com.selririx.mvf.parser.beans.view.table;
import com.selririx.mvf.utility.ShowScreensUtility;
import com.selririx.mvf.utility.Utility;
import com.selririx.mvf.viewcomponents.RootActivity;
import com.selririx.mvf.viewcomponents.SimpleMvfActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * This class is an activity of showing MVXML content
 */
public class MVXMLActivity extends BaseActivity implements SimpleMvfActivity, RootActivity,
        com.selririx.mvf.viewcomponents.SplitViewActivity {

    /**
     * Intent extra key that onKeyDown removes on Back when this is the first screen after the tab
     * bar.
     */
    public static final String THE_TAB_BAR_BUTTONS = "theTabBarButtons";

    /**
     * Boolean intent extra that flags the first screen opened after the tab bar; onCreate clears
     * it once it has been read.
     */
    public static final String IS_SCREEN_AFTER_TABBAR = "isFirstTabBar";

    /**
     * Intent extra key that holds the MVXML file this activity shows; Back navigation and the tab
     * menu also use it.
     */
    public final static String FILE_NAME = "fileNameAttr";
    
    /**
     * Tab buttons shown as menu items. They are restored from tabBarScreen or taken from the
     * parsed screen, and each push copies them back into tabBarScreen.
     */
    private List<tab> tabBarScreenPanel;

    private Parser parser;

    /**
     * Parsed screen of fileName. It is set to null just before the activity finishes for
     * navigation, which is why later callbacks test it for null.
     */
    private Screen screen;

    private ViewGroup rootView;

    /**
     * Menu captured in populateMenu; invalidateMenu does nothing until it is set.
     */
    private Menu menu;

    /**
     * Created lazily by getScreenObject and pushed onto activityStack when this screen is left.
     */
    private ScreenObject screenObject;

    private String fileName;

    /**
     * Format of padlockDate in drug_about: a year, an abbreviated month name and a day. It is
     * parsed with Locale.US so month names match whatever the device language is.
     */
    private final String datePattern = "yyyyMMMdd";

    /**
     * Activity-preferences key that holds the millisecond time of the last entry that passed the
     * expiration check.
     */
    private final String LAST_APP_ENTER_DATE = "lastAppEnter";
    /**
     * Editor of PREFS_NAME. Each onResume recreates it, and the EULA dialog buttons use it later.
     */
    private SharedPreferences.Editor editorEULA;
    
	/**
	 * Preferences file shared with MainActivity; IS_EULA_SHOWN becomes true once either EULA
	 * button is pressed.
	 */
	public final static String PREFS_NAME = "PrefsFile";
	public final static String IS_EULA_SHOWN = "isEULAShown";

    /**
     * Marketing image names mapped to drawable ids. onCreate fills the map before the first
     * onResume hands it to the marketing screen.
     */
    private HashMap<String, Integer> marketScreenBcgrndMap = new HashMap<String, Integer>();

    /**
     * True when the launching intent flagged this as the first screen after the tab bar.
     */
    private boolean isFirstTabBarScreen = false;

	/**
	 * Written as true when the EULA dialog or the marketing screen is offered; MainActivity resets
	 * it to false at startup.
	 */
	public final static String IS_SHOWN = "isShown";
	
	/**
	 * Set in onStart and cleared after the EULA dialog is shown, so a resume that does not follow
	 * onStart does not show the dialog again.
	 */
	private boolean isEulaDialgNeedShow = false;

	/** {@inheritDoc} */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or requesting the window feature fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        fileName = getIntent().getStringExtra(FILE_NAME);
        Log.d("MVXMLActivity", "file name-> " + fileName);
        isFirstTabBarScreen = getIntent().getBooleanExtra(IS_SCREEN_AFTER_TABBAR, false);
        // The flag is written back as false so that recreation from this same intent is not
        // treated as the first tab-bar screen again.
        if (isFirstTabBarScreen) {
            getIntent().putExtra(IS_SCREEN_AFTER_TABBAR, false);
        }
        Utility.getPhoneState(DrugInfoApplication.getContext());
        // restore tabs
        if (tabBarScreen != null) {
            tabBarScreenPanel = null;
            // Takes a copy, so later changes made to tabBarScreen by another screen's push do not
            // alter this activity's list.
            tabBarScreenPanel = new ArrayList<tab>(tabBarScreen);
        }
        // Create the screen object if it doesn't exist
        if (screenObject == null) {
            // getScreenObject copies fileName, so fileName has to be read from the intent first.
            screenObject = getScreenObject();
        }

        setContentView(R.layout.content); // set content.xml layout
        rootView = (ViewGroup) findViewById(R.id.content);

        // Each activity gets a new Parser. applyToRootView receives the current screen, which is
        // null on first creation, and returns the parsed one.
        parser = new Parser();
        //init MVF
        screen = MVFUtility.getInstance(parser).applyToRootView(fileName, this,
                screen, rootView);
        // get tabs from file if they are not saved
        
        if (tabBarScreenPanel == null) {
            // Tabs from the parsed file are used only when none were restored from a previous
            // screen.
            tabBarScreenPanel = screen.getTabButtons();
        }
        initializeMarketingScreen();
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Layout data is reset before sizes are recomputed for the new configuration. Both steps
		// are skipped once the screen has been released for navigation.
		if (screen != null) {
			screen.resetComponentLayoutData();
			screen.invalidateElementsSize(this);
		}
	}

    /** Populate menu with tab buttons */
	public void populateMenu(Menu menu) {
		// Kept so invalidateMenu can rebuild the items when the tab list changes.
		this.menu = menu;
		menu.setQwertyMode(true);
		if (tabBarScreenPanel != null) {
			invalidateMenu();
		}
	}

    /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        populateMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return this.applyMenuChoice(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Item ids are one more than the tab index, as invalidateMenu assigns them, so the third tab
     * has id 3 and index 2. The current screen is pushed first so Back can return to it. The tab's
     * commands then run against this activity and screen, and a new activity opens the tab's file.
     * Returns true only when a tab list exists.
     */
    public boolean applyMenuChoice(MenuItem item) {
        boolean flag = false;

        if (tabBarScreenPanel != null) {
            final Intent intent = new Intent(this, MVXMLActivity.class);
            int intemId = item.getItemId() - 1;
            tab tabObj = tabBarScreenPanel.get(intemId);

            pushScreen(getScreenObject());
            // Commands may throw checked exceptions; they are rethrown unchecked, which aborts the
            // tab switch.
            try {
                for (Command command : tabObj.getCommands()) {
                    command.applyTo(null, this, screen);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            intent.putExtra(FILE_NAME, tabObj.getScreen());
            startActivity(intent);
            screen = null;
            finish();
            flag = true;
        }
        return flag;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a Back press this drops the tab-bar extra on the first screen after the tab bar and
        // clears the show flag; the navigation itself happens in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFirstTabBarScreen) {
                getIntent().removeExtra(MVXMLActivity.THE_TAB_BAR_BUTTONS);
            }
            ShowScreensUtility.setShowFlag(this, false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = false;
        // On Back release the screen's backButton commands run first, and consume Back when there
        // are any. Otherwise, with a stacked screen, that screen is reopened in a new activity
        // with its file and table scroll position, and without one Back is handled normally.
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK && screen != null && screen.applyBackButton()) {
                return true;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !activityStack.isEmpty()) {
            final Intent intent = new Intent(this, MVXMLActivity.class);
            // get the file name
            final ScreenObject screen = activityStack.pop();
            intent.putExtra(FILE_NAME, screen.getFileName());
            // Carries the scroll position of the first table, which pushScreen recorded.
            intent.putExtra("scrollPositionY", screen.getTablePosition());
            startActivity(intent);

            this.screen = null;
            finish();
            super.onBackPressed();
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		// Marks that the next onResume follows a start, which allows the EULA dialog at most once
		// per start.
		isEulaDialgNeedShow = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the screen on return, unless it was released for navigation.
		if (screen != null) {
			screen.invalidate(this);
		}
		// isEulaShown is read before either branch. On the resume that shows the EULA dialog, the
		// marketing screen is therefore skipped; it appears on a later resume, after a button has
		// set IS_EULA_SHOWN.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		boolean isEulaShown = settings.getBoolean(IS_EULA_SHOWN, false);
		editorEULA = settings.edit();
		
		SharedPreferences settingPreference = getSharedPreferences("settingPreference", 0);
		// toShow in settingPreference defaults to true; when it is false, neither the EULA dialog
		// nor the marketing screen appears.
		boolean showFlag = settingPreference.getBoolean("toShow", true);
		
		// The EULA dialog needs three conditions: a start since the last dialog, no EULA button
		// pressed yet, and a database EULA value of "0".
		if (showFlag){
			//if Eula is not shown - show eula alert
			if (isEulaDialgNeedShow && !isEulaShown && ("0".equals(com.selririx.druginfo.app.util.Utility.getValueEulaInDb()))) {
				showEulaAlert();
				editorEULA.putBoolean(IS_SHOWN, true);
				editorEULA.commit();
				isEulaDialgNeedShow = false;
			}
			if (isEulaShown){
				MarketingScreenUtility.getInstance().showMarketingScreen(this,
						screen, marketScreenBcgrndMap);
				editorEULA.putBoolean(IS_SHOWN, true);
				editorEULA.commit();
			}
		}
		// Reverses the false that onKeyDown sets on Back.
		ShowScreensUtility.setShowFlag(this, true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Runs on every resume, so once the date has passed the expiration dialog comes back after
		// each return to the app.
		dateExpirationChecking();
	}

	/** {@inheritDoc} */
    @Override
    protected void onStop() {
        // close db
        final IDataBase db = DBManager.getInstance().getDataBase();
        // The database from DBManager is shared, so it is closed whenever this screen stops; a
        // failure to close becomes a RuntimeException.
        try {
            db.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onStop();
    }
    
	/**
	 * Loads a tab icon through getResource and scales it to a square side chosen by screen
	 * density. A density that has no entry in the icon-size map but is above medium uses the
	 * high-density size. The matrix scales each axis separately: with a side of 48 and a 96x64
	 * source, scaleWidth is 0.5 and scaleHeight is 0.75, which gives a filtered 48x48 bitmap. A
	 * null stream or bitmap surfaces as a NullPointerException that is only logged; an IOException
	 * is rethrown unchecked.
	 */
	private BitmapDrawable loadImage(Context context, String imageName,
			BitmapFactory.Options options) {
		Bitmap resizedBitmap = null;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int newWidth, newHeight;

		if (!Utility.getIconSizes().containsKey(metrics.densityDpi)
				&& metrics.densityDpi > DisplayMetrics.DENSITY_MEDIUM) {
			newWidth = newHeight = Utility.getIconSizes().get(DisplayMetrics.DENSITY_HIGH);
		} else {
			newWidth = newHeight = Utility.getIconSizes().get(
					metrics.densityDpi);
		}
		InputStream in = null;
		try {
			in = getResource(imageName, context);
			Bitmap bm = BitmapFactory.decodeStream(in, null, options);
			int width = bm.getWidth();
			int height = bm.getHeight();
			// calculate the scale
			float scaleWidth = (float) newWidth / width;
			float scaleHeight = (float) newHeight / height;
			// create a matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scaleWidth, scaleHeight);
			// recreate the new bitmap
			resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
					true);
			in.close();

		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		} catch (NullPointerException e) {
			Log.e("--image not found ", imageName);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return new BitmapDrawable(resizedBitmap);
	}
	
    /**
     * Method check date that is placed at drug_about table
     */
    private void dateExpirationChecking() {
        if (screen != null) {
            String query = "SELECT padlockDate FROM drug_about";
            final IDataBase db = screen.getReadebleDatabaseForContext();
            Cursor cursor;
            try {
                // A failure to open or query is rethrown unchecked, and so is an unparsable date
                // below.
                db.open();
                cursor = db.execSQLWithCursor(query);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            try {
                if (cursor.moveToFirst()) {
                    SimpleDateFormat sdf = new SimpleDateFormat(datePattern,
                            Locale.US);
                    Date lastDate = sdf.parse(cursor.getString(0));
                    // checkLastDate is evaluated first, so it runs every time and records this
                    // entry when it returns false.
                    if (checkLastDate(lastDate)
                            || lastDate.before(Calendar.getInstance().getTime())) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(
                                this);
                        dialog.setMessage(
                                getString(R.string.expiration_date))
                                .setCancelable(false)
                                .setPositiveButton(
                                        getString(R.string.ok_button_text),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                Intent intent = new Intent(
                                                        Intent.ACTION_MAIN);
                                                intent.setType("content://kill");
                                                sendBroadcast(intent);
                                            }
                                        });
                        AlertDialog alert = dialog.create();
                        alert.show();
                    }
                }
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
    }
    
    /**
     * Method check last date of use application
     * @param lastDate - get date that is placed at drug_about table
     */
    private boolean checkLastDate(Date lastDate) {
        // Returns true when the stored last-entry time is later than lastDate, and leaves the
        // stored time unchanged. Otherwise, including when nothing is stored (-1), it records the
        // current time and returns false. Example: stored 5000 ms with lastDate at 4000 ms gives
        // true; stored 3000 ms gives false and is overwritten with the current time.
        boolean result = false;
        // getPreferences keeps this value in a file private to this activity class.
        SharedPreferences settings = getPreferences(0);
        long silent = settings.getLong(LAST_APP_ENTER_DATE, -1);
        if (silent != -1) {
            Date lastEnterDate = new Date(silent);
            if (lastEnterDate.after(lastDate)) {
                result = true;
                return result;
            }
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(LAST_APP_ENTER_DATE, Calendar.getInstance().getTime()
                .getTime());
        editor.commit();
        return result;
    }
    
    /**
     * Method initialize MarketingScreen.
     */
	private void initializeMarketingScreen() {
		// Maps image names to bundled drawable ids; onCreate fills it before the first onResume
		// passes it on.
		marketScreenBcgrndMap.put("facebook", R.drawable.facebook);
		marketScreenBcgrndMap.put("MDX_1", R.drawable.mdx_1);
		marketScreenBcgrndMap.put("MDX_4", R.drawable.mdx_4);
		marketScreenBcgrndMap.put("MDX_5", R.drawable.mdx_5);
		marketScreenBcgrndMap.put("MDX_8", R.drawable.mdx_8);
		marketScreenBcgrndMap.put("MDX_9", R.drawable.mdx_9);
	}	
	
    /**
     * Method show EULA alert dialog.
     */
	private void showEulaAlert() {
		// Both buttons set IS_EULA_SHOWN through the editorEULA of the resume that showed the
		// dialog, and both call resetEulaShown, so the dialog is not offered again; the show
		// button also opens WebViewActivity. Dismissing the dialog any other way sets nothing, so
		// it is offered again after the next start.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.eula));
		builder.setPositiveButton(getString(R.string.skip_button),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						editorEULA.putBoolean(IS_EULA_SHOWN, true);
						editorEULA.commit();
						com.selririx.druginfo.app.util.Utility.resetEulaShown();
						dialog.cancel();
					}

				});
		builder.setNegativeButton(getString(R.string.show_button),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						editorEULA.putBoolean(IS_EULA_SHOWN, true);
						editorEULA.commit();
						com.selririx.druginfo.app.util.Utility.resetEulaShown();
						Intent intent = new Intent(MVXMLActivity.this,
								WebViewActivity.class);
						startActivity(intent);
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();

		alert.show();
	}    

    @Override
    public void hideKeyboard() {
        // Uses the window token of rootView, so onCreate must have set the content first.
        InputMethodManager imm = (InputMethodManager)this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
    }

    /**
     * Method from simple MVF interface
     */
    @Override
    public void changeContentView(int idContentView, int idRoot, int screenType) {
    }

    /**
     * return type of screen - phone, tablet
     */
    @Override
    public int getScreenType() {
        return 0;
    }

    /**
     * return width of device UI
     */
    @Override
    public int getDisplayWidth() {
        // Size of the default display in pixels, so it changes with orientation.
        Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).
        getDefaultDisplay();
        return display.getWidth();
    }

    /**
     * return height of device UI
     */
    @Override
    public int getDisplayHeight() {
        Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).
        getDefaultDisplay();
        return display.getHeight();
    }

    /** Set list of tab buttons */
    @Override
    public void addNewMenuItem(ArrayList<tab> item) {
        // Replaces the list contents in place and keeps the same list object. The menu is not
        // rebuilt until invalidateMenu runs, and the call is ignored while no tab list exists.
        if (tabBarScreenPanel != null) {
            tabBarScreenPanel.clear();
            tabBarScreenPanel.addAll(item);
        }
    }

    /**
     * invalidate menu
     */
    @Override
    public void invalidateMenu() {
        // Rebuilds every item from tabBarScreenPanel. The id is the index plus one
        // (applyMenuChoice subtracts it), the order is the index, and the icon is the tab image
        // scaled by loadImage. Nothing happens unless both the tab list and the menu exist.
        if (tabBarScreenPanel != null && menu != null) {
            menu.clear();
            for (int i = 0; i < tabBarScreenPanel.size(); i++) {
                MenuItem item = menu.add(Menu.NONE, i + 1, i, tabBarScreenPanel.get(i).getText());
				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				// A sample size of 1 decodes at full resolution; loadImage does the scaling.
				bmOptions.inSampleSize = 1;
				
				Drawable image = loadImage(this, tabBarScreenPanel.get(i)
						.getImage(), bmOptions);
				item.setIcon(image);
            }
        }
    }

    @Override
    public Parser getNewParser() {
        return new Parser();
    }

    /**
     * return path to file; for MVXMLActivity it is relative
     */
    @Override
    public String getFile(final String fileName) {
        return fileName;
    }

    /**
     * return InputStream to file
     */
    @Override
    public InputStream getResource(String fileName, final Context context)
    throws IOException {
        return Utility.openInputStreamForFile(fileName, context);
    }
    
	/**
	 * Get screen from stack.
	 * 
	 * @return Screen from top of stack or null if stack is empty
	 */
    @Override 
    public ScreenObject popScreen() {
        return stackSize() > 0 ? activityStack.pop() : null;
    }

	/**
	 * Push screen on stack.
	 * 
	 * @param screenObject
	 *            Screen to be saved on stack
	 */
	@Override
	public void pushScreen(ScreenObject screenObject) {
		// Pushes this activity's own screen object from getScreenObject. First it stores the
		// scroll position of the screen's first table, if there is one, so returning can restore
		// it. screen must still be set when this runs.
		ScreenObject currentScreen = getScreenObject();
		table mTable;

		if (screen.getScreenTablesList().size() > 0){
			mTable = screen.getScreenTablesList().get(0);
			currentScreen.setTablePosition(mTable.getScrollPosition());
		}
		
		activityStack.push(currentScreen);
		// Copies the tabs into the inherited tabBarScreen, where the next activity's onCreate
		// restores them.
		if (tabBarScreenPanel != null) {
			tabBarScreen = null;
			tabBarScreen = new ArrayList<tab>(tabBarScreenPanel);
		}
	}

    /**
     * return last screen from stack with out removing form stack
     */
    @Override 
    public ScreenObject peekScreen() {
        return activityStack.peek();
    }

    /**
     * return stack size
     */
    @Override 
    public int stackSize() {
        return activityStack.size();
    }

    /**
     * return current screen object
     */
    @Override 
    public ScreenObject getScreenObject() {
        // Created once and reused. It takes fileName and the tab list current at the first call;
        // afterwards only updateScreenInfo changes it.
        if (screenObject == null) {
            screenObject = new ScreenObject();
            screenObject.setFileName(fileName);
            screenObject.setTabsList(tabBarScreenPanel);
        }
        return screenObject;
    }
    
    /**
     * Update data in screenObject
     * @param screenObj new screen object
     */
    @Override
    public void updateScreenInfo(ScreenObject screenObj) {  
        // Copies the file name and tabs into the existing screen object and into fileName. Does
        // nothing when either object is null, so it never creates the screen object.
        if (screenObj != null && screenObject != null) {
            screenObject.setFileName(screenObj.getFileName());
            fileName = screenObj.getFileName();
            screenObject.setTabsList(screenObj.getTabsList());
        }
    }

    /** 
     * return new intent with name of parsed activity and screen name 
     */
    @Override 
    public Intent getStartIntent() {
        return new Intent(this, MVXMLActivity.class);
    }

    /** push current screen object to stack*/
    @Override    
    public void applyPushScreenCommand(Activity activity, String saveTo,
            final String fileName) {
        // Pushes the current screen, then relaunches the given activity with its own intent after
        // storing fileName under saveTo, and finishes it. With saveTo equal to FILE_NAME, the new
        // instance shows that file.
        pushScreen(getScreenObject());
        Intent mvxmlIntent = activity.getIntent();
        mvxmlIntent.putExtra(saveTo, fileName);
        activity.startActivity(mvxmlIntent);
        activity.finish();
    }

    @Override
    public void applyPopScreenCommand(Activity activity, String saveTo, int screenCount) {
        // Returns to the screen screenCount entries down the stack, as Back returns to the top one.
        ScreenObject screenObject = null;
        // Example: with screens A, B and C on the stack (C on top) and a screenCount of 2, C and B
        // are popped and B opens at its saved scroll position. If the stack empties first, the
        // last pop gives null and nothing opens; a screenCount of 0 also opens nothing.
        for (int i = 0; i < screenCount; i++) {
            screenObject = popScreen();
        }
        if (screenObject != null) {
            Intent intent = getStartIntent();
            intent.putExtra(saveTo, screenObject.getFileName());
            intent.putExtra("scrollPositionY", screenObject.getTablePosition());
            startActivity(intent);
        }
    }

    /** Leaves only the root entry on the stack; popScreen then pops it. */
    @Override
    public void clearActivityStack() {
        // Example: a stack of four entries is popped three times.
        while (stackSize() > 1) {
            activityStack.pop();
        }
    }

    /** Split screen: the frames its child screens draw into, side by side. */
    private android.widget.LinearLayout splitLayout;

    /** Gives each child screen a frame of the split layout, in list order. */
    @Override
    public android.view.View displayFragments(List<com.selririx.mvf.viewcomponents.SimpleFragment> fragments) {
        // Each frame has width 0 and weight 1, so the frames share the width equally: three
        // fragments get a third each. Frames are added one at a time, so the index passed to
        // updateFragment is the new frame's position, which is also the suffix of its fragment
        // tag.
        splitLayout = new android.widget.LinearLayout(this);
        splitLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        for (com.selririx.mvf.viewcomponents.SimpleFragment fragment : fragments) {
            splitLayout.addView(new android.widget.FrameLayout(this), new android.widget.LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
            updateFragment(splitLayout.getChildCount() - 1, fragment);
        }
        return splitLayout;
    }

    /** Shows the fragment in the frame at position, in place of the child screen there. */
    @Override
    public android.view.View updateFragment(int position, com.selririx.mvf.viewcomponents.SimpleFragment fragment) {
        // The tag "split" plus the position identifies the fragment in a frame. Any existing
        // fragment with that tag is removed in the same transaction, so each frame holds at most
        // one fragment under its tag. position must be a frame index created by displayFragments.
        ViewGroup frame = (ViewGroup) splitLayout.getChildAt(position);
        fragment.setRootView(frame);
        android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentByTag("split" + position) != null) {
            transaction.remove(manager.findFragmentByTag("split" + position));
        }
        transaction.add(fragment, "split" + position).commit();
        // Run now, so the child screen is parsed before the next command asks for it.
        manager.executePendingTransactions();
        return frame;
    }

    @Override
    public Screen getScreenByIndex(int index) {
        // Looks up the fragment by the same "split" tag that updateFragment uses, so index is a
        // frame position.
        return ((com.selririx.mvf.viewcomponents.SimpleFragment) getSupportFragmentManager()
                .findFragmentByTag("split" + index)).getScreen();
    }
}
