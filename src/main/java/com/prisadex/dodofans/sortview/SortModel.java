/*
 * One member's data with getters and setters and no logic of its own; the comparator and adapter
 * read sortLetters, nick and icon from it.
 */
package com.prisadex.dodofans.sortview;

/**
 * One member in the alphabetical contact list: the member's data and the letter it is filed
 * under ("A" to "Z", "#" for names that start with no letter, "*" for starred ones).
 */
public class SortModel {

	/**
	 * A path, not a full address: SortAdapter puts a host in front of it before loading the image.
	 */
	private String icon;
	private String levelIcon;
	private int hasMarked;
	/**
	 * Also the order within a letter: PinyinComparator compares its lowercase pinyin.
	 */
	private String nick;
	private int visitedCount;
	private String levelName;
	private int fansCount;
	private int memberId;
	private int level;
	/**
	 * The filing letter, "*", "A" to "Z" or "#"; PinyinComparator ranks null like "#", and
	 * SortAdapter's section lookup uses only its first character.
	 */
	private String sortLetters;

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

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
