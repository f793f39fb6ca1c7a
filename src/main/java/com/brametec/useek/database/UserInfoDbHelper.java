/*
 * Defines and opens the SQLite database for the app's local user data, with four tables: a user
 * profile table, a current-user table, a config table and a key/blob store. Column names live in
 * public arrays, and each CREATE statement takes its column names from those arrays by position.
 * Callers share one helper through getInstance. SQLiteOpenHelper calls onCreate when the file is
 * first made and onUpgrade when the stored version is below VERSION.
 */
package com.brametec.useek.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * 用户信息的数据库对象
 */

public class UserInfoDbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing file; a database
	 * stored at version 1 is upgraded when opened with version 2.
	 */
	private static final int VERSION = 2;
	private static final String DATABASE_NAME = "useek_userinfo.db";
	/**
	 * Unlike the other table names this is not final, and onCreate and onUpgrade read it when they
	 * run, so changing it before the database opens changes which table they create and drop.
	 */
	public static String TABLE_USER_INFO = "useek_userinfo";
	public final static String SERIAL_TABLE = "serial";
	public final static String USER_TABLE = "uk_user";
	public final static String UK_CONFIG_TABLE = "uk_config";

	/**
	 * Order matters: serial_sql makes index 0 the autoincrement key, index 1 a UNIQUE text column,
	 * index 2 a blob and index 3 text.
	 */
	public static final String[] serial_obj = new String[] { "id", "key", "obj", "obj_md5" };

	/**
	 * onCreate reads indices 0 through 23 by position, so this array needs at least 24 entries in
	 * this order; index 0 becomes the autoincrement key, indices 7 and 8 DOUBLE, index 23 int, the
	 * rest text.
	 */
	public static String[] User_colums = { "uid", "username", "avatar", "nickname", "gender", "birthday", "qq", "weibo", "wechat", "level", "rating", "title", "city", "score", "album", "motto", "tag", "login", "reg_ip", "reg_time", "last_login_ip", "last_login_time", "status", "is_follow" };

	/**
	 * onCreate reads indices 0 through 14 by position; index 0 becomes the autoincrement key and
	 * every other column is text.
	 */
	public static String[] UserInfo = { "uid", "impwd", "key", "username", "gender", "mobile", "avatar", "coin", "cash", "level", "birthday", "city", "motto", "tag", "album" };

	public static String[] Config_table = { "id", "LATEST_VERSION", "OTA_VERSION", "SHARE_LOGO_PATH", "TASK_MAX_CASH", "IM_STATUS", "TS", "rcv_tt", "cmt_tt", "rpl_tt", "agr_tt", "adp_dt", "thx_tt", "thx_dt", "fns_tt", "fns_dt", "pay_tt", "pay_dt", "fol_tt", "adp_hb", "thx_hb" };
	/**
	 * Because key is UNIQUE, a second plain insert with the same key fails with a constraint error
	 * instead of adding a row.
	 */
	public final String serial_sql = "CREATE TABLE IF NOT EXISTS [" + SERIAL_TABLE + "] ([" + serial_obj[0] + "] INTEGER PRIMARY KEY AUTOINCREMENT," + "[" + serial_obj[1] + "] text UNIQUE," + "[" + serial_obj[2] + "] blob," + "[" + serial_obj[3] + "] text)";

	/**
	 * Uses all 21 names of Config_table by index: id as the autoincrement key and the other 20 as
	 * text.
	 */
	String sql_config = "CREATE TABLE IF NOT EXISTS [" + UK_CONFIG_TABLE + "] ([" + Config_table[0] + "] INTEGER PRIMARY KEY AUTOINCREMENT," + "[" + Config_table[1] + "] text,[" + Config_table[2] + "] text,[" + Config_table[3] + "] text,[" + Config_table[4] + "] text,[" + Config_table[5] + "] text," + "[" + Config_table[6] + "] text,[" + Config_table[7] + "] text,[" + Config_table[8] + "] text," + "[" + Config_table[9] + "] text,[" + Config_table[10] + "] text,[" + Config_table[11] + "] text," + "[" + Config_table[12] + "] text,[" + Config_table[13] + "] text,[" + Config_table[14] + "] text," + "[" + Config_table[15] + "] text,[" + Config_table[16] + "] text,[" + Config_table[17] + "] text," + "[" + Config_table[18] + "] text,[" + Config_table[19] + "] text,[" + Config_table[20] + "] text)";

	/**
	 * Holds six config values as strings, named like entries of Config_table.
	 */
	public static class ConfigRecord {
		public String adp_hb;
		public String fns_dt;
		public String fol_tt;
		public String pay_dt;
		public String pay_tt;
		public String thx_hb;
	}

	/**
	 * A null cursor factory makes SQLite use its default cursors; no database is opened until a
	 * readable or writable one is requested.
	 */
	public UserInfoDbHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	private static UserInfoDbHelper instance;

	/**
	 * The first call creates the helper and later calls return that same one whatever Context they
	 * pass; the application context is kept rather than the caller's own.
	 */
	public static UserInfoDbHelper getInstance(Context c) {
		if (instance == null)
			instance = new UserInfoDbHelper(c.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds the profile table statement column by column; the last column has no trailing
		// comma before the closing parenthesis.
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS [");
		sb.append(TABLE_USER_INFO);
		sb.append("] (");

		sb.append("[");
		sb.append(User_colums[0]);
		sb.append("] INTEGER PRIMARY KEY AUTOINCREMENT,");

		sb.append("[");
		sb.append(User_colums[1]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[2]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[3]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[4]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[5]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[6]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[7]);
		sb.append("] DOUBLE,");

		sb.append("[");
		sb.append(User_colums[8]);
		sb.append("] DOUBLE,");

		sb.append("[");
		sb.append(User_colums[9]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[10]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[11]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[12]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[13]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[14]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[15]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[16]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[17]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[18]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[19]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[20]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[21]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[22]);
		sb.append("] text,");

		sb.append("[");
		sb.append(User_colums[23]);
		sb.append("] int");

		sb.append(")");

		StringBuilder sb1 = new StringBuilder();
		sb1.append("CREATE TABLE IF NOT EXISTS [");
		sb1.append(USER_TABLE);
		sb1.append("] (");

		sb1.append("[");
		sb1.append(UserInfo[0]);
		sb1.append("] INTEGER PRIMARY KEY AUTOINCREMENT,");

		sb1.append("[");
		sb1.append(UserInfo[1]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[2]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[3]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[4]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[5]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[6]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[7]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[8]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[9]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[10]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[11]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[12]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[13]);
		sb1.append("] text,");

		sb1.append("[");
		sb1.append(UserInfo[14]);
		sb1.append("] text");

		sb1.append(")");

		// The four statements run in this order; each uses IF NOT EXISTS, so on a database that
		// already has some of these tables only the missing ones are created.
		db.execSQL(sb.toString());

		db.execSQL(sb1.toString());

		db.execSQL(sql_config);

		db.execSQL(serial_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the profile table is dropped, so onCreate rebuilds it empty while the other three
		// tables, already present, keep their rows and columns.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_INFO);
		onCreate(db);
	}

}
