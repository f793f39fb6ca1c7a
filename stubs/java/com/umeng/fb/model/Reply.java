// Stand-in for the Umeng feedback SDK's com.umeng.fb.model.Reply: one message of the feedback
// conversation.
package com.umeng.fb.model;

public class Reply {
	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String STATUS_NOT_SENT = "not_sent";
	public static final String STATUS_SENT = "sent";

	public String content;
	public String type;
	public String status = STATUS_NOT_SENT;
	public long created_at = System.currentTimeMillis();

	Reply(String content, String type) {
		this.content = content;
		this.type = type;
	}
}
