/*
 * Holds a count, a next value and a user list that starts empty; it parses nothing itself.
 */
package com.brametec.useek.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UKReceiveUserInfo implements Serializable{

	public int count;
	public int next;
	public List<UKTaskUserInfo> recUserList = new ArrayList<UKTaskUserInfo>();
}
