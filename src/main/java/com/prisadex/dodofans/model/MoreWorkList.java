/*
 * A flat holder for one item shared by the newest and recommended lists. It pairs the work's id,
 * name, resource and play count with a memberId, nick and icon.
 */
package com.prisadex.dodofans.model;

/**
 * One work in the "more works" grids.
 */
public class MoreWorkList {
	/**
	 * Named workId here, while most rows in this package use worksId. Code moving ids between them
	 * must map the names by hand.
	 */
	private int workId;
	private String worksName;
	private String nick;
	private String workResource;
	private String icon;
	/**
	 * An int, so an absent count reads as 0, and a count above Integer.MAX_VALUE cannot be held.
	 */
	private int playcount;
	private int memberId;
	public int getWorkId() {
		return workId;
	}
	public void setWorkId(int workId) {
		this.workId = workId;
	}
	public String getWorksName() {
		return worksName;
	}
	public void setWorksName(String worksName) {
		this.worksName = worksName;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getWorkResource() {
		return workResource;
	}
	public void setWorkResource(String workResource) {
		this.workResource = workResource;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getPlaycount() {
		return playcount;
	}
	public void setPlaycount(int playcount) {
		this.playcount = playcount;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
}
