/*
 * Holds one reply listing the user's reports: outer success and message, an Entitis with the rows,
 * and one Rows per report. Each row has fields for every report kind at once (activity name and
 * cover, works name and description, remark content), and the action code tells which of them
 * apply. Accessors only store and return fields; Rows is an inner class of Entitis.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the user's reports; action 200 activity, 103 works, 104 remark.
 */
public class MyReportResult {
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
			/**
			 * Unset, this reads 0, which matches none of the codes in the class comment.
			 */
			private int action;
			/**
			 * type is text kept beside the int action; nothing here ties the two together.
			 */
			private String type;
			private String content;
			/**
			 * Raw text; not parsed.
			 */
			private String publishedDate;
			private String cover;
			private String activityName;
			private String worksName;
			private String description;
			/**
			 * Fields for kinds a row is not about stay null unless they are set.
			 */
			private String remarkContent;
			public int getAction() {
				return action;
			}
			public void setAction(int action) {
				this.action = action;
			}
			public String getType() {
				return type;
			}
			public void setType(String type) {
				this.type = type;
			}
			public String getContent() {
				return content;
			}
			public void setContent(String content) {
				this.content = content;
			}
			public String getPublishedDate() {
				return publishedDate;
			}
			public void setPublishedDate(String publishedDate) {
				this.publishedDate = publishedDate;
			}
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
			public String getActivityName() {
				return activityName;
			}
			public void setActivityName(String activityName) {
				this.activityName = activityName;
			}
			public String getWorksName() {
				return worksName;
			}
			public void setWorksName(String worksName) {
				this.worksName = worksName;
			}
			public String getDescription() {
				return description;
			}
			public void setDescription(String description) {
				this.description = description;
			}
			public String getRemarkContent() {
				return remarkContent;
			}
			public void setRemarkContent(String remarkContent) {
				this.remarkContent = remarkContent;
			}
		}
	}
}
