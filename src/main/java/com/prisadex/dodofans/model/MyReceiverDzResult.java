/*
 * Holds one reply listing the praises the user's works received: success and message text on the
 * outer object, an Entitis with the row list, and one Rows per praise with the praising member's
 * id, nick and icon, the work's name and the creation date. The accessors only get and set fields;
 * Rows is an inner class of Entitis, so a row needs an Entitis to be built.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the praises the user's works received.
 */
public class MyReceiverDzResult {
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
		/**
		 * Hands back the stored list itself; null until setRows runs.
		 */
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			/**
			 * Reads 0 if never set.
			 */
			private int memberId;
			private String nick;
			private String icon;
			private String worksName;
			/**
			 * Kept as raw text; nothing here parses it.
			 */
			private String createdDate;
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
			public String getWorksName() {
				return worksName;
			}
			public void setWorksName(String worksName) {
				this.worksName = worksName;
			}
			public String getCreatedDate() {
				return createdDate;
			}
			public void setCreatedDate(String createdDate) {
				this.createdDate = createdDate;
			}
		}
	}
}
