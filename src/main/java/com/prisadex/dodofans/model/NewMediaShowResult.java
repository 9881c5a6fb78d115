/*
 * Holds one result made of a success text, a message text and an Entitis payload, which groups
 * four sections: Works, Parts, Basic and Remarks. Works, Parts and Remarks each pair a total count
 * with a list of their own Rows type, while Basic is a single flat record. Every nested type is a
 * non-static inner class, so an instance can only be created through an instance of the class
 * around it, for example entitis.new Works(). The classes only store and return values; no method
 * here checks, converts or derives anything.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class NewMediaShowResult{
	/**
	 * Kept as text rather than a boolean, so callers judge the outcome by comparing strings; it is
	 * null until set.
	 */
	private String success;
	private String message;
	/**
	 * Null until setEntities is called; every section is reached through this object, so callers
	 * must check it before reading works, parts, basic or remarks.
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


	/**
	 * Inner class with a hidden reference to its enclosing NewMediaShowResult; each of its four
	 * section fields stays null until its own setter runs.
	 */
	public class Entitis {
		private Works works;
		private Parts parts;
		private Basic basic;
		private Remarks remarks;
		public Works getWorks() {
			return works;
		}
		public void setWorks(Works works) {
			this.works = works;
		}
		public Parts getParts() {
			return parts;
		}
		public void setParts(Parts parts) {
			this.parts = parts;
		}
		public Basic getBasic() {
			return basic;
		}
		public void setBasic(Basic basic) {
			this.basic = basic;
		}
		public Remarks getRemarks() {
			return remarks;
		}
		public void setRemarks(Remarks remarks) {
			this.remarks = remarks;
		}

		/**
		 * Each section declares its own class named Rows, so inside Works the bare name Rows means
		 * Works.Rows; code outside must qualify it, as Works.Rows versus Parts.Rows, or the types
		 * will not match.
		 */
		public class Works {
			/**
			 * Stored apart from rows and never compared with it, so total can differ from
			 * rows.size(), for example a total of 40 with a list of 10 entries; an unset total
			 * reads as 0.
			 */
			private int total;
			private ArrayList<Rows> rows;
			public int getTotal() {
				return total;
			}
			public void setTotal(int total) {
				this.total = total;
			}
			/**
			 * Returns the stored list itself rather than a copy, so changes made by the caller
			 * show up here; it is null if setRows was never called.
			 */
			public ArrayList<Rows> getRows() {
				return rows;
			}
			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			/**
			 * The count fields and worksId are ints that read 0 when never set, while the String
			 * fields read null.
			 */
			public class Rows {
				private int worksId;
				private String worksName;
				private String cover;
				private int praiseCount;
				private int visitedCount;
				private int forwardedCount;
				/**
				 * Kept as an unparsed string; no date format is enforced here.
				 */
				private String publishedDate;
				public int getVisitedCount() {
					return visitedCount;
				}
				public void setVisitedCount(int visitedCount) {
					this.visitedCount = visitedCount;
				}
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
				public int getForwardedCount() {
					return forwardedCount;
				}
				public void setForwardedCount(int forwardedCount) {
					this.forwardedCount = forwardedCount;
				}

				public int getWorksId() {
					return worksId;
				}
				public void setWorksId(int worksId) {
					this.worksId = worksId;
				}
				public int getPraiseCount() {
					return praiseCount;
				}
				public void setPraiseCount(int praiseCount) {
					this.praiseCount = praiseCount;
				}
				public String getPublishedDate() {
					return publishedDate;
				}
				public void setPublishedDate(String publishedDate) {
					this.publishedDate = publishedDate;
				}

			}
		}


		/**
		 * Same shape as Works, a total plus a list, but with its own Rows class holding per-part
		 * fields.
		 */
		public class Parts {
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

			/**
			 * Creating one of these needs a Parts instance, which itself needs an Entitis, because
			 * all three are inner classes.
			 */
			public class Rows {
				private int partId;
				private int worksId;
				private int action;
				private String resource;
				private String cover;
				private String screenMode;
				/**
				 * Plain int with no check; nothing in this class sorts the rows by it, so any
				 * ordering is left to the caller.
				 */
				private int orderIndex;
				private int vedioId;
				public String getCover() {
					return cover;
				}
				public void setCover(String cover) {
					this.cover = cover;
				}
				public String getScreenMode() {
					return screenMode;
				}
				public void setScreenMode(String screenMode) {
					this.screenMode = screenMode;
				}

				public int getPartId() {
					return partId;
				}
				public void setPartId(int partId) {
					this.partId = partId;
				}
				public int getWorksId() {
					return worksId;
				}
				public void setWorksId(int worksId) {
					this.worksId = worksId;
				}
				public int getAction() {
					return action;
				}
				public void setAction(int action) {
					this.action = action;
				}
				public String getResource() {
					return resource;
				}
				public void setResource(String resource) {
					this.resource = resource;
				}

				public int getOrderIndex() {
					return orderIndex;
				}
				public void setOrderIndex(int orderIndex) {
					this.orderIndex = orderIndex;
				}
				public int getVedioId() {
					return vedioId;
				}
				public void setVedioId(int vedioId) {
					this.vedioId = vedioId;
				}

			}
		}

		/**
		 * A single record rather than a list; it repeats worksId, worksName and cover, which also
		 * appear in Works rows, and nothing here keeps those copies in step.
		 */
		public class Basic {
			private int worksId;
			private String worksName;
			private String description;
			private String cover;
			private String counselor;
			private String shareCover;
			private String organization;
			private int playCount;
			private String levelIcon;
			private int votedCount;
			private int popularity;
			/**
			 * isFans, hasFavorited, isSuperBabyWorks, hasPraised and hasVoted are ints, so the
			 * class accepts any value for them and reads 0 when they were never set.
			 */
			private int isFans;
			private int hasFavorited;
			private int isSuperBabyWorks;
			private int memberId;
			private String icon;
			private String nick;
			private int classId;
			private String className;
			private int hasPraised;
			private int hasVoted;
			public String getLevelIcon() {
				return levelIcon;
			}
			public void setLevelIcon(String levelIcon) {
				this.levelIcon = levelIcon;
			}
			public String getClassName() {
				return className;
			}
			public void setClassName(String className) {
				this.className = className;
			}
			public int getIsFans() {
				return isFans;
			}
			public void setIsFans(int isFans) {
				this.isFans = isFans;
			}
			public int getClassId() {
				return classId;
			}
			public void setClassId(int classId) {
				this.classId = classId;
			}
			public int getPlayCount() {
				return playCount;
			}
			public void setPlayCount(int playCount) {
				this.playCount = playCount;
			}



			public String getOrganization() {
				return organization;
			}
			public void setOrganization(String organization) {
				this.organization = organization;
			}



			public String getCounselor() {
				return counselor;
			}
			public void setCounselor(String counselor) {
				this.counselor = counselor;
			}
			public int getHasPraised() {
				return hasPraised;
			}
			public void setHasPraised(int hasPraised) {
				this.hasPraised = hasPraised;
			}
			public int getHasVoted() {
				return hasVoted;
			}
			public void setHasVoted(int hasVoted) {
				this.hasVoted = hasVoted;
			}
			public String getWorksName() {
				return worksName;
			}
			public void setWorksName(String worksName) {
				this.worksName = worksName;
			}


			public String getIcon() {
				return icon;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}

			public String getDescription() {
				return description;
			}
			public void setDescription(String description) {
				this.description = description;
			}
			public String getNick() {
				return nick;
			}
			public void setNick(String nick) {
				this.nick = nick;
			}
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}			
			public int getIsSuperBabyWorks() {
				return isSuperBabyWorks;
			}
			public void setIsSuperBabyWorks(int isSuperBabyWorks) {
				this.isSuperBabyWorks = isSuperBabyWorks;
			}
			public int getHasFavorited() {
				return hasFavorited;
			}
			public void setHasFavorited(int hasFavorited) {
				this.hasFavorited = hasFavorited;
			}
			public int getWorksId() {
				return worksId;
			}
			public void setWorksId(int worksId) {
				this.worksId = worksId;
			}	
			public int getPopularity() {
				return popularity;
			}
			public void setPopularity(int popularity) {
				this.popularity = popularity;
			}
			public int getVotedCount() {
				return votedCount;
			}
			public void setVotedCount(int votedCount) {
				this.votedCount = votedCount;
			}
			public int getMemberId() {
				return memberId;
			}
			public void setMemberId(int memberId) {
				this.memberId = memberId;
			}
			public String getShareCover() {
				return shareCover;
			}
			public void setShareCover(String shareCover) {
				this.shareCover = shareCover;
			}

		}
		/**
		 * 评论存放
		 */
		public class Remarks {
			/**
			 * As in Works and Parts, total is independent of rows; the section itself is reached
			 * through entities.getRemarks(), which is null until set.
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

			/**
			 * Holds both publishedDate and publishedDateString as separate strings; neither is
			 * built from the other, so each must be set on its own.
			 */
			public class Rows {
				private int memberId;
				private int remarkId;
				private String icon;
				private String publishedDate;
				private String publishedDateString;
				private String content;
				private int praiseCount;
				private int hasPraised;
				private String nick;
				/**
				 * Only a number; these rows carry no list of the replies themselves.
				 */
				private int replyCount;
				public int getHasPraised() {
					return hasPraised;
				}
				public void setHasPraised(int hasPraised) {
					this.hasPraised = hasPraised;
				}
				public int getReplyCount() {
					return replyCount;
				}
				public void setReplyCount(int replyCount) {
					this.replyCount = replyCount;
				}
				public String getNick() {
					return nick;
				}
				public void setNick(String nick) {
					this.nick = nick;
				}

				public int getPraiseCount() {
					return praiseCount;
				}
				public void setPraiseCount(int praiseCount) {
					this.praiseCount = praiseCount;
				}
				public int getRemarkId() {
					return remarkId;
				}
				public void setRemarkId(int remarkId) {
					this.remarkId = remarkId;
				}
				public String getIcon() {
					return icon;
				}
				public void setIcon(String icon) {
					this.icon = icon;
				}
				public String getPublishedDate() {
					return publishedDate;
				}
				public void setPublishedDate(String publishedDate) {
					this.publishedDate = publishedDate;
				}
				public String getPublishedDateString() {
					return publishedDateString;
				}
				public void setPublishedDateString(String publishedDateString) {
					this.publishedDateString = publishedDateString;
				}
				public String getContent() {
					return content;
				}
				public void setContent(String content) {
					this.content = content;
				}
				public int getMemberId() {
					return memberId;
				}
				public void setMemberId(int memberId) {
					this.memberId = memberId;
				}



			}
		}
	}
}
