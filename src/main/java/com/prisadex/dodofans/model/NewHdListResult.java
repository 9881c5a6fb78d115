/*
 * Holds one reply of activity lists: outer success and message, an Entitis with the rows, and one
 * Rows per activity with its id, name, status, start and end times, class and cover. Accessors
 * only store and return fields; Rows is an inner class of Entitis.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the activity lists.
 */
public class NewHdListResult {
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
		 * Returns the stored list, not a copy; null until setRows runs.
		 */
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			private int activityId;
			private String activityName;
			/**
			 * Text here, so it is compared as a string, not as a number.
			 */
			private String status;
			/**
			 * Both times are raw strings; nothing here parses them or checks that start comes
			 * before end.
			 */
			private String activityStartTime;
			private String activityEndTime;
			/**
			 * Accessor names follow this field's spelling, so renaming it means renaming
			 * getAtivityCls and setAtivityCls too.
			 */
			private String ativityCls;
			private String cover;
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
			public String getStatus() {
				return status;
			}
			public void setStatus(String status) {
				this.status = status;
			}
			public String getActivityStartTime() {
				return activityStartTime;
			}
			public void setActivityStartTime(String activityStartTime) {
				this.activityStartTime = activityStartTime;
			}
			public String getActivityEndTime() {
				return activityEndTime;
			}
			public void setActivityEndTime(String activityEndTime) {
				this.activityEndTime = activityEndTime;
			}
			public String getAtivityCls() {
				return ativityCls;
			}
			public void setAtivityCls(String ativityCls) {
				this.ativityCls = ativityCls;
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
