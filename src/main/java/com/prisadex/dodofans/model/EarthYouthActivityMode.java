/*
 * Models a ranked-works response as nested holders: the outer object carries success and message
 * strings and an Entities, which owns a list of Works. Each Works keeps all its values as strings,
 * popularity included, so comparing two popularities as text puts "9" after "10".
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Ranked works of an activity (/activity/list/v50/{id}). */
public class EarthYouthActivityMode {
	private String success;
	private String message;
	private Entities entities;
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
	public Entities getEntities() {
		return entities;
	}
	public void setEntities(Entities entities) {
		this.entities = entities;
	}

	public class Entities {
		/**
		 * getWorks returns the stored list itself, so changes made through it show in this object;
		 * it stays null until setWorks is called.
		 */
		private ArrayList<Works> works;
		public ArrayList<Works> getWorks() {
			return works;
		}
		public void setWorks(ArrayList<Works> works) {
			this.works = works;
		}

		public class Works {
			private String workId;
			private String worksName;
			private String nick;
			private String popularity;
			private String icon;
			private String workResource;
			private String isOwn;
			/**
			 * rank is public and has no accessors, so it is read and written directly; like the
			 * other fields it starts out null.
			 */
			public String rank;
			public String getWorkId() {
				return workId;
			}
			public void setWorkId(String workId) {
				this.workId = workId;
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
			public String getPopularity() {
				return popularity;
			}
			public void setPopularity(String popularity) {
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
			public String getIsOwn() {
				return isOwn;
			}
			public void setIsOwn(String isOwn) {
				this.isOwn = isOwn;
			}
		}
	}
}
