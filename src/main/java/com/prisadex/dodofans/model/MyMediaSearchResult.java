/*
 * Wraps the results of a keyword search over the user's own works. Each row holds an id, name,
 * cover, visit count and update date, stored as given. No filtering or ranking happens here, so
 * the row order is whatever order the list was set with.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of a keyword search in the user's own works.
 */
public class MyMediaSearchResult {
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
		/**
		 * Null until set, and the getter returns this list itself. An empty search should be told
		 * apart from an unset list by a null check before size().
		 */
		private ArrayList<Rows> rows;
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		/**
		 * Matches MyMediaResult's works rows field for field but is a separate class, so shared
		 * display code has to copy values across or take them one by one.
		 */
		public class Rows {
			private int worksId;
			private String worksName;
			private String cover;
			/**
			 * An int, so an unset count reads as 0.
			 */
			private int visitedCount;
			private String updatedDate;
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
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
			public int getVisitedCount() {
				return visitedCount;
			}
			public void setVisitedCount(int visitedCount) {
				this.visitedCount = visitedCount;
			}
			public String getUpdatedDate() {
				return updatedDate;
			}
			public void setUpdatedDate(String updatedDate) {
				this.updatedDate = updatedDate;
			}
		}
	}
}
