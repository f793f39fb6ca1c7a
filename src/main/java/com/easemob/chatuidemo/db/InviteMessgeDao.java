package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请消息表.
 */
public class InviteMessgeDao {
	private final DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	public void saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("groupid", message.getGroupId());
		values.put("groupname", message.getGroupName());
		values.put("reason", message.getReason());
		values.put("status", message.getStatus().ordinal());
		values.put("time", message.getTime());
		dbHelper.getWritableDatabase().insert(DbOpenHelper.INVITE_TABLE, null, values);
	}

	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> messages = new ArrayList<InviteMessage>();
		Cursor cursor = dbHelper.getReadableDatabase().query(DbOpenHelper.INVITE_TABLE,
				new String[] { "username", "groupid", "groupname", "reason", "status", "time" },
				null, null, null, null, "id DESC");
		while (cursor.moveToNext()) {
			InviteMessage message = new InviteMessage();
			message.setFrom(cursor.getString(0));
			message.setGroupId(cursor.getString(1));
			message.setGroupName(cursor.getString(2));
			message.setReason(cursor.getString(3));
			message.setStatus(InviteMessage.InviteMesageStatus.values()[cursor.getInt(4)]);
			message.setTime(cursor.getLong(5));
			messages.add(message);
		}
		cursor.close();
		return messages;
	}

	public void deleteMessage(String from) {
		dbHelper.getWritableDatabase().delete(DbOpenHelper.INVITE_TABLE, "username = ?", new String[] { from });
	}
}
