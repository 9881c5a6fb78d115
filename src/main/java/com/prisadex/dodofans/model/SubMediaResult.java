/*
 * Holds one decoded response as mutable objects: a success flag and a message as text, plus an
 * entities object with two parts. One part is a Basic record of text and count fields; the other
 * is a Works page made of rows and a total. There is no logic here; values pass in through setters
 * or a name-based mapper and out through getters. The nested types are inner classes, so each one
 * is created from an instance of the level above it.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class SubMediaResult {
	private String success;
	private String message;
	/**
	 * Null until setEntities is called, so callers should check it before reading basic or works.
	 */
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
		 * basic and works are set independently, so either one can be null while the other is
		 * filled.
		 */
		private Basic basic;
		private Works works;
		public Works getWorks() {
			return works;
		}
		public void setWorks(Works works) {
			this.works = works;
		}
		public Basic getBasic() {
			return basic;
		}
		public void setBasic(Basic basic) {
			this.basic = basic;
		}
		
		public class Basic{
			private String icon;
			private String channelName;
			/**
			 * Held as a String here, while the visitedCount in Works.Rows is an int. Values cannot
			 * be moved between the two without converting them.
			 */
			private String visitedCount;
			private String cover;
			private String memberIcon;
			private int evaluation;
			private int subsedCount;
			private int worksCount;
			private int praisedCount;
			private int deltaPraisedCount;
			/**
			 * An int, not a boolean, and any value is stored without a check.
			 */
			private int hasSubsed;
			private String nick;
			private int deltaRewardedCount;
			private int rewardedCount;
			private String description;
			private int yz;
			
			public int getYz() {
				return yz;
			}
			public void setYz(int yz) {
				this.yz = yz;
			}
			public String getDescription() {
				return description;
			}
			public void setDescription(String description) {
				this.description = description;
			}
			public int getPraisedCount() {
				return praisedCount;
			}
			public void setPraisedCount(int praisedCount) {
				this.praisedCount = praisedCount;
			}
			public int getDeltaPraisedCount() {
				return deltaPraisedCount;
			}
			public void setDeltaPraisedCount(int deltaPraisedCount) {
				this.deltaPraisedCount = deltaPraisedCount;
			}
			public int getHasSubsed() {
				return hasSubsed;
			}
			public void setHasSubsed(int hasSubsed) {
				this.hasSubsed = hasSubsed;
			}
			public String getNick() {
				return nick;
			}
			public int getDeltaRewardedCount() {
				return deltaRewardedCount;
			}
			public void setDeltaRewardedCount(int deltaRewardedCount) {
				this.deltaRewardedCount = deltaRewardedCount;
			}
			public int getRewardedCount() {
				return rewardedCount;
			}
			public void setRewardedCount(int rewardedCount) {
				this.rewardedCount = rewardedCount;
			}
			public void setNick(String nick) {
				this.nick = nick;
			}
			public String getMemberIcon() {
				return memberIcon;
			}
			public void setMemberIcon(String memberIcon) {
				this.memberIcon = memberIcon;
			}
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
			public String getVisitedCount() {
				return visitedCount;
			}
			public void setVisitedCount(String visitedCount) {
				this.visitedCount = visitedCount;
			}
			public String getIcon() {
				return icon;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			public String getChannelName() {
				return channelName;
			}
			public void setChannelName(String channelName) {
				this.channelName = channelName;
			}
			public int getEvaluation() {
				return evaluation;
			}
			public void setEvaluation(int evaluation) {
				this.evaluation = evaluation;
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
			
		}
		
		public class Works{
			private ArrayList<Rows> rows;
			/**
			 * Kept separately from rows, so it need not equal rows.size().
			 */
			private int total;
			public int getTotal() {
				return total;
			}
			public void setTotal(int total) {
				this.total = total;
			}
			/**
			 * Returns the stored list itself rather than a copy, so a caller's changes to it are
			 * seen by every other holder of this object.
			 */
			public ArrayList<Rows> getRows() {
				return rows;
			}
			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			/**
			 * An inner class of Works, so it can only be created from a Works instance, for
			 * example works.new Rows(). It shares its simple name with SquareResult's
			 * ActivityCls.Rows but is a different type.
			 */
			public class Rows{
				private String cover;
				/**
				 * Kept as plain text, so no date parsing or format checking happens here.
				 */
				private String updatedDate;
				private int visitedCount;
				private int worksId;
				private String worksName;
				public String getCover() {
					return cover;
				}
				public void setCover(String cover) {
					this.cover = cover;
				}
				public String getWorksName() {
					return worksName;
				}
				public void setWorksName(String worksName) {
					this.worksName = worksName;
				}
				public String getUpdatedDate() {
					return updatedDate;
				}
				public void setUpdatedDate(String updatedDate) {
					this.updatedDate = updatedDate;
				}
				public int getVisitedCount() {
					return visitedCount;
				}
				public void setVisitedCount(int visitedCount) {
					this.visitedCount = visitedCount;
				}
				public int getWorksId() {
					return worksId;
				}
				public void setWorksId(int worksId) {
					this.worksId = worksId;
				}
				
			}
		}
	}

}
