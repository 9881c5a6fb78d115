/*
 * Wraps the list of followed members. Each row carries the member's id, nick, icon, popularity,
 * fan count, level text, level icon and an isfriend flag. The classes only store values, so
 * nothing checks isfriend against any other list, and unset ints read as 0.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the members the user follows; isfriend 1 marks one already followed back.
 */
public class MyFocusFriendResult {
	/**
	 * Held as a String, so an outcome test compares text rather than reading a boolean.
	 */
	private String success;
	private String message;
	private Entitis entities;
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Entitis getEntities() {
		return entities;
	}
	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {
		private ArrayList<Rows> rows;
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			private int memberId;
			private String nick;
			private String icon;
			/**
			 * popularity and fansCount are ints, so unset values read as 0.
			 */
			private int popularity;
			private int fansCount;
			/**
			 * Stored as an int rather than a boolean, so an unset flag reads as 0, the
			 * not-followed-back case.
			 */
			private int isfriend;
			/**
			 * level is text while levelIcon holds the icon for it. The two are set separately and
			 * may disagree.
			 */
			private String level;
			private String levelIcon;
			public int getMemberId() {
				return memberId;
			}
			public void setMemberId(int memberId) {
				this.memberId = memberId;
			}
			public String getNick() {
				return nick;
			}
			public void setNick(String nick) {
				this.nick = nick;
			}
			public String getIcon() {
				return icon;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			public int getPopularity() {
				return popularity;
			}
			public void setPopularity(int popularity) {
				this.popularity = popularity;
			}
			public int getFansCount() {
				return fansCount;
			}
			public void setFansCount(int fansCount) {
				this.fansCount = fansCount;
			}
			public int getIsfriend() {
				return isfriend;
			}
			public void setIsfriend(int isfriend) {
				this.isfriend = isfriend;
			}
			public String getLevel() {
				return level;
			}
			public void setLevel(String level) {
				this.level = level;
			}
			public String getLevelIcon() {
				return levelIcon;
			}
			public void setLevelIcon(String levelIcon) {
				this.levelIcon = levelIcon;
			}
		}
	}
}
