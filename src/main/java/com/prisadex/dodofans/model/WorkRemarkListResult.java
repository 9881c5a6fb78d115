/*
 * Mirrors a reply holding success and message strings and an entities wrapper whose rows list
 * holds one Rows per entry, each with an int memberId and nick, icon, content and
 * publishedDateString strings.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class WorkRemarkListResult {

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
		 * Null until setRows is called; the getter returns the stored list itself, not a copy.
		 */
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
			private String content;
			/**
			 * The date stays a String; this class neither parses nor validates it, so callers that
			 * sort or compare by time must parse it first.
			 */
			private String publishedDateString;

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
		}
	}
}
