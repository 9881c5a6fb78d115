/*
 * Holds a success string and an Entitis whose rows list carries one Rows per activity: its id,
 * name, participant count, cover, a full-line flag and an enrolled flag.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Activity list (/activity/list/v30); isFullLine 0 items pair two per row. */
public class HDContentResult {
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
		 * getRows returns the stored list itself; it is null until setRows runs, so code iterating
		 * it needs a null check.
		 */
		private ArrayList<Rows> rows;
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			private int activityId;
			private String activityName;
			private int participantCount;
			private String cover;
			/**
			 * isFullLine and hasEnrolled are kept as ints, not booleans, and both start at 0 until
			 * set, so an unset row reads the same as one whose flag is 0.
			 */
			private int isFullLine;
			private int hasEnrolled;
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
			public int getParticipantCount() {
				return participantCount;
			}
			public void setParticipantCount(int participantCount) {
				this.participantCount = participantCount;
			}
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
			public int getIsFullLine() {
				return isFullLine;
			}
			public void setIsFullLine(int isFullLine) {
				this.isFullLine = isFullLine;
			}
			public int getHasEnrolled() {
				return hasEnrolled;
			}
			public void setHasEnrolled(int hasEnrolled) {
				this.hasEnrolled = hasEnrolled;
			}
		}
	}
}
