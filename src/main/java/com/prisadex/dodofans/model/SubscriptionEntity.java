/*
 * Plain bean pairing a numeric class id with name, channel and icon strings and an int hasSubsed
 * value, each exposed through a getter and setter.
 */
package com.prisadex.dodofans.model;

public class SubscriptionEntity {

	private int classId;
	private String className;
	private String channel;
	private String icon;
	/**
	 * Kept as an int, not a boolean; this class gives no meaning to its values, and it reads 0
	 * until set.
	 */
	private int hasSubsed;

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getHasSubsed() {
		return hasSubsed;
	}

	public void setHasSubsed(int hasSubsed) {
		this.hasSubsed = hasSubsed;
	}
}
