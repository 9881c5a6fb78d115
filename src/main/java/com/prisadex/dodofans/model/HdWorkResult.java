/*
 * Wraps success and message strings around an Entitis whose rows list gives one Rows per work,
 * with its name, author nick and icon, cover and play count.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Works entered in an activity, with play counts. */
public class HdWorkResult {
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
		 * getRows returns the stored list, not a copy, and returns null until setRows is called.
		 */
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			private String worksName;
			private String nick;
			private String icon;
			private String cover;
			/**
			 * visitedCount is an int starting at 0, so a row whose count was never set reads as
			 * zero plays, and counts past 2147483647 cannot be held.
			 */
			private int visitedCount;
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
			public String getIcon() {
				return icon;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
			public int getVisitedCount() {
				return visitedCount;
			}
			public void setVisitedCount(int visitedCount) {
				this.visitedCount = visitedCount;
			}
		}
	}
}
