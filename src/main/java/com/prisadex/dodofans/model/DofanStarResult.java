/*
 * Wraps a star list in three layers: success and message strings, an Entitis holder, and its list
 * of Rows, each carrying an icon, nick, popularity and member id.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** The popular little stars list (/object/transform/1054). */
public class DofanStarResult {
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

	/**
	 * Entitis and Rows are non-static inner classes, so building one with new needs an enclosing
	 * instance, for example outer.new Entitis().
	 */
	public class Entitis {
		private ArrayList<Rows> rows;
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		/**
		 * Only memberId has a setter here; icon, nick and popularity can be read but not assigned
		 * through these methods.
		 */
		public class Rows {
			private String icon;
			public String getIcon() {
				return icon;
			}
			private String nick;
			public String getNick() {
				return nick;
			}
			private int popularity;
			public int getPopularity() {
				return popularity;
			}
			private int memberId;
			public int getMemberId() {
				return memberId;
			}
			public void setMemberId(int memberId) {
				this.memberId = memberId;
			}
		}
	}
}
