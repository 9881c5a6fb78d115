/*
 * Holds a success string and an Entitis whose activities list carries one Rows per activity, with
 * its id, name, start time, position, fee and cover.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Activities the member has attended. */
public class FinishHdResult {
	private String success;
	private Entitis entities;
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public Entitis getEntities() {
		return entities;
	}
	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {
		/**
		 * The list is named activities rather than rows, so its accessors are getActivities and
		 * setActivities; a null list is stored and returned as is.
		 */
		private ArrayList<Rows> activities;
		public ArrayList<Rows> getActivities() {
			return activities;
		}
		public void setActivities(ArrayList<Rows> activities) {
			this.activities = activities;
		}

		public class Rows {
			private int activityId;
			private String activityName;
			/**
			 * activityStartTime is text, with no date parsing here.
			 */
			private String activityStartTime;
			private String position;
			/**
			 * fee is an int and starts at 0, so an unset fee cannot be told apart from a fee of
			 * zero.
			 */
			private int fee;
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
			public String getActivityStartTime() {
				return activityStartTime;
			}
			public void setActivityStartTime(String activityStartTime) {
				this.activityStartTime = activityStartTime;
			}
			public String getPosition() {
				return position;
			}
			public void setPosition(String position) {
				this.position = position;
			}
			public int getFee() {
				return fee;
			}
			public void setFee(int fee) {
				this.fee = fee;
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
