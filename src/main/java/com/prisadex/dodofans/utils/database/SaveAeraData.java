/*
 * Opens a read-only SQLite area database that ships as an app asset. The constructor first builds
 * the inner DBHelper. Its constructor copies the asset to a fixed file path when no openable file
 * exists there. openDataBase then opens that file read-only. closeDataBase closes the handle and
 * clears the static saveData field, and insertData only writes a log line.
 */
package com.prisadex.dodofans.utils.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 保存地区数据
 * 
 */
public class SaveAeraData {

	private static final String DATABASE_NAME = "areainfo.db";
	private static final String TABLE_NAME = "area";
	private static final int DATABASE_VERSION = 1;

	private static final String AERA_ID = "area_id";
	private static final String AERA_PID = "area_pid";
	private static final String AERA_NAME = "area_name";
	private static final String FIRSTLETTER = "firstletter";
	private static final String HOT = "hot";
	private static final String STATUS = "status";
	private static final String REGION_ID = "region_id";
	private static final String SDATE = "sdate";

	private DBHelper databaseHelper;
	private SQLiteDatabase database;

	private static SaveAeraData saveData;

	/**
	 * The order matters: the DBHelper constructor finishes any copy before openDataBase opens the
	 * file, which throws SQLException if the file is still missing.
	 */
	public SaveAeraData(Context context) {
		databaseHelper = new DBHelper(context);
		database = databaseHelper.openDataBase();
	}

	// 关闭数据库
	public void closeDataBase() {
		if (database != null) {
			database.close();
		}
		saveData = null;
	}

	// 目前只输出日志
	public static void insertData(Context context, String sqlString) {
		Log.e("db", "BEGIN");
	}

	/**
	 * A non-static inner class, so each helper holds a reference to its SaveAeraData. onCreate and
	 * onUpgrade do nothing, and the tables come from the copied asset file.
	 */
	class DBHelper extends SQLiteOpenHelper {

		private static final int DATABASE_VERSION = 1;
		private static final String DATABASE_NAME = "areainfo.db";
		private static final String LOG_TAG = "DataHelper";

		private final Context mContext;
		private SQLiteDatabase mDataBase;

		/**
		 * checkDataBase, copyDataBase and openDataBase all join this directory with DATABASE_NAME,
		 * giving ".../databases/areainfo.db".
		 */
		private static final String DATABASE_PATH = "/data/data/com.xmn.merchant/databases/";

		public DBHelper(Context context) {
			// 構造函數，建立資料庫
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			mContext = context;

			try {
				this.createDataBase();// 資料庫不存在時，從 assets 複製進來
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * This constructor skips createDataBase, so no asset copy happens with it.
		 */
		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
			mContext = context;
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		public void onCreate(SQLiteDatabase db) {
		}

		// 建立全域函數createDataBase()，功能為建立資料庫，並將原本已經匯入的資料庫檔案複製進來
		public void createDataBase() throws IOException {
			boolean dbExist = checkDataBase();// 判斷資料庫文件是否存在，若不存在則執行導入
			Log.e(LOG_TAG, "dbExist: " + dbExist);
			if (dbExist) {
				// do nothing
			} else {
				// Opens the helper's own database file, creating it if absent, and closes it again
				// before the copy writes the file at DATABASE_PATH.
				this.getReadableDatabase();// 调用回调 onCreate(SQLiteDatabase db)
				this.close();

				try {
					copyDataBase();
				} catch (IOException e) {
					// The IOException becomes an Error, so the IOException catch in the
					// constructor does not intercept a failed copy.
					throw new Error("Error copying database");// 複製檔案有誤
				}
			}
		}

		/**
		 * 判斷資料庫文件是否存在且可以打開
		 * 
		 * @return 資料庫存在時為 true
		 */
		private boolean checkDataBase() {

			Log.d(LOG_TAG, "checkDataBase");
			SQLiteDatabase checkDB = null;

			try {
				String myPath = DATABASE_PATH + DATABASE_NAME;
				// Returns true only when the file exists and opens read-only without
				// SQLiteException. A missing file skips the open and returns false. An existing
				// file that fails to open also returns false and is copied over.
				boolean flag = isExist(myPath);

				if (flag) {
					checkDB = SQLiteDatabase.openDatabase(myPath, null,
							SQLiteDatabase.OPEN_READONLY);
				}

			} catch (SQLiteException e) {
				// database does't exist yet.
			}

			if (checkDB != null) {
				checkDB.close();
			}

			return checkDB != null ? true : false;
		}

		private boolean isExist(String filepath) {
			// 判斷檔案是否存在
			File file = new File(filepath);
			return file.exists();
		}

		private void copyDataBase() throws IOException {
			// 從 assets 複製資料庫檔案
			Log.d(LOG_TAG, "copyDataBase");

			// Copies in 1024-byte chunks. The loop ends once read returns -1 at end of stream.
			InputStream myInput = mContext.getAssets().open(DATABASE_NAME);
			String outFileName = DATABASE_PATH + DATABASE_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);

			// 將輸入流資料寫入至new database file
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}

		public SQLiteDatabase openDataBase() throws SQLException {
			Log.d(LOG_TAG, "openDataBase");
			// 打開資料庫
			String myPath = DATABASE_PATH + DATABASE_NAME;
			// The handle is kept in mDataBase so that close() can close it as well.
			mDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

			return mDataBase;
		}

		@Override
		public synchronized void close() {
			// Closes the handle from openDataBase, then lets the superclass close any database it
			// opened itself.
			if (mDataBase != null) {
				mDataBase.close();
			}
			super.close();
		}

	}

}
