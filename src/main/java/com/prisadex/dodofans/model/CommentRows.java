/*
 * A flat comment record that Gson fills by field name, used as the row type of AllCommentResult.
 */
package com.prisadex.dodofans.model;

/** One comment row; hasPraised is 1 praised, 0 not yet, other values not logged in. */
public class CommentRows {
	/**
	 * remarkId identifies the comment itself, while memberId identifies its author.
	 */
	private int remarkId;
	private int memberId;
	private String icon;
	private String nick;
	private String content;
	/**
	 * publishedDateString is taken as ready-to-show text; nothing here formats it.
	 */
	private String publishedDateString;
	/**
	 * The counts are plain ints and stay 0 when absent.
	 */
	private int praiseCount;
	private int replyCount;
	/**
	 * When missing from the JSON, hasPraised stays 0, the same value as not yet praised.
	 */
	private int hasPraised;
	public int getRemarkId() {
		return remarkId;
	}
	public void setRemarkId(int remarkId) {
		this.remarkId = remarkId;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPublishedDateString() {
		return publishedDateString;
	}
	public void setPublishedDateString(String publishedDateString) {
		this.publishedDateString = publishedDateString;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public int getHasPraised() {
		return hasPraised;
	}
	public void setHasPraised(int hasPraised) {
		this.hasPraised = hasPraised;
	}
}
