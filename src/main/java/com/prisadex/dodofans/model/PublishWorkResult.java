/*
 * Holds the status and message of a reply plus a list of works rows with a total count alongside.
 * Each row carries the work's id, name and cover, popularity and click counts, a creation date, an
 * int processed flag and then two screen-state fields. Rows is an inner class of Entitis, which is
 * itself an inner class of the result, so a row built with new needs an Entitis instance first.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the user's published works; ischeck and xuanzhong hold the row's selection on screen.
 */
public class PublishWorkResult {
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
		 * total is a separate field from rows.size() and nothing ties the two together, so total
		 * can exceed the number of rows held, for example a total of 45 with 10 rows in hand.
		 */
		private int total;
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

		public class Rows {
			private int worksId;
			private String worksName;
			private String cover;
			private int popularityCount;
			private int clickCount;
			private String createdDate;
			/**
			 * An int, not a boolean; the class puts no range on it, so calling code decides which
			 * values count as processed.
			 */
			private int hasProcessed;
			private int ischeck;
			/**
			 * Starts false for each new row, because boolean fields default to false; unlike
			 * ischeck it is typed boolean.
			 */
			private boolean xuanzhong;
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
			public int getPopularityCount() {
				return popularityCount;
			}
			public void setPopularityCount(int popularityCount) {
				this.popularityCount = popularityCount;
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
			public int getHasProcessed() {
				return hasProcessed;
			}
			public void setHasProcessed(int hasProcessed) {
				this.hasProcessed = hasProcessed;
			}
			public int getIscheck() {
				return ischeck;
			}
			public void setIscheck(int ischeck) {
				this.ischeck = ischeck;
			}
			public boolean isXuanzhong() {
				return xuanzhong;
			}
			public void setXuanzhong(boolean xuanzhong) {
				this.xuanzhong = xuanzhong;
			}
		}
	}
}
