/*
 * Mirrors a reply with success and message strings and an entities wrapper whose rows list holds
 * one Rows per item. Each Rows carries two int ids, name, nick, cover and icon strings, two int
 * counters and an int height. Nothing is computed here; callers read the fields after the object
 * is filled.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class SuperBabyHotResult {

	/**
	 * success is text rather than a boolean, so callers must compare it as a string.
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

		/**
		 * Null until setRows is called; getRows hands back this same list, so changes made through
		 * it alter this object.
		 */
		private ArrayList<Rows> rows;

		public ArrayList<Rows> getRows() {
			return rows;
		}

		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {

			/**
			 * Unset int fields read 0, so a missing id and an id of 0 look the same.
			 */
			private int worksId;
			private int memberId;
			private String worksName;
			private String nick;
			private String cover;
			private String icon;
			private int clickCount;
			private int votedCount;
			private int height;

			public int getWorksId() {
				return worksId;
			}

			public void setWorksId(int worksId) {
				this.worksId = worksId;
			}

			public int getMemberId() {
				return memberId;
			}

			public void setMemberId(int memberId) {
				this.memberId = memberId;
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

			public String getCover() {
				return cover;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public int getClickCount() {
				return clickCount;
			}

			public void setClickCount(int clickCount) {
				this.clickCount = clickCount;
			}

			public int getVotedCount() {
				return votedCount;
			}

			public void setVotedCount(int votedCount) {
				this.votedCount = votedCount;
			}

			public int getHeight() {
				return height;
			}

			public void setHeight(int height) {
				this.height = height;
			}
		}
	}
}
