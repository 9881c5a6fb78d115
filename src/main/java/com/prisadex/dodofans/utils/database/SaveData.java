/*
 * Keeps a single login record in the "login" table of userinfo.db. The static getData and saveData
 * lazily create a shared instance in the saveData field, which opens the database for writing.
 * query, inster and update each end by calling closeDataBase, which closes the handle and nulls
 * the field, so the next static call builds a new instance and reopens. saveData inserts when the
 * table is empty and otherwise updates the row keyed by the fixed _id.
 */
package com.prisadex.dodofans.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 保存基本数据的数据库
 * 
 */
public class SaveData {

	private static final String DATABASE_NAME = "userinfo.db";
	private static final String TABLE_NAME = "login";
	private static final int DATABASE_VERSION = 1;

	private static final String _ID="_id";
	private static final String NAME = "name";// 用户名
	private static final String PASSWORD = "password";// 密码
	private static final String TOKEN = "token";// 令牌
	private static final String LOGIN_FLAG = "login_flag";// 登录标签
	private static final String USERTYPE = "usertype";// 用户类型
	private static final String USER_ID = "user_id";// 用户ID
	private static final String SHOP_ID = "shop_id";// 店铺ID
	private static final String LOGIN_COUNT = "login_count";// 登录的次数
	private static final String PHONHE_NUMBER = "phone_number";//手机号
	
	
	private DatabaseHelper databaseHelper;
	private SQLiteDatabase database;

	/**
	 * The shared instance. Null means the database is closed, and getData and saveData create a
	 * new one on demand.
	 */
	private static SaveData saveData;

	public SaveData(Context context) {
		databaseHelper = new DatabaseHelper(context);
		// Opening for writing runs DatabaseHelper.onCreate when the file does not exist yet.
		database = databaseHelper.getWritableDatabase();
	}

	// 关闭数据库
	public void closeDataBase() {
		if (database != null) {
			database.close();
		}
		// Nulling the field is what makes the next static call reopen. Without it, a later call
		// would reach a closed database.
		saveData = null;
	}

	// 返回查询结果
	public static String[] getData(Context context) {
		if (saveData == null) {
			saveData = new SaveData(context);
		}
		return saveData.query();
	}

	// 根据传过来的信息，先判断是否存有信息，有就做修改操作，无就做插入操作
	public static void saveData(Context context, String name, String passwrod,
			String code,String loginFlag, String usertype, String userId, String shopID,String loginCount,
			String phoneNumber) {
		if (saveData == null) {
			saveData = new SaveData(context);
		}
		// queryCount leaves the database open so that inster or update can use it; those then
		// close it.
		if (saveData.queryCount() == 0) {
			saveData.inster(name, passwrod, code,loginFlag, usertype, userId, shopID,loginCount,phoneNumber);
		} else {
			saveData.update(name, passwrod, code,loginFlag, usertype, userId, shopID,loginCount,phoneNumber);
		}
	}

	// 查询操作
	private String[] query() {
		String[] col = new String[] { _ID,NAME, PASSWORD,TOKEN,LOGIN_FLAG,USERTYPE,USER_ID,SHOP_ID,LOGIN_COUNT,PHONHE_NUMBER};
		Cursor cur = database.query(TABLE_NAME, col, null, null, null, null,
				null);
		String[] resultAray = new String[col.length];
		// Each row overwrites the same array, so with several rows the last row's values are
		// returned. inster and update both use _id "10086".
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				resultAray[0] = cur.getString(cur.getColumnIndex(_ID));
				resultAray[1] = cur.getString(cur.getColumnIndex(NAME));
				resultAray[2] = cur.getString(cur.getColumnIndex(PASSWORD));
				resultAray[3] = cur.getString(cur.getColumnIndex(TOKEN));
				resultAray[4] = cur.getString(cur.getColumnIndex(LOGIN_FLAG));
				resultAray[5] = cur.getString(cur.getColumnIndex(USERTYPE));
				
				resultAray[6] = cur.getString(cur.getColumnIndex(USER_ID));
				resultAray[7] = cur.getString(cur.getColumnIndex(SHOP_ID));
				resultAray[8] = cur.getString(cur.getColumnIndex(LOGIN_COUNT));
				resultAray[9] = cur.getString(cur.getColumnIndex(PHONHE_NUMBER));
			}
		}
		cur.close();
		closeDataBase();
		return resultAray;
	}

	// 查询记录数
	private int queryCount() {
		String[] col = new String[] {_ID, NAME, PASSWORD,TOKEN,LOGIN_FLAG,USERTYPE,USER_ID,SHOP_ID,LOGIN_COUNT,PHONHE_NUMBER };
		Cursor cur = database.query(TABLE_NAME, col, null, null, null, null,
				null);
		int tmp = cur.getCount();
		cur.close();
		return tmp;
	}

	private void inster(String name, String password, String code, String loginFlag, String usertype, String userId, String shopId,String loginCount, String phoneNumber) {
		ContentValues values = new ContentValues();
		// Fixed primary key. A second insert with the same key violates the primary key
		// constraint. A null argument violates its column's NOT NULL rule.
		values.put(_ID, "10086");
		values.put(NAME, name);
		values.put(PASSWORD, password);
		values.put(TOKEN, code);
		values.put(LOGIN_FLAG, loginFlag);
		values.put(USERTYPE, usertype);
		values.put(USER_ID, userId);
		values.put(SHOP_ID, shopId);
		values.put(LOGIN_COUNT, loginCount);
		values.put(PHONHE_NUMBER, phoneNumber);
		database.insert(TABLE_NAME, null, values);
		closeDataBase();
	}

	// 更新数据库
	private void update(String name, String password, String code,String loginFlag, String usertype, String userId, String shopId,String loginCount, String phoneNumber) {
		ContentValues values = new ContentValues();
		values.put(_ID, "10086");
		values.put(NAME, name);
		values.put(PASSWORD, password);
		values.put(TOKEN, code);
		values.put(LOGIN_FLAG, loginFlag);
		values.put(USERTYPE, usertype);
		values.put(USER_ID, userId);
		values.put(SHOP_ID, shopId);
		values.put(LOGIN_COUNT, loginCount);
		values.put(PHONHE_NUMBER, phoneNumber);
		// Rewrites every column of the row whose _id is "10086", setting _id to that same value.
		database.update(TABLE_NAME, values, "_id = ? ", new String[] {"10086" });
		closeDataBase();
	}
	
	

	/**
	 * onCreate runs only when the database file is first created. onUpgrade is empty and the
	 * version is 1.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 创建登录表

			String createTable = "CREATE TABLE " + TABLE_NAME
					+ " (" + _ID +" text not null primary key, "
					+ NAME + " text not null, " + PASSWORD + " text not null, " + TOKEN
					+ " text not null, " + LOGIN_FLAG+ " text not null, " + USERTYPE
					+ " text not null, " + USER_ID + " text not null, " + SHOP_ID
					+ " text not null, "+ LOGIN_COUNT + " text not null, "+ PHONHE_NUMBER + " text not null)"+ ";";
			// All ten columns are NOT NULL text with _id as the primary key, so login_count is
			// stored as a string.
			db.execSQL(createTable);
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
