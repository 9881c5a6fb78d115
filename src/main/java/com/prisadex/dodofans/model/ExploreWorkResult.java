/*
 * Descends three levels, from the outer holder through Entitis and Latest to a list of Rows, each
 * describing one work by member id, nick, icon, name and cover. Reading a row means calling
 * getEntities, getLatest and getRows in turn, and any of them returns null until its matching
 * setter has run.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Explore page works; only the latest works section is read. */
public class ExploreWorkResult {
	private Entitis entities;
	public Entitis getEntities() {
		return entities;
	}
	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {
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
				return rows;
			}
			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			public class Rows {
				/**
				 * memberId is held as a string, not an int, so ids compare by text here.
				 */
				private String memberId;
				private String nick;
				private String icon;
				private String worksName;
				private String cover;
				public String getMemberId() {
					return memberId;
				}
				public void setMemberId(String memberId) {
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
				public String getCover() {
					return cover;
				}
				public void setCover(String cover) {
					this.cover = cover;
				}
			}
		}
	}
}
