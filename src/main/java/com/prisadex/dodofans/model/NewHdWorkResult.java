/*
 * Response wrapper for a page of works: success and message strings plus an Entitis body. The body
 * carries a total count and an ArrayList of Rows, and each row holds one work's cover, link, name,
 * id, creation date, and click and vote counts. The nested types are non-static inner classes, and
 * every accessor simply stores or returns its field.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class NewHdWorkResult {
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
	
	public class Entitis{
		/**
		 * Stored apart from rows; nothing here ties it to rows.size().
		 */
		private int total;
		/**
		 * Null until setRows is called. getRows returns the stored list itself, so changes a
		 * caller makes to it show up here.
		 */
		private ArrayList<Rows> rows;
		
		public int getTotal() {
			return total;
		}
		public void setTotal(int total) {
			this.total = total;
		}
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}
		/**
		 * Non-static inner class of Entitis; building one directly needs an Entitis, as in
		 * entities.new Rows().
		 */
		public class Rows{
			private int clickCount;
			private String cover;
			/**
			 * The date is kept as raw text and not parsed here.
			 */
			private String createdDate;
			private String resource;
			private String worksName;
			private int worksId;
			private int votedCount;
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
			public int getClickCount() {
				return clickCount;
			}
			public void setClickCount(int clickCount) {
				this.clickCount = clickCount;
			}
			public String getCreatedDate() {
				return createdDate;
			}
			public void setCreatedDate(String createdDate) {
				this.createdDate = createdDate;
			}
			public String getResource() {
				return resource;
			}
			public void setResource(String resource) {
				this.resource = resource;
			}
			public String getWorksName() {
				return worksName;
			}
			public void setWorksName(String worksName) {
				this.worksName = worksName;
			}
			public int getWorksId() {
				return worksId;
			}
			public void setWorksId(int worksId) {
				this.worksId = worksId;
			}
			public int getVotedCount() {
				return votedCount;
			}
			public void setVotedCount(int votedCount) {
				this.votedCount = votedCount;
			}
		
		}
	}
}
