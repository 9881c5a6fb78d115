/*
 * Holds one entry of a ranking: nick, popularity, icon, an isFans text, a rank and a member id,
 * with getters, setters, two constructors and a toString that prints all six fields. It is
 * Serializable with a fixed serialVersionUID, so serialized copies stay readable only while that
 * number is left unchanged.
 */
package com.prisadex.dodofans.model;

import java.io.Serializable;

/**
 * 星星人排行榜
 */
public class NewStarPhbEntity implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1310518385125968451L;
	
	/**
	 * 昵称
	 */
	private String nick;
	/**
	 * 热度
	 */
	private int popularity;
	/**
	 * 头像
	 */
	private String icon;
	/**
	 * 是否关注
	 */
	private String isFans;
	/**
	 * 排名
	 */
	private int rank;
	/**
	 * 明星id
	 */
	private String memberId;

	public NewStarPhbEntity() {

	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * isFans and memberId are strings here, so comparisons must use string equality rather than
	 * numeric checks.
	 */
	public String getIsFans() {
		return isFans;
	}

	public void setIsFans(String isFans) {
		this.isFans = isFans;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/**
	 * Sets all six fields in one call; the no-argument constructor instead leaves the strings null
	 * and the ints 0.
	 */
	public NewStarPhbEntity(String nick, int popularity, String icon,
			String isFans, int rank, String memberId) {
		super();
		this.nick = nick;
		this.popularity = popularity;
		this.icon = icon;
		this.isFans = isFans;
		this.rank = rank;
		this.memberId = memberId;
	}

	@Override
	public String toString() {
		return "NewStarPhbEntity [nick=" + nick + ", popularity=" + popularity
				+ ", icon=" + icon + ", isFans=" + isFans + ", rank=" + rank
				+ ", memberId=" + memberId + "]";
	}

	
}
