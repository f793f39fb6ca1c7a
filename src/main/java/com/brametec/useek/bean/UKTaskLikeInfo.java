package com.brametec.useek.bean;

/**
 * The count of likes after a like.
 */
public class UKTaskLikeInfo {

	public String like_nums;
}
