package com.dornero.android.online.service.model;

/**
 * 客服问答的一条消息: 问题列表里的一个问题, 或问题详情里的一条提问/回复。
 * 时间为毫秒。
 */
public class ChatMessage {
	/** 访客(玩家自己)发出的消息 */
	public static final int SENDER_TYPE_GUEST = 1;

	public String issueId;
	public String content;
	/** 追问提交后系统的自动回复 */
	public String systemAutoReply;
	public long time;
	/** 玩家自己发的消息 (聊天列表里显示在右边) */
	public boolean isSelf;
	public boolean processed;
	public boolean isRead;
	/** 0: 未回复, 其它: 已回复 */
	public int replyState;
	public int sender;

	public ChatMessage() {
	}

	/**
	 * 问题列表的一项: sType 是问题类型, status 是回复状态。
	 */
	public ChatMessage(String siId, long timeMs, String content, int sType, int status) {
		this.issueId = siId;
		this.time = timeMs;
		this.content = content;
		this.replyState = status;
		this.isSelf = true;
		// Items of the question list are always the player's own, marked as sent by the guest.
		this.sender = SENDER_TYPE_GUEST;
	}

	/**
	 * 问题详情的一条消息。
	 */
	public ChatMessage(String siId, long timeMs, String content, boolean isSelf) {
		this.issueId = siId;
		this.time = timeMs;
		this.content = content;
		this.isSelf = isSelf;
		// For a reply, sender stays 0, which is not SENDER_TYPE_GUEST.
		if (isSelf) {
			this.sender = SENDER_TYPE_GUEST;
		}
	}
}
