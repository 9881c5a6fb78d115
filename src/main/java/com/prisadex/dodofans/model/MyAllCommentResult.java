/*
 * Wraps a comment list in which each row bundles up to four objects: a first remark, an optional
 * second remark, the works it concerns and a member. All of them are non-static inner classes of
 * Rows, so creating one in code needs a Rows instance, as in row.new Remark1(). Nothing is
 * computed, and any object never set reads as null. A renderer must check remark2, works and
 * member separately before use.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the comment lists (all, followed, sent); a row is a remark, maybe a reply, and its works.
 */
public class MyAllCommentResult {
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
		 * The getter returns this list itself, so edits through it change the holder. The list is
		 * null until set.
		 */
		private ArrayList<Rows> rows;
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		/**
		 * The four parts are independent fields. Having remark1 set says nothing about whether
		 * remark2, works or member are set.
		 */
		public class Rows {
			private Remark1 remark1;
			/**
			 * Remark2 has the same fields as Remark1 except publishedDate, so a date shown for a
			 * pair must come from remark1.
			 */
			private Remark2 remark2;
			private Works works;
			private Member member;
			public Remark1 getRemark1() {
				return remark1;
			}
			public void setRemark1(Remark1 remark1) {
				this.remark1 = remark1;
			}
			public Remark2 getRemark2() {
				return remark2;
			}
			public void setRemark2(Remark2 remark2) {
				this.remark2 = remark2;
			}
			public Works getWorks() {
				return works;
			}
			public void setWorks(Works works) {
				this.works = works;
			}
			public Member getMember() {
				return member;
			}
			public void setMember(Member member) {
				this.member = member;
			}

			/**
			 * remarkId and memberId are ints, so an unset id reads as 0.
			 */
			public class Remark1 {
				private int remarkId;
				private int memberId;
				private String nick;
				private String icon;
				private String levelIcon;
				private String content;
				private String publishedDate;
				public int getRemarkId() {
					return remarkId;
				}
				public void setRemarkId(int remarkId) {
					this.remarkId = remarkId;
				}
				public int getMemberId() {
					return memberId;
				}
				public void setMemberId(int memberId) {
					this.memberId = memberId;
				}
				public String getNick() {
					return nick;
				}
				public void setNick(String nick) {
					this.nick = nick;
				}
				public String getIcon() {
					return icon;
				}
				public void setIcon(String icon) {
					this.icon = icon;
				}
				public String getLevelIcon() {
					return levelIcon;
				}
				public void setLevelIcon(String levelIcon) {
					this.levelIcon = levelIcon;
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
			}

			/**
			 * A separate class from Remark1 despite sharing five fields, so one cannot be assigned
			 * to the other and shared display code must take the fields one by one.
			 */
			public class Remark2 {
				private int remarkId;
				private int memberId;
				private String nick;
				private String icon;
				private String levelIcon;
				private String content;
				public int getRemarkId() {
					return remarkId;
				}
				public void setRemarkId(int remarkId) {
					this.remarkId = remarkId;
				}
				public int getMemberId() {
					return memberId;
				}
				public void setMemberId(int memberId) {
					this.memberId = memberId;
				}
				public String getNick() {
					return nick;
				}
				public void setNick(String nick) {
					this.nick = nick;
				}
				public String getIcon() {
					return icon;
				}
				public void setIcon(String icon) {
					this.icon = icon;
				}
				public String getLevelIcon() {
					return levelIcon;
				}
				public void setLevelIcon(String levelIcon) {
					this.levelIcon = levelIcon;
				}
				public String getContent() {
					return content;
				}
				public void setContent(String content) {
					this.content = content;
				}
			}

			/**
			 * Works summary attached to a comment. Its counters are ints and read as 0 when unset.
			 */
			public class Works {
				private int worksId;
				private String worksName;
				private String description;
				private String cover;
				private int playCount;
				/**
				 * popularity and playCount are plain ints with no relation enforced between them.
				 */
				private int popularity;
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
				public String getDescription() {
					return description;
				}
				public void setDescription(String description) {
					this.description = description;
				}
				public String getCover() {
					return cover;
				}
				public void setCover(String cover) {
					this.cover = cover;
				}
				public int getPlayCount() {
					return playCount;
				}
				public void setPlayCount(int playCount) {
					this.playCount = playCount;
				}
				public int getPopularity() {
					return popularity;
				}
				public void setPopularity(int popularity) {
					this.popularity = popularity;
				}
			}

			/**
			 * Carries only a memberId, so any name or icon for this member must come from remark1
			 * or remark2.
			 */
			public class Member {
				private int memberId;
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
