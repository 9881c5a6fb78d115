/*
 * Holds a success string and an Entitis listing Rows, each an activity with its id, name, end
 * date, position, fee and resource string.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Activities of one kind. */
public class HdKindResult {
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
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		/**
		 * Rows is inner to Entitis, which is inner to HdKindResult, so new Rows needs an Entitis
		 * instance.
		 */
		public class Rows {
			private int activityId;
			private String activityName;
			/**
			 * activityEndDate is plain text; no date parsing happens here, so comparing it with
			 * today is left to code that reads it.
			 */
			private String activityEndDate;
			private String position;
			/**
			 * fee is an int starting at 0, so a free activity and one whose fee was never set look
			 * alike.
			 */
			private int fee;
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
			public String getActivityEndDate() {
				return activityEndDate;
			}
			public void setActivityEndDate(String activityEndDate) {
				this.activityEndDate = activityEndDate;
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
			public String getResource() {
				return resource;
			}
			public void setResource(String resource) {
				this.resource = resource;
			}
		}
	}
}
