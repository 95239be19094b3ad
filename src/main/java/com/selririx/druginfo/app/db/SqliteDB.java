/*
 * Implements the app's database interface on top of a wrapper that works on a SQLite file in the
 * app's databases folder. The constructor runs loadDB. It compares the build version in a string
 * resource with the one saved in shared preferences. When the resource is newer, it unzips a
 * bundled asset over the database file and then saves that version. Most other methods pass
 * straight to the wrapper, catch any exception and print it, so failures surface as false, null or
 * no effect rather than as thrown errors.
 */
package com.selririx.druginfo.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.zenvetra.DataBaseWrapper;
import com.selririx.druginfo.DrugInfoApplication;
import com.selririx.druginfo.R;
import com.selririx.mvf.db.DbError;
import com.selririx.mvf.db.IDataBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class SqliteDB implements IDataBase {
	private final String PATH_DB_TO_DB_FILE = "iMDX.zip";
	private final String NAME_DB = "testDB.db";
	/**
	 * Built from the application context's package name when each instance is created, so that
	 * context must already exist before the first SqliteDB is made.
	 */
	private final String PATH_DB = "/data/data/"
			+ DrugInfoApplication.getContext().getPackageName() + "/databases/";

	private DataBaseWrapper dataBaseWrapper;
	private Context context;

	/**
	 * Names the same file that copyDataBase writes, so open() reads whatever the last copy left
	 * there.
	 */
	private String databasePath = PATH_DB + NAME_DB;

	public SqliteDB() {
		dataBaseWrapper = new DataBaseWrapper(false, null);
		// loadDB runs inside the constructor, so any newer bundled database is already in place
		// before a caller can call open().
		loadDB();
	}

	public void loadDB() {
		int buildVersion = getBuildVersion();
		if (checkBuildVersion(buildVersion)) {
			File dirDatabases = new File(PATH_DB);

			try {
				if (dirDatabases.exists() == false) {
					dirDatabases.mkdir();
				}

				File fileDB = new File(PATH_DB + NAME_DB);
				// Makes an empty file if none exists; copyDataBase then overwrites it.
				fileDB.createNewFile();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}

			copyDataBase();
			// The new version is saved only once the copy is whole, so a copy that throws or is cut
			// off runs again on the next start.
			SharedPreferences.Editor ed = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).edit();
			ed.putInt("DI_BUILD_VERSION", buildVersion);
			ed.commit();
		}
	}

	private void copyDataBase() {
		ZipInputStream zipInputStream;
		try {
			InputStream fileInputStream = DrugInfoApplication.getContext()
					.getAssets().open(PATH_DB_TO_DB_FILE);
			zipInputStream = new ZipInputStream(new BufferedInputStream(
					fileInputStream));

			// Each entry gets a fresh output stream on the same path, which truncates the file, so
			// only the last entry remains. With a one-entry archive, that entry becomes the
			// database.
			while (zipInputStream.getNextEntry() != null) {
				final int BUFFER = 4096;
				int count;
				byte data[] = new byte[BUFFER];
				FileOutputStream fileOutputStream = new FileOutputStream(
						PATH_DB + NAME_DB);
				BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
						fileOutputStream, BUFFER);

				// read returns -1 at the end of the current entry, not of the whole archive, so
				// this loop copies exactly one entry.
				while ((count = zipInputStream.read(data, 0, BUFFER)) != -1) {
					bufferedOutputStream.write(data, 0, count);
				}
				bufferedOutputStream.flush();
				bufferedOutputStream.close();
			}
			zipInputStream.close();
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean isOpen() {
		return dataBaseWrapper.isOpen();
	}

	@Override
	public boolean open() {
		boolean result;
		try {
			// Any exception from the wrapper is reported as false rather than thrown.
			result = dataBaseWrapper.open(databasePath);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public void close() {
		try {
			dataBaseWrapper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void execSQL(String sql) {
		try {
			dataBaseWrapper.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Cursor execSQLWithCursor(String sql) {
		Cursor cur = null;
		try {
			cur = dataBaseWrapper.execSQLWithCursor(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cur;
	}

	@Override
	public void update(String nameTable, ContentValues values,
			String whereClause) {
		try {
			dataBaseWrapper.update(nameTable, values, whereClause);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Cursor select(String nameTable, String[] columnsNames,
			String whereClause) {
		Cursor cur = null;
		try {
			cur = dataBaseWrapper.select(nameTable, columnsNames, whereClause);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cur;
	}

	@Override
	public void beginTransaction() {
		try {
			dataBaseWrapper.beginTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setTransactionSuccessful() {
		dataBaseWrapper.setTransactionSuccessful();
	}

	@Override
	public void endTransaction() {
		try {
			dataBaseWrapper.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void cancelSync() {
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	private int getBuildVersion() {

		// loadDB calls this first, and it sets the context that checkBuildVersion and the
		// preferences save rely on.
		setContext(DrugInfoApplication.getContext());
		String versionText = null;
		int bVersion = 0;

		versionText = context.getString(R.string.build_version);
		
		if (versionText != null) {
			try {
				// A resource text that is not a number leaves the version at 0. That is not above
				// a fresh install's stored default of 0, so no copy happens in that case.
				bVersion = Integer.parseInt(versionText);
			} catch (NumberFormatException e) {
				Log.e("SqliteBD", "Error in parsing build version");
			}
		}
		Log.d("SqliteDB", "Build version = " + bVersion);

		return bVersion;
	}

	private boolean checkBuildVersion(int currentVersion) {
		boolean result = false;

		SharedPreferences prefs = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
		int oldVersion = prefs.getInt("DI_BUILD_VERSION", 0);

		Log.d("SqliteDB", "Build version old = " + oldVersion);

		// Example: stored 5 and resource 7 copies, and loadDB then saves 7. Stored 7 and resource 7
		// does neither. A fresh install reads 0, so any positive version copies.
		if (oldVersion < currentVersion) {
			result = true;
		}

		return result;
	}

	@Override
	public DbError getDbError() {
		DbError error = dataBaseWrapper.getError();
		// A recorded error with code 0 counts as no error, so callers get null both when nothing
		// is recorded and when the code is 0.
		return error != null && error.getErrorCode() != 0 ? error : null;
	}

	@Override
	public void execMultipleQueryByIO(InputStream is) {
	}

}
