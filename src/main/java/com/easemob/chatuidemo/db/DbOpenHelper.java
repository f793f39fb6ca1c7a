package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天数据库: the contacts and the invitation messages.
 */
class DbOpenHelper extends SQLiteOpenHelper {
	static final String CONTACT_TABLE = "contacts";
	static final String INVITE_TABLE = "invite_messages";
	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, "chat.db", null, 1);
	}

	static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + CONTACT_TABLE + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT)");
		db.execSQL("CREATE TABLE " + INVITE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT,"
				+ " groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
