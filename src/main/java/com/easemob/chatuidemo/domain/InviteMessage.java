package com.easemob.chatuidemo.domain;

/**
 * 好友或群聊的邀请、申请消息.
 */
public class InviteMessage {
	public enum InviteMesageStatus {
		/** 被邀请 */
		BEINVITEED,
		/** 对方同意了你的好友请求 */
		BEAGREED,
		/** 对方申请加入群 */
		BEAPPLYED
	}

	private String from;
	private long time;
	private String reason;
	private String groupId;
	private String groupName;
	private InviteMesageStatus status;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}
}
