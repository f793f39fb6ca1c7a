package com.brametec.useek.activity.myself.bean;

/**
 * A name and number read from the phone's contacts, for the friend upload.
 */
public class UKFriendPhoneContact {

	public String contact_name;
	public String contact_phone;

	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}
}
