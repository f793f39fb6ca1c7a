/*
 * Stores and loads the app's local records in SQLite: a profile table, a signed-in user table, a
 * single config table and a "serial" cache of serialized objects keyed by string. The constructor
 * fetches the shared helper and opens the database handles into static fields, and every static
 * method works through those fields. A DatabaseTables must therefore be constructed once before
 * any static method is called, or the handles are still null. Callers build a query with one of
 * the getSql* strings and pass it, with a one-element argument array, to the matching
 * get*FromDatabases reader. Writes go through synchronized insert/update pairs, and destroySQLite
 * closes everything at shutdown.
 */
package com.brametec.useek.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brametec.useek.model.AppConfig;
import com.brametec.useek.model.FileCacheBean;
import com.brametec.useek.model.MyselfInfo;
import com.brametec.useek.model.UserInfo2;
import com.brametec.useek.util.AppUtils;

import java.io.IOException;

/**
 * 本地数据库各表（用户、登录用户、配置、序列化缓存）的读写操作
 */
public class DatabaseTables {
	/**
	 * Shared by all instances and static methods; each construction overwrites it with whatever
	 * UserInfoDbHelper.getInstance returns for the given context.
	 */
	private static UserInfoDbHelper dbHelper = null;
	/**
	 * Handle used for every insert, update, delete and also for raw queries; it stays null until
	 * the first constructor call.
	 */
	private static SQLiteDatabase sqliteDatabaseWritable;
	private static SQLiteDatabase sqliteDatabaseReadable;
	/**
	 * Twenty-one config column names in fixed order: id at index 0, six top-level settings at
	 * indexes 1 to 6, and fourteen notification columns at indexes 7 to 20.
	 */
	public static String[] Config_table = {
		"id","LATEST_VERSION","OTA_VERSION","SHARE_LOGO_PATH",
		"TASK_MAX_CASH","IM_STATUS","TS","rcv_tt",
		"cmt_tt","rpl_tt","agr_tt","adp_dt",
		"thx_tt","thx_dt","fns_tt","fns_dt",
		"pay_tt","pay_dt","fol_tt","adp_hb",
		"thx_hb"
	};
	/**
	 * Opens both handles eagerly, so the static methods work from here on; constructing again
	 * replaces the static fields for all callers.
	 */
	public DatabaseTables(Context context) {
		dbHelper = UserInfoDbHelper.getInstance(context);
		sqliteDatabaseWritable = dbHelper.getWritableDatabase();
		sqliteDatabaseReadable = dbHelper.getReadableDatabase();
	}
	
	//按uid查询用户信息
	public String getSqlUser() {
		// The query has exactly one placeholder, so the args array passed with it must hold one
		// uid, for example {"1001"}.
		return "select * from " + UserInfoDbHelper.TABLE_USER_INFO + " where uid" + " =?";
	}
	//按uid查询登录用户信息
	public String getSqlUserLogin() {
		// Like getSqlUser but against uk_user, the table written by insertTABLE_USERLogin.
		return "select * from " + "uk_user" + " where uid" + " =?";
	}
	public String getSqlAppConfig() {
		// Selects the config row by its id column, matching the where clause that
		// updateTABLE_AppCofig uses.
		return "select * from " + "uk_config" + " where id" + " =?";
	}
	public String getSqlSerial() {
		// Selects cache rows by key; pair it with getSerializableFromDatabases and a one-element
		// key array.
		return "select * from " + "serial" + " where key" + " =?";
	}
	public static String getSqlDelCache() {
		// Builds SQL with no where clause, so running it empties the serial table;
		// getCleanCacheSerializable does the same through the delete API.
		return "delete from " + "serial";
	}
	/**
	 * 查询
	 */
	public static FileCacheBean getSerializableFromDatabases(String sql, String[] args) {
		// Stays null when the query returns no rows or when any exception escapes the outer try.
		FileCacheBean fileCacheBean = null;
		try {
			Cursor cursor = query(sql, args);
			// A new bean is built for every row, so with duplicate keys the bean from the last row
			// is returned.
			while (cursor.moveToNext()) {
				fileCacheBean = new FileCacheBean();
				fileCacheBean.id = cursor.getInt(cursor.getColumnIndex("id"));
				fileCacheBean.key = cursor.getString(cursor.getColumnIndex("key"));
				byte[] obj = cursor.getBlob(cursor.getColumnIndex("obj"));
				// A null blob leaves obj unset, while id, key and md5 are still filled from the
				// row.
				if(obj != null) {
					try {
						// A deserialization failure is only printed; the bean is still returned
						// with obj null, so callers must check obj and not just the bean.
						fileCacheBean.obj = AppUtils.deserialize(obj);
					}catch (ClassNotFoundException e){
						e.printStackTrace();
					}catch(IOException e){
						e.printStackTrace();
					}
				}
				fileCacheBean.md5 = cursor.getString(cursor.getColumnIndex("obj_md5"));
			}
			if (!cursor.isClosed()) {
				cursor.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return fileCacheBean;
	}
	public static void getCleanCacheSerializable() {
		// Passing null for both where arguments removes every row, and the row count that delete
		// returns is discarded.
		sqliteDatabaseWritable.delete("serial", null, null);
	}
	/**
	 * 新增
	 */
	public synchronized static void insertTABLE_Serial(FileCacheBean fileCacheBean) {
		// Writes key, serialized bytes and checksum under serial_obj[1..3]; id is not set here and
		// is left to the table to assign.
		ContentValues cValues = new ContentValues();
		cValues.put(UserInfoDbHelper.serial_obj[1], fileCacheBean.key);
		// Takes byteObj, the already serialized form, so the caller must fill it; the reader later
		// turns the stored blob back into obj.
		cValues.put(UserInfoDbHelper.serial_obj[2], fileCacheBean.byteObj);
		cValues.put(UserInfoDbHelper.serial_obj[3], fileCacheBean.md5);
		// insert does not replace an existing row, so calling it twice with one key stores two
		// rows; the reader then returns the last one.
		sqliteDatabaseWritable.insert("serial", null, cValues);
	}
	/**
	 * 更新
	 */
	public synchronized static int updateTABLE_Serial(FileCacheBean fileCacheBean) {
		ContentValues cValues = new ContentValues();
		cValues.put(UserInfoDbHelper.serial_obj[1], fileCacheBean.key);
		cValues.put(UserInfoDbHelper.serial_obj[2], fileCacheBean.byteObj);
		cValues.put(UserInfoDbHelper.serial_obj[3], fileCacheBean.md5);
		String[] whereArgs = { fileCacheBean.key };
		// Returns how many rows had this key; 0 means nothing was stored under it yet and an
		// insert is needed instead.
		return sqliteDatabaseWritable.update("serial", cValues, "key" + "=?", whereArgs);
	}
	/**
	 * 新增
	 */
	public synchronized static void insertTABLE_USER(MyselfInfo Datas) {
		// The 24 values map index by index onto UserInfoDbHelper.User_colums, so the order here
		// must match the order of that array.
		ContentValues cValues = new ContentValues();
		cValues.put(UserInfoDbHelper.User_colums[0], Datas.uid);
		cValues.put(UserInfoDbHelper.User_colums[1], Datas.username);
		cValues.put(UserInfoDbHelper.User_colums[2], Datas.avatar);
		cValues.put(UserInfoDbHelper.User_colums[3], Datas.nickname);
		cValues.put(UserInfoDbHelper.User_colums[4], Datas.gender);
		cValues.put(UserInfoDbHelper.User_colums[5], Datas.birthday);
		cValues.put(UserInfoDbHelper.User_colums[6], Datas.qq);
		cValues.put(UserInfoDbHelper.User_colums[7], Datas.weibo);
		cValues.put(UserInfoDbHelper.User_colums[8], Datas.wechat);
		cValues.put(UserInfoDbHelper.User_colums[9], Datas.level);
		cValues.put(UserInfoDbHelper.User_colums[10], Datas.rating);
		cValues.put(UserInfoDbHelper.User_colums[11], Datas.title);
		cValues.put(UserInfoDbHelper.User_colums[12], Datas.city);
		cValues.put(UserInfoDbHelper.User_colums[13], Datas.score);
		cValues.put(UserInfoDbHelper.User_colums[14], Datas.album);
		cValues.put(UserInfoDbHelper.User_colums[15], Datas.motto);
		cValues.put(UserInfoDbHelper.User_colums[16], Datas.tag);
		cValues.put(UserInfoDbHelper.User_colums[17], Datas.login);
		cValues.put(UserInfoDbHelper.User_colums[18], Datas.reg_ip);
		cValues.put(UserInfoDbHelper.User_colums[19], Datas.reg_time);
		cValues.put(UserInfoDbHelper.User_colums[20], Datas.last_login_ip);
		cValues.put(UserInfoDbHelper.User_colums[21], Datas.last_login_time);
		cValues.put(UserInfoDbHelper.User_colums[22], Datas.status);
		// is_follow is the only profile field the reader pulls back with getInt; the rest come
		// back as strings.
		cValues.put(UserInfoDbHelper.User_colums[23], Datas.is_follow);
		sqliteDatabaseWritable.insert(UserInfoDbHelper.TABLE_USER_INFO, null, cValues);
	}
	/**
	 * 更新
	 */
	public synchronized static int updateTABLE_USER(MyselfInfo Datas) {
		// Same 24 columns as insertTABLE_USER, with uid written back unchanged since it also
		// drives the where clause.
		ContentValues cValues = new ContentValues();
		cValues.put(UserInfoDbHelper.User_colums[0], Datas.uid);
		cValues.put(UserInfoDbHelper.User_colums[1], Datas.username);
		cValues.put(UserInfoDbHelper.User_colums[2], Datas.avatar);
		cValues.put(UserInfoDbHelper.User_colums[3], Datas.nickname);
		cValues.put(UserInfoDbHelper.User_colums[4], Datas.gender);
		cValues.put(UserInfoDbHelper.User_colums[5], Datas.birthday);
		cValues.put(UserInfoDbHelper.User_colums[6], Datas.qq);
		cValues.put(UserInfoDbHelper.User_colums[7], Datas.weibo);
		cValues.put(UserInfoDbHelper.User_colums[8], Datas.wechat);
		cValues.put(UserInfoDbHelper.User_colums[9], Datas.level);
		cValues.put(UserInfoDbHelper.User_colums[10], Datas.rating);
		cValues.put(UserInfoDbHelper.User_colums[11], Datas.title);
		cValues.put(UserInfoDbHelper.User_colums[12], Datas.city);
		cValues.put(UserInfoDbHelper.User_colums[13], Datas.score);
		cValues.put(UserInfoDbHelper.User_colums[14], Datas.album);
		cValues.put(UserInfoDbHelper.User_colums[15], Datas.motto);
		cValues.put(UserInfoDbHelper.User_colums[16], Datas.tag);
		cValues.put(UserInfoDbHelper.User_colums[17], Datas.login);
		cValues.put(UserInfoDbHelper.User_colums[18], Datas.reg_ip);
		cValues.put(UserInfoDbHelper.User_colums[19], Datas.reg_time);
		cValues.put(UserInfoDbHelper.User_colums[20], Datas.last_login_ip);
		cValues.put(UserInfoDbHelper.User_colums[21], Datas.last_login_time);
		cValues.put(UserInfoDbHelper.User_colums[22], Datas.status);
		cValues.put(UserInfoDbHelper.User_colums[23], Datas.is_follow);
		// Rows are matched by uid, so a null uid matches no row and the method returns 0.
		String[] whereArgs = { Datas.uid };
		return sqliteDatabaseWritable.update(UserInfoDbHelper.TABLE_USER_INFO, cValues, "uid" + "=?", whereArgs);
	}
	/**
	 * 根据数据库查询账号的数据
	 */
	public static MyselfInfo getUserFromDatabases(String sql, String[] args) {
		// Returns null when no row matches; with several matching rows only the last row's values
		// survive.
		MyselfInfo NotifyData = null;
		// Runs on the shared writable handle through query(); the cursor is closed below once
		// every row has been read.
		Cursor cursor = query(sql, args);
		while (cursor.moveToNext()) {
			NotifyData = new MyselfInfo();
			NotifyData.uid = cursor.getString(cursor.getColumnIndex("uid"));
			NotifyData.username = cursor.getString(cursor.getColumnIndex("username"));
			NotifyData.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
			NotifyData.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
			NotifyData.gender = cursor.getString(cursor.getColumnIndex("gender"));
			NotifyData.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
			NotifyData.qq = cursor.getString(cursor.getColumnIndex("qq"));
			NotifyData.weibo = cursor.getString(cursor.getColumnIndex("weibo"));
			NotifyData.wechat = cursor.getString(cursor.getColumnIndex("wechat"));
			NotifyData.level = cursor.getString(cursor.getColumnIndex("level"));
			NotifyData.rating = cursor.getString(cursor.getColumnIndex("rating"));
			NotifyData.title = cursor.getString(cursor.getColumnIndex("title"));
			NotifyData.city = cursor.getString(cursor.getColumnIndex("city"));
			NotifyData.score = cursor.getString(cursor.getColumnIndex("score"));
			NotifyData.album = cursor.getString(cursor.getColumnIndex("album"));
			NotifyData.motto = cursor.getString(cursor.getColumnIndex("motto"));
			NotifyData.tag = cursor.getString(cursor.getColumnIndex("tag"));
			NotifyData.login = cursor.getString(cursor.getColumnIndex("login"));
			NotifyData.reg_ip = cursor.getString(cursor.getColumnIndex("reg_ip"));
			NotifyData.reg_time = cursor.getString(cursor.getColumnIndex("reg_time"));
			NotifyData.last_login_ip = cursor.getString(cursor.getColumnIndex("last_login_ip"));
			NotifyData.last_login_time = cursor.getString(cursor.getColumnIndex("last_login_time"));
			NotifyData.status = cursor.getString(cursor.getColumnIndex("status"));
			// getInt turns a stored null into 0, so a missing follow flag reads back as 0.
			NotifyData.is_follow = cursor.getInt(cursor.getColumnIndex("is_follow"));
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return NotifyData;
	}
	/**
	 * 新增
	 */
	public synchronized static void insertTABLE_USERLogin(UserInfo2 Datas) {
		// The 15 values follow UserInfoDbHelper.UserInfo index by index; coin and cash are
		// numeric, the rest come from string fields.
		ContentValues cValues = new ContentValues();
		cValues.put(UserInfoDbHelper.UserInfo[0], Datas.uid);
		cValues.put(UserInfoDbHelper.UserInfo[1], Datas.impwd);
		cValues.put(UserInfoDbHelper.UserInfo[2], Datas.key);
		cValues.put(UserInfoDbHelper.UserInfo[3], Datas.username);
		cValues.put(UserInfoDbHelper.UserInfo[4], Datas.gender);
		cValues.put(UserInfoDbHelper.UserInfo[5], Datas.mobile);
		cValues.put(UserInfoDbHelper.UserInfo[6], Datas.avatar);
		cValues.put(UserInfoDbHelper.UserInfo[7], Datas.coin);
		cValues.put(UserInfoDbHelper.UserInfo[8], Datas.cash);
		cValues.put(UserInfoDbHelper.UserInfo[9], Datas.level);
		cValues.put(UserInfoDbHelper.UserInfo[10], Datas.birthday);
		cValues.put(UserInfoDbHelper.UserInfo[11], Datas.city);
		cValues.put(UserInfoDbHelper.UserInfo[12], Datas.motto);
		cValues.put(UserInfoDbHelper.UserInfo[13], Datas.tag);
		cValues.put(UserInfoDbHelper.UserInfo[14], Datas.album);
		sqliteDatabaseWritable.insert("uk_user", null, cValues);
	}
	/**
	 * 根据数据库查询账号的数据
	 */
	public static UserInfo2 getUserLoginFromDatabases(String sql, String[] args) {
		// Null means no signed-in user row exists for the given uid.
		UserInfo2 NotifyData = null;
		Cursor cursor = query(sql, args);
		while (cursor.moveToNext()) {
			NotifyData = new UserInfo2();
			NotifyData.uid = cursor.getString(cursor.getColumnIndex("uid"));
			NotifyData.impwd = cursor.getString(cursor.getColumnIndex("impwd"));
			NotifyData.key = cursor.getString(cursor.getColumnIndex("key"));
			NotifyData.username = cursor.getString(cursor.getColumnIndex("username"));
			NotifyData.gender = cursor.getString(cursor.getColumnIndex("gender"));
			NotifyData.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
			NotifyData.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
			// coin and cash are read as doubles, mirroring the numeric values written by
			// insertTABLE_USERLogin and updateTABLE_USERLogin.
			NotifyData.coin = cursor.getDouble(cursor.getColumnIndex("coin"));
			NotifyData.cash = cursor.getDouble(cursor.getColumnIndex("cash"));
			NotifyData.level = cursor.getString(cursor.getColumnIndex("level"));
			NotifyData.birthday = cursor.getString(cursor.getColumnIndex("birthday"));
			NotifyData.city = cursor.getString(cursor.getColumnIndex("city"));
			NotifyData.motto = cursor.getString(cursor.getColumnIndex("motto"));
			NotifyData.tag = cursor.getString(cursor.getColumnIndex("tag"));
			NotifyData.album = cursor.getString(cursor.getColumnIndex("album"));
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return NotifyData;
	}
	/**
	 * 更新
	 */
	public synchronized static int updateTABLE_USERLogin(UserInfo2 Datas) {
		// Rewrites all 15 uk_user columns for the row whose uid matches; the count returned tells
		// the caller whether such a row existed.
		ContentValues cValues = new ContentValues();
		cValues.put(UserInfoDbHelper.UserInfo[0], Datas.uid);
		cValues.put(UserInfoDbHelper.UserInfo[1], Datas.impwd);
		cValues.put(UserInfoDbHelper.UserInfo[2], Datas.key);
		cValues.put(UserInfoDbHelper.UserInfo[3], Datas.username);
		cValues.put(UserInfoDbHelper.UserInfo[4], Datas.gender);
		cValues.put(UserInfoDbHelper.UserInfo[5], Datas.mobile);
		cValues.put(UserInfoDbHelper.UserInfo[6], Datas.avatar);
		cValues.put(UserInfoDbHelper.UserInfo[7], Datas.coin);
		cValues.put(UserInfoDbHelper.UserInfo[8], Datas.cash);
		cValues.put(UserInfoDbHelper.UserInfo[9], Datas.level);
		cValues.put(UserInfoDbHelper.UserInfo[10], Datas.birthday);
		cValues.put(UserInfoDbHelper.UserInfo[11], Datas.city);
		cValues.put(UserInfoDbHelper.UserInfo[12], Datas.motto);
		cValues.put(UserInfoDbHelper.UserInfo[13], Datas.tag);
		cValues.put(UserInfoDbHelper.UserInfo[14], Datas.album);
		String[] whereArgs = { Datas.uid };
		return sqliteDatabaseWritable.update("uk_user", cValues, "uid" + "=?", whereArgs);
	}
	/**
	 * 新增
	 */
	public synchronized static void insertTABLE_AppCongif(AppConfig Datas) {
		// Datas.IM_NOTIFY must be non-null, since indexes 7 to 20 are read from it and a null
		// reference would throw before the insert.
		ContentValues cValues = new ContentValues();
		cValues.put(UserInfoDbHelper.Config_table[0], Datas.id);
		cValues.put(UserInfoDbHelper.Config_table[1], Datas.LATEST_VERSION);
		cValues.put(UserInfoDbHelper.Config_table[2], Datas.OTA_VERSION);
		cValues.put(UserInfoDbHelper.Config_table[3], Datas.SHARE_LOGO_PATH);
		cValues.put(UserInfoDbHelper.Config_table[4], Datas.TASK_MAX_CASH);
		cValues.put(UserInfoDbHelper.Config_table[5], Datas.IM_STATUS);
		cValues.put(UserInfoDbHelper.Config_table[6], Datas.TS);
		cValues.put(UserInfoDbHelper.Config_table[7], Datas.IM_NOTIFY.rcv_tt);
		cValues.put(UserInfoDbHelper.Config_table[8], Datas.IM_NOTIFY.cmt_tt);
		cValues.put(UserInfoDbHelper.Config_table[9], Datas.IM_NOTIFY.rpl_tt);
		cValues.put(UserInfoDbHelper.Config_table[10],Datas.IM_NOTIFY.agr_tt);
		cValues.put(UserInfoDbHelper.Config_table[11],Datas.IM_NOTIFY.adp_dt);
		cValues.put(UserInfoDbHelper.Config_table[12],Datas.IM_NOTIFY.thx_tt);
		cValues.put(UserInfoDbHelper.Config_table[13],Datas.IM_NOTIFY.thx_dt);
		cValues.put(UserInfoDbHelper.Config_table[14],Datas.IM_NOTIFY.fns_tt);
		cValues.put(UserInfoDbHelper.Config_table[15],Datas.IM_NOTIFY.fns_dt);
		cValues.put(UserInfoDbHelper.Config_table[16],Datas.IM_NOTIFY.pay_tt);
		cValues.put(UserInfoDbHelper.Config_table[17],Datas.IM_NOTIFY.pay_dt);
		cValues.put(UserInfoDbHelper.Config_table[18],Datas.IM_NOTIFY.fol_tt);
		cValues.put(UserInfoDbHelper.Config_table[19],Datas.IM_NOTIFY.adp_hb);
		cValues.put(UserInfoDbHelper.Config_table[20],Datas.IM_NOTIFY.thx_hb);
		// Not an upsert: a second call with the same id adds another config row, and
		// getAppConfigFromDatabases then keeps the last row it sees.
		sqliteDatabaseWritable.insert("uk_config", null, cValues);
	}
	/**
	 * 根据数据库查询配置的数据
	 */
	public static AppConfig getAppConfigFromDatabases(String sql, String[] args) {
		// Null is returned when no config row matches the given id.
		AppConfig appConfig = null;
		Cursor cursor = query(sql, args);
		while (cursor.moveToNext()) {
			appConfig = new AppConfig();
			// The nested settings object is created before filling because the fourteen
			// notification columns are written into it; without it the first of those assignments
			// would throw.
			appConfig.IM_NOTIFY = new AppConfig.NotifySettings();
			// The id column is not copied, so the returned object's id keeps whatever value
			// AppConfig sets at construction.
			appConfig.LATEST_VERSION = cursor.getString(cursor.getColumnIndex("LATEST_VERSION"));
			appConfig.OTA_VERSION = cursor.getString(cursor.getColumnIndex("OTA_VERSION"));
			appConfig.SHARE_LOGO_PATH = cursor.getString(cursor.getColumnIndex("SHARE_LOGO_PATH"));
			// TASK_MAX_CASH and IM_STATUS are the only config values read as ints; getInt gives 0
			// for a stored null.
			appConfig.TASK_MAX_CASH = cursor.getInt(cursor.getColumnIndex("TASK_MAX_CASH"));
			appConfig.IM_STATUS = cursor.getInt(cursor.getColumnIndex("IM_STATUS"));
			appConfig.TS = cursor.getString(cursor.getColumnIndex("TS"));
			appConfig.IM_NOTIFY.rcv_tt = cursor.getString(cursor.getColumnIndex("rcv_tt"));
			appConfig.IM_NOTIFY.cmt_tt = cursor.getString(cursor.getColumnIndex("cmt_tt"));
			appConfig.IM_NOTIFY.rpl_tt = cursor.getString(cursor.getColumnIndex("rpl_tt"));
			appConfig.IM_NOTIFY.agr_tt = cursor.getString(cursor.getColumnIndex("agr_tt"));
			appConfig.IM_NOTIFY.adp_dt = cursor.getString(cursor.getColumnIndex("adp_dt"));
			appConfig.IM_NOTIFY.thx_tt = cursor.getString(cursor.getColumnIndex("thx_tt"));
			appConfig.IM_NOTIFY.thx_dt = cursor.getString(cursor.getColumnIndex("thx_dt"));
			appConfig.IM_NOTIFY.fns_tt = cursor.getString(cursor.getColumnIndex("fns_tt"));
			appConfig.IM_NOTIFY.fns_dt = cursor.getString(cursor.getColumnIndex("fns_dt"));
			appConfig.IM_NOTIFY.pay_tt = cursor.getString(cursor.getColumnIndex("pay_tt"));
			appConfig.IM_NOTIFY.pay_dt = cursor.getString(cursor.getColumnIndex("pay_dt"));
			appConfig.IM_NOTIFY.fol_tt = cursor.getString(cursor.getColumnIndex("fol_tt"));
			appConfig.IM_NOTIFY.adp_hb = cursor.getString(cursor.getColumnIndex("adp_hb"));
			appConfig.IM_NOTIFY.thx_hb = cursor.getString(cursor.getColumnIndex("thx_hb"));
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return appConfig;
	}
	/**
	 * 更新AppConfig表之中所有的数据
	 */
	public synchronized static int updateTABLE_AppCofig(AppConfig Datas) {
		// Writes every column, id included, so the matched row is replaced field by field with the
		// values in Datas.
		ContentValues cValues = new ContentValues();
		cValues.put(UserInfoDbHelper.Config_table[0], Datas.id);
		cValues.put(UserInfoDbHelper.Config_table[1], Datas.LATEST_VERSION);
		cValues.put(UserInfoDbHelper.Config_table[2], Datas.OTA_VERSION);
		cValues.put(UserInfoDbHelper.Config_table[3], Datas.SHARE_LOGO_PATH);
		cValues.put(UserInfoDbHelper.Config_table[4], Datas.TASK_MAX_CASH);
		cValues.put(UserInfoDbHelper.Config_table[5], Datas.IM_STATUS);
		cValues.put(UserInfoDbHelper.Config_table[6], Datas.TS);
		cValues.put(UserInfoDbHelper.Config_table[7], Datas.IM_NOTIFY.rcv_tt);
		cValues.put(UserInfoDbHelper.Config_table[8], Datas.IM_NOTIFY.cmt_tt);
		cValues.put(UserInfoDbHelper.Config_table[9], Datas.IM_NOTIFY.rpl_tt);
		cValues.put(UserInfoDbHelper.Config_table[10],Datas.IM_NOTIFY.agr_tt);
		cValues.put(UserInfoDbHelper.Config_table[11],Datas.IM_NOTIFY.adp_dt);
		cValues.put(UserInfoDbHelper.Config_table[12],Datas.IM_NOTIFY.thx_tt);
		cValues.put(UserInfoDbHelper.Config_table[13],Datas.IM_NOTIFY.thx_dt);
		cValues.put(UserInfoDbHelper.Config_table[14],Datas.IM_NOTIFY.fns_tt);
		cValues.put(UserInfoDbHelper.Config_table[15],Datas.IM_NOTIFY.fns_dt);
		cValues.put(UserInfoDbHelper.Config_table[16],Datas.IM_NOTIFY.pay_tt);
		cValues.put(UserInfoDbHelper.Config_table[17],Datas.IM_NOTIFY.pay_dt);
		cValues.put(UserInfoDbHelper.Config_table[18],Datas.IM_NOTIFY.fol_tt);
		cValues.put(UserInfoDbHelper.Config_table[19],Datas.IM_NOTIFY.adp_hb);
		cValues.put(UserInfoDbHelper.Config_table[20],Datas.IM_NOTIFY.thx_hb);
		// The row is matched by the id column, and the return value is 0 when no config row with
		// that id exists yet.
		String[] whereArgs = { Datas.id };
		return sqliteDatabaseWritable.update("uk_config", cValues, "id" + "=?", whereArgs);
	}
	/**
	 * 查询数据
	 * 
	 * @param sql
	 *            :sql语句
	 * @param args
	 *            :查询条件的占位符
	 * @return 查询结果的游标
	 */
	public static Cursor query(String sql, String[] args) {
		// Reads go through the writable handle; the returned cursor is owned by the caller, who
		// must close it, as each reader in this class does.
		Cursor cursor = sqliteDatabaseWritable.rawQuery(sql, args);
		return cursor;
	}

	/**
	 * 销毁数据库
	 */
	public static void destroySQLite() {
		// Both handles are null-checked because a handle is set only after a constructor call has
		// run.
		if (sqliteDatabaseWritable != null)
			sqliteDatabaseWritable.close();
		if (sqliteDatabaseReadable != null)
			sqliteDatabaseReadable.close();
		// dbHelper is not null-checked, so calling this before any constructor throws; after it
		// runs, a new DatabaseTables must be built so the static handles point to an open database
		// again.
		dbHelper.close();
	}
}
