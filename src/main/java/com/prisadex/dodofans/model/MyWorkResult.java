/*
 * Holds one search reply whose rows mix three result kinds in one list: outer success and message,
 * an Entitis with the rows, and one Rows per hit. Each row has fields for an activity, an
 * organization and a work side by side, and the action code says which kind it is; any field not
 * set keeps its default, null or 0. Accessors only store and return fields; Rows is an inner class
 * of Entitis.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of a work search; action 1 activity, 2 organization, 3 work.
 */
public class MyWorkResult {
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
		public ArrayList<Rows> getRows() {
			// Returns the stored list, not a copy; null until setRows runs.
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			/**
			 * Unset, this reads 0, which is none of the codes 1, 2 or 3, so such a row matches no
			 * kind.
			 */
			private int action;
			/**
			 * int ids read 0 when unset, so a 0 here cannot be told apart from a missing id.
			 */
			private int activityId;
			private String activityName;
			private String cover;
			private int organizationId;
			private String organizationName;
			private int workId;
			private String worksName;
			/**
			 * Kept as plain text; nothing here checks it.
			 */
			private String workResource;
			private String nick;
			private String icon;
			/**
			 * Whole int; 0 when unset.
			 */
			private int popularity;
			public int getAction() {
				return action;
			}
			public void setAction(int action) {
				this.action = action;
			}
			public int getActivityId() {
				return activityId;
			}
			public void setActivityId(int activityId) {
				this.activityId = activityId;
			}
			public String getActivityName() {
				return activityName;
			}
			public void setActivityName(String activityName) {
				this.activityName = activityName;
			}
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
			public int getOrganizationId() {
				return organizationId;
			}
			public void setOrganizationId(int organizationId) {
				this.organizationId = organizationId;
			}
			public String getOrganizationName() {
				return organizationName;
			}
			public void setOrganizationName(String organizationName) {
				this.organizationName = organizationName;
			}
			public int getWorkId() {
				return workId;
			}
			public void setWorkId(int workId) {
				this.workId = workId;
			}
			public String getWorksName() {
				return worksName;
			}
			public void setWorksName(String worksName) {
				this.worksName = worksName;
			}
			public String getWorkResource() {
				return workResource;
			}
			public void setWorkResource(String workResource) {
				this.workResource = workResource;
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
			public int getPopularity() {
				return popularity;
			}
			public void setPopularity(int popularity) {
				this.popularity = popularity;
			}
		}
	}
}
