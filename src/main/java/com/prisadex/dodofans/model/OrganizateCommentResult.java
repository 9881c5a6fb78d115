/*
 * Holds one page of an organization's remarks: outer success and message, an Entitis with a total
 * count and the rows, and one Rows per remark. Besides the remark's own fields, each row keeps
 * ischeck, an int that setIscheck can change after the reply is read. Accessors only store and
 * return fields; Rows is an inner class of Entitis.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of an organization's remarks; ischeck marks a row picked for deletion.
 */
public class OrganizateCommentResult {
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
		 * A separate int from rows; nothing here keeps it equal to rows.size().
		 */
		private int total;
		private ArrayList<Rows> rows;
		public int getTotal() {
			return total;
		}
		public void setTotal(int total) {
			this.total = total;
		}
		public ArrayList<Rows> getRows() {
			// Returns the stored list, not a copy; null until setRows runs.
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			/**
			 * Both ids read 0 when unset.
			 */
			private int remarkId;
			private int memberId;
			private String nick;
			private String icon;
			private String content;
			/**
			 * Text, not parsed here.
			 */
			private String publishedDateString;
			/**
			 * Reads 0 until setIscheck runs; it is held per row, so changing one row leaves the
			 * others as they are.
			 */
			private int ischeck;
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
			public int getIscheck() {
				return ischeck;
			}
			public void setIscheck(int ischeck) {
				this.ischeck = ischeck;
			}
		}
	}
}
