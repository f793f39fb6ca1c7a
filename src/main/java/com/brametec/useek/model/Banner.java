/*
 * Serializable banner or icon entry for task lists. TaskList fills bannerTag from the entry's kv
 * object.
 */
package com.brametec.useek.model;

import java.io.Serializable;

public class Banner implements Serializable {

	private static final long serialVersionUID = 1L;

	public String image;
	
	public String title;
	
	public int biz;
	
	public BannerTag bannerTag;
	
	public static class BannerTag implements Serializable{
		
		public String  comm;
		
	}
	
}
