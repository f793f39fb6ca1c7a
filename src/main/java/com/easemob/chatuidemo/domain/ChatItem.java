package com.easemob.chatuidemo.domain;

import com.brametec.useek.model.UserInfo;

/**
 * 聊天卡片: what a card message in the chat refers to. biz picks the screen a tap opens.
 */
public class ChatItem {
	public int biz;
	public String content;
	public String img;
	public String msgtype;
	public String task_id;
	public String url;
	public String user_id;
	public MessageData msgdata;

	/**
	 * 红包: the reward a friend earned, and that friend.
	 */
	public static class MessageData {
		public String cash;
		public String coin;
		public String earn_title;
		public String summary;
		public UserInfo user;
	}
}
