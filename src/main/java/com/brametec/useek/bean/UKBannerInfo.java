/*
 * Serializable record for one notice or banner. UKAppConfigInfo uses it for the splash screen and
 * topics, and UKNotifyTaskInfo uses it for notice lists. Its kv field nests a UKBannerTagInfo of
 * string identifiers, plus show and the share texts.
 */
package com.brametec.useek.bean;

import java.io.Serializable;

/**
 * 公告 任务列表-通知消息列表 service/notice
 *
 */
public class UKBannerInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public int biz;// 公告类型id
	public String name;
	public String title;
	public String content;
	public String icon;
	public String image;
	public long created;
	public int isnew;
	public UKTaskUserInfo user;
	public int sort;
	public int is_share;
	public int is_login;
	public UKBannerTagInfo kv;
	public String share_title;
	public String share_content;
	public String share_pic;
	public String share_url;
	/** The kv's one value, whatever its key (the parsers keep the last). */
	public UKBannerTagInfo bannerTag;

	/**
	 * The nested identifiers are kept as strings, except show, which is an int.
	 */
	public static class UKBannerTagInfo implements Serializable{
		public String comm;
		public String tag;
		public String url;
		public String series;
		public String task_id;
		public String user_id;
		public String group_id;
		public String topic_id;
		public String cate_id;
		public int show;
		public String kw;
		public String skill_id;
		public String order_id;
		public String reward_id;
		public String receive_id;
		public String scene;
	}
}
