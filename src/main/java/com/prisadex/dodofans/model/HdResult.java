/*
 * Holds a success string and an Entitis whose rows list carries Rows, each giving an activity id,
 * name, participant count and the resource string for its banner.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Recommended activities shown as banners (/activity/recommended/v30). */
public class HdResult {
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
		private ArrayList<Rows> rows;
		/**
		 * getRows returns the stored list itself, so changes made through it reach this object; it
		 * is null until setRows runs.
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
			 * participantCount is an int defaulting to 0, so a row with no count set shows zero
			 * participants.
			 */
			private int participantCount;
			private String resource;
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
			public String getResource() {
				return resource;
			}
			public void setResource(String resource) {
				this.resource = resource;
			}
		}
	}
}
