/*
 * Holds one work-detail reply as a tree of getter/setter holders that compute nothing. The root
 * wraps an Entitis, which carries three separate sections: other works, the parts of this work,
 * and remarks. Each section wraps a list of its own nested Rows type. Every nested class is a
 * non-static inner class, so building one by hand needs an enclosing instance, as in entities.new
 * Works(). There is no success or message field, so a caller cannot read an outcome flag from this
 * object.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Older self-media work detail (/selfmediaworks/detail/): parts, other works, remarks. */
public class MediaShowResult {
	/**
	 * Root of the tree and null until set, so callers must check it before reaching any of the
	 * three sections.
	 */
	private Entitis entities;
	public Entitis getEntities() {
		return entities;
	}
	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	/**
	 * The three sections are separate fields, and setting one leaves the others untouched. Any
	 * section left unset reads as null, so each needs its own null check.
	 */
	public class Entitis {
		private Works works;
		private Parts parts;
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
		public Remarks getRemarks() {
			return remarks;
		}
		public void setRemarks(Remarks remarks) {
			this.remarks = remarks;
		}

		public class Works {
			/**
			 * The getter returns this same list, not a copy, so adding or removing through it
			 * changes the holder itself.
			 */
			private ArrayList<Rows> rows;
			public ArrayList<Rows> getRows() {
				return rows;
			}
			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			/**
			 * Works.Rows, Parts.Rows and Remarks.Rows are distinct types with the same simple
			 * name. Code that uses more than one of them must qualify each by its enclosing class.
			 */
			public class Rows {
				private String worksName;
				private String cover;
				/**
				 * An int, so an absent count reads as 0 rather than null.
				 */
				private int visitedCount;
				/**
				 * Kept as text, so sorting by it is string ordering unless a caller parses it
				 * first.
				 */
				private String publishedDate;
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
				public String getPublishedDate() {
					return publishedDate;
				}
				public void setPublishedDate(String publishedDate) {
					this.publishedDate = publishedDate;
				}
			}
		}

		public class Parts {
			private ArrayList<Rows> rows;
			public ArrayList<Rows> getRows() {
				return rows;
			}
			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			public class Rows {
				/**
				 * worksId and action are ints, so an unset value reads as 0, which cannot be told
				 * apart from a real 0.
				 */
				private int worksId;
				private int action;
				private String content;
				/**
				 * resource, thumbnail and cover are independent strings with no check that any of
				 * them is filled. Each may be null.
				 */
				private String resource;
				private String thumbnail;
				private String cover;
				private String screenMode;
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
				public String getContent() {
					return content;
				}
				public void setContent(String content) {
					this.content = content;
				}
				public String getResource() {
					return resource;
				}
				public void setResource(String resource) {
					this.resource = resource;
				}
				public String getThumbnail() {
					return thumbnail;
				}
				public void setThumbnail(String thumbnail) {
					this.thumbnail = thumbnail;
				}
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
			}
		}

		public class Remarks {
			private ArrayList<Rows> rows;
			public ArrayList<Rows> getRows() {
				return rows;
			}
			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			/**
			 * Remark row. Its date field is named publishedDateString, unlike publishedDate in
			 * Works.Rows, so each must be read through its own getter.
			 */
			public class Rows {
				private int remarkId;
				private int memberId;
				private String icon;
				private String nick;
				private String content;
				private String publishedDateString;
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
				public String getIcon() {
					return icon;
				}
				public void setIcon(String icon) {
					this.icon = icon;
				}
				public String getNick() {
					return nick;
				}
				public void setNick(String nick) {
					this.nick = nick;
				}
				public String getContent() {
					return content;
				}
				public void setContent(String content) {
					this.content = content;
				}
				public String getPublishedDateString() {
					return publishedDateString;
				}
				public void setPublishedDateString(String publishedDateString) {
					this.publishedDateString = publishedDateString;
				}
			}
		}
	}
}
