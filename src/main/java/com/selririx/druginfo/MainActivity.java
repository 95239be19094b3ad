/*
 * Splash screen that prepares shared state and then hands over to MVXMLActivity with index.mvxml.
 * One second after onCreate, a DBLoader posted to the main looper sets up the database and writes
 * the device platform row. It also registers the template functions and constants, sets the
 * default datasets and resets the EULA-shown flag. A progress dialog is built only on the first
 * launch, tracked by a flag in the same preferences file. MyHandler then dismisses the dialog and
 * finishes the splash after the next activity has been started.
 */
package com.selririx.druginfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenvetra.jmustache.ContentsOfFileFunction;
import com.zenvetra.jmustache.PathToResourcesFunction;
import com.caldavik.jmustache.FunctionValue;
import com.selririx.mvf.db.DBManager;
import com.selririx.mvf.db.IDataBase;
import com.selririx.mvf.parser.DataSetDefault;
import com.selririx.mvf.parser.MustacheTemplateEngine;
import com.selririx.mvf.utility.ShowScreensUtility;

import java.util.HashMap;

/**
 * This class is an activity of showing splash content
 */
public class MainActivity extends Activity {
    /**
     * Created only on the first launch and null otherwise, which MyHandler checks.
     */
    private ProgressDialog dialog;

    private boolean isDlgShown;

    private MyHandler myHandler;
    
    /**
     * Message code that MyHandler treats as the end of loading.
     */
    private final int PROGRESS_STOP = 1;

    /**
     * Preference key, stored in MVXMLActivity.PREFS_NAME, marking that the first-launch progress
     * dialog has already been shown.
     */
    private final String IS_UPATE_DLG_SHOWN = "update dlg";
    
    private final long DELAY = 1000l;

    /** {@inheritDoc} */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        
        // The Handler is created on the main thread, so DBLoader runs on that thread after DELAY.
        new Handler().postDelayed(new DBLoader(), DELAY);
        
        // Set before DBLoader can run, since the posted runnable executes only after this method
        // returns.
        myHandler = new MyHandler();
        
        //initialize start param
        ShowScreensUtility.initStartParams(this, true);
    }
    
    /**
     * Method set device platform in database
     */
    private void setDevicePlatform() {
        // Deletes any row for current_device_platform and inserts one with the value android,
        // leaving a single such row. setTransactionSuccessful is reached only when both statements
        // succeed, and the database is closed in finally.
        final IDataBase db = DBManager.getInstance().getDataBase();
        db.open();
        db.beginTransaction();
        try {
            String deletePlatformQuery = "delete from  drug_pts_state where key = 'current_device_platform';";
            String androidplatformQuery = "INSERT INTO drug_pts_state(key, value, title) values " +
                    "('current_device_platform',  'android', null)";
            db.execSQL(deletePlatformQuery);
            db.execSQL(androidplatformQuery);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
            db.close();
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

    /**
     * class for background loading DB
     */
    private class DBLoader implements Runnable {
        /**
         * run method
         */
        @Override
        public void run() {
            // Must run before setDevicePlatform, which uses DBManager's database.
            DBManager.initClassNameDB(DrugInfoApplication.getContext().getString(
                    R.string.dbname), DrugInfoApplication.getContext());
            setDevicePlatform();
            initializeTEfunctions();
            // reset the EULA shown flag
            SharedPreferences settings = getSharedPreferences(MVXMLActivity.PREFS_NAME, 0);
            SharedPreferences.Editor editorEULA = settings.edit();
            editorEULA.putBoolean(MVXMLActivity.IS_SHOWN, false);
            editorEULA.commit();
            // The same editor writes the first-launch flag, so the progress dialog appears only
            // once until app data is cleared.
            isDlgShown = settings.getBoolean(IS_UPATE_DLG_SHOWN, false);
            // if no update is done
            if (!isDlgShown) {
                editorEULA.putBoolean(IS_UPATE_DLG_SHOWN, true);
                editorEULA.commit();
                // show progress dialog
                dialog = new ProgressDialog(MainActivity.this);
                dialog.setMessage(getString(R.string.splash_wait_msg));
                dialog.setTitle("");
            }

            if (dialog != null) {
                dialog.show();
            } 
            // Constants and datasets are set before showContent starts the first screen.
            initializeTempEngineConstants();
            initializeDefaultTables();
            showContent();
            // Queued to the main looper, so the dialog is dismissed and the splash finished only
            // after run returns.
            myHandler.sendEmptyMessage(PROGRESS_STOP);
        }

        private void showContent() {
            Intent mvxmlIntent = new Intent(
                    MainActivity.this, MVXMLActivity.class);
            mvxmlIntent.putExtra(MVXMLActivity.FILE_NAME, "index.mvxml");
            startActivity(mvxmlIntent);
        }
    }
    
    /**
     * Handler class 
     */
    private class MyHandler extends Handler {
       
        @Override
        public void handleMessage(Message msg) {
          if(msg.what == PROGRESS_STOP){
              if (dialog != null) {
                  dialog.dismiss();
              }
              finish();
          }    
        }
    };
    
    /**
     * Method initialize DataSetDefault
     */
 private void initializeDefaultTables() {
     // Dataset names mapped to the SQL that fills them; init receives the map before getInstance
     // is called.
     HashMap<String, String> datasetMap = new HashMap<String, String>();
     datasetMap.put("classes", "SELECT class_id, title FROM v_drug_class_idx");
     datasetMap.put("drugs", "SELECT drug_id, title, name FROM v_drug_idx ");
     DataSetDefault.init(datasetMap);
     DataSetDefault.getInstance();
 }
 
    /**
     * Method initialize functions for temp engine
     */
    private void initializeTEfunctions() {
        // Template function names mapped to their implementing classes and registered with
        // MustacheTemplateEngine.
        HashMap<String, Class<? extends FunctionValue>> functionsMap = new HashMap<String, 
                Class<? extends FunctionValue>>();
        functionsMap.put("pathToResources", PathToResourcesFunction.class);
        functionsMap.put("contentsOfFile", ContentsOfFileFunction.class);
        MustacheTemplateEngine.initProjectFunctions(functionsMap);
    }

    /**
     * Method initialize Constants for temp engine
     */
    private void initializeTempEngineConstants() {
        // DI_APP_VERSION comes from the installed package's versionName, where "" + turns a null
        // into the text "null"; DI_BUILD_VERSION comes from a string resource. Any failure is
        // rethrown unchecked.
        HashMap<String, Object> datasetConstants = new HashMap<String, Object>();

        try {
            PackageInfo pinfo = DrugInfoApplication
                    .getContext()
                    .getPackageManager()
                    .getPackageInfo(
                            DrugInfoApplication.getContext().getPackageName(), 0);
            datasetConstants.put("DI_APP_VERSION", "" + pinfo.versionName);
            datasetConstants.put("DI_BUILD_VERSION",
                    getResources().getString(R.string.build_version));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        
        MustacheTemplateEngine.setMustacheTeConstants(datasetConstants);
    }

}
