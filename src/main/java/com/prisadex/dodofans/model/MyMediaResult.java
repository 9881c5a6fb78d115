/*
 * Wraps the user's own channel as two parts: a Basic block with the channel's counters,
 * evaluation, name, icon and cover, and a Works holder listing its works. Both parts are
 * non-static inner classes of Entitis and are set independently, so either may be null. Unset int
 * counters read as 0.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the user's own channel: its basic figures and its works.
 */
public class MyMediaResult {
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
		 * basic and works are separate fields. A caller must check each before use, since one can
		 * be set without the other.
		 */
		private Basic basic;
		private Works works;
		public Basic getBasic() {
			return basic;
		}
		public void setBasic(Basic basic) {
			this.basic = basic;
		}
		public Works getWorks() {
			return works;
		}
		public void setWorks(Works works) {
			this.works = works;
		}

		public class Basic {
			private int visitedCount;
			/**
			 * worksCount is stored as given and is not checked against the size of the works list,
			 * so the two can differ.
			 */
			private int worksCount;
			/**
			 * An int, so an unset count reads as 0.
			 */
			private int subsedCount;
			/**
			 * Kept as a String, so any numeric or graded meaning must be parsed by the caller.
			 */
			private String evaluation;
			private String channelName;
			private String icon;
			private String cover;
			public int getVisitedCount() {
				return visitedCount;
			}
			public void setVisitedCount(int visitedCount) {
				this.visitedCount = visitedCount;
			}
			public int getWorksCount() {
				return worksCount;
			}
			public void setWorksCount(int worksCount) {
				this.worksCount = worksCount;
			}
			public int getSubsedCount() {
				return subsedCount;
			}
			public void setSubsedCount(int subsedCount) {
				this.subsedCount = subsedCount;
			}
			public String getEvaluation() {
				return evaluation;
			}
			public void setEvaluation(String evaluation) {
				this.evaluation = evaluation;
			}
			public String getChannelName() {
				return channelName;
			}
			public void setChannelName(String channelName) {
				this.channelName = channelName;
			}
			public String getIcon() {
				return icon;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
		}

		public class Works {
			private ArrayList<Rows> rows;
			public ArrayList<Rows> getRows() {
				return rows;
			}
			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			/**
			 * Has the same five fields as MyMediaSearchResult's Rows but is a distinct type, so
			 * rows from the two replies cannot share one list without conversion.
			 */
			public class Rows {
				private int worksId;
				private String worksName;
				private String cover;
				private int visitedCount;
				/**
				 * Kept as text, so ordering by it is string ordering unless a caller parses it.
				 */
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
}
