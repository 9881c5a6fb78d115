/*
 * Holds one reply of latest works, nested one level deeper than the other list replies: outer
 * success and message, an Entitis holding a Latest, the Latest holding the rows, and one Rows per
 * work. Reaching a row takes getEntities().getLatest().getRows(), and any step returns null if it
 * was never set. Rows is an inner class of Latest, itself inner to Entitis, so each level needs
 * its enclosing instance.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the explore page's latest works; height is set by the page for the tile layout.
 */
public class NewExploreResult {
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
		 * Null until setLatest runs.
		 */
		private Latest latest;
		public Latest getLatest() {
			return latest;
		}
		public void setLatest(Latest latest) {
			this.latest = latest;
		}

		public class Latest {
			private ArrayList<Rows> rows;
			public ArrayList<Rows> getRows() {
				// Returns the stored list, not a copy.
				return rows;
			}
			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			public class Rows {
				/**
				 * Both ids read 0 when unset.
				 */
				private int worksId;
				private String worksName;
				private String nick;
				private String cover;
				private String icon;
				private int memberId;
				/**
				 * Counts are ints and read 0 when unset.
				 */
				private int clickCount;
				private int praisedCount;
				/**
				 * Starts at 0 until setHeight runs, so a layout that reads it first gets zero
				 * height.
				 */
				private int height;
				public int getWorksId() {
					return worksId;
				}
				public void setWorksId(int worksId) {
					this.worksId = worksId;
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
				public int getMemberId() {
					return memberId;
				}
				public void setMemberId(int memberId) {
					this.memberId = memberId;
				}
				public int getClickCount() {
					return clickCount;
				}
				public void setClickCount(int clickCount) {
					this.clickCount = clickCount;
				}
				public int getPraisedCount() {
					return praisedCount;
				}
				public void setPraisedCount(int praisedCount) {
					this.praisedCount = praisedCount;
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
}
