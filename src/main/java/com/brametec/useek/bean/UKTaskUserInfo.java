package com.brametec.useek.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * A user as the server's lists and details show one (the "user" object); id is the row id
 * some lists page by.
 */
public class UKTaskUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String uid;
	public String username;
	public String avatar;
	public String gender;
	public String mobile;
	/** One digit per identity flag, e.g. "13". */
	public String role;
	public boolean is_new;
	/** The first letter of the pinyin of the name, for the sorted friend lists. */
	public String sortLetters;
	/** The users of a search page, when the page's data is read as one of these. */
	@SerializedName("items")
	public List<UKTaskUserInfo> infoList;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRole() {
		return role;
	}

	public boolean getIs_new() {
		return is_new;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public List<UKTaskUserInfo> getInfoList() {
		return infoList;
	}
}
