/*
 * Holds one reply of an activity's detail: outer success and message and an Entitis whose works
 * list holds one Works per entry with id, name, nick, popularity, icon and resource. Here the list
 * is named works, not rows. Accessors only store and return fields, and Works is an inner class of
 * Entitis.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of an activity's detail page; works is its ranked works list.
 */
public class NewHdDetailResult {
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
		private ArrayList<Works> works;
		/**
		 * Returns the stored list as given, not a copy; nothing here sorts it by popularity, so
		 * its order is whatever the setter received.
		 */
		public ArrayList<Works> getWorks() {
			return works;
		}
		public void setWorks(ArrayList<Works> works) {
			this.works = works;
		}

		public class Works {
			private int worksId;
			private String worksName;
			private String nick;
			/**
			 * Whole int; 0 when unset.
			 */
			private int popularity;
			private String icon;
			/**
			 * Plain text; not checked here.
			 */
			private String workResource;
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
			public int getPopularity() {
				return popularity;
			}
			public void setPopularity(int popularity) {
				this.popularity = popularity;
			}
			public String getIcon() {
				return icon;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			public String getWorkResource() {
				return workResource;
			}
			public void setWorkResource(String workResource) {
				this.workResource = workResource;
			}
		}
	}
}
