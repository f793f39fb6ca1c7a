package com.brametec.useek;

import java.util.HashMap;
import java.util.Map;

import android.app.Application;
import android.graphics.Typeface;

import com.brametec.useek.api.ApiUrls;
import com.brametec.useek.util.ImageLoaderHelper;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: reads the backend host, starts the chat SDK and the image loader, and keeps the chat account
 * and its contacts.
 */
public class UseekApplication extends Application {

	private static UseekApplication instance;
	/** The logged-in user's name as the chat shows it. */
	public static String currentUserNick = "";
	public static String nickName = "";

	private Map<String, User> contactList = new HashMap<String, User>();
	private String userName;
	private String password;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ApiUrls.init(this);
		EMChat.getInstance().init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ImageLoaderHelper.init(this);
	}

	public static UseekApplication getInstance() {
		return instance;
	}

	/** The chat contacts by user name. */
	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/** The chat account's user name. */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Leaves the chat and forgets its password and contacts; callback may be null. */
	public void logout(EMCallBack callback) {
		password = null;
		contactList = new HashMap<String, User>();
		EMChatManager.getInstance().logout(callback);
	}

	/** The app ships no font of its own: text uses the system's. */
	public Typeface getTypeface() {
		return Typeface.DEFAULT;
	}
}
