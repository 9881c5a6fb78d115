/*
 * Mutable bean holding one user's summary: avatar and level image paths, nickname, level name and
 * band, a follow flag, visit and fan counters, and a member id. Every field has a plain getter and
 * setter with no validation, so unset strings read as null and unset ints as 0.
 */
package com.prisadex.dodofans.model;

/**
 * 偶像
 *
 */
public class Idols {
    private String icon;//头像
    private String levelIcon;//用户等级对应的icon
    /**
     * Stored as a raw int, so values other than 0 and 1 are accepted unchanged, and a freshly
     * built object reads as 0.
     */
    private int hasMarked;//是否已经关注，0=表示未关注，1=表示已关注
    private String nick;//用户呢称
    private int visitedCount;//来访次数
    private String levelName;//用户等级
    private int fansCount;//粉丝数
    private int memberId ;//用户id
    /**
     * The setter takes any int and nothing here checks it against the three bands; an unset level
     * reads as 0, which matches none of them.
     */
    private int level;//1=M1-10级|2=M11-15级|3=M16-22级
	public String getLevelIcon() {
		return levelIcon;
	}
	public void setLevelIcon(String levelIcon) {
		this.levelIcon = levelIcon;
	}
	public int getHasMarked() {
		return hasMarked;
	}
	public void setHasMarked(int hasMarked) {
		this.hasMarked = hasMarked;
	}
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public int getVisitedCount() {
		return visitedCount;
	}
	public void setVisitedCount(int visitedCount) {
		this.visitedCount = visitedCount;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public int getFansCount() {
		return fansCount;
	}
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}
	public int getMemberId() {
		return memberId;
	}
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	
}
