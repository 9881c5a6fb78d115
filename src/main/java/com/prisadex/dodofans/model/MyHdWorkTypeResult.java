/*
 * Wraps a list of activity id and name pairs, used to name the groups the user's works fall under.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the activities the user's works were entered in.
 */
public class MyHdWorkTypeResult {
	/**
	 * Held as a String, so an outcome test compares text rather than reading a boolean.
	 */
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
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			/**
			 * An int, so an unset id reads as 0. activityName is a separate String that may be
			 * null even when the id is set.
			 */
			private int activityId;
			private String activityName;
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
		}
	}
}
