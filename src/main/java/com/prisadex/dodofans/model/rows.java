/*
 * Lower-case bean for one row of text fields plus a selection flag; every value except xuanzhong
 * is a String, including count and time, so arithmetic or sorting needs parsing first.
 */
package com.prisadex.dodofans.model;

public class rows {

	private String memberid;
	private String name;
	private String icon;
	private String levelIcon;
	private String msg;
	private String time;
	private String count;
	/**
	 * Starts false for each new instance; only setXuanzhong changes it, and the getter uses the
	 * boolean isXuanzhong form.
	 */
	private boolean xuanzhong = false;

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLevelIcon() {
		return levelIcon;
	}

	public void setLevelIcon(String levelIcon) {
		this.levelIcon = levelIcon;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public boolean isXuanzhong() {
		return xuanzhong;
	}

	public void setXuanzhong(boolean xuanzhong) {
		this.xuanzhong = xuanzhong;
	}
}
