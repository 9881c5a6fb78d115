/*
 * Wraps the member's own comments as one flat Rows type. That type holds every field any remark
 * type may need: a type code, an activity id, icon, cover, nick, praise count, date, content and
 * four separate name fields. Nothing here ties remarkType to which fields are filled, so a reader
 * should branch on remarkType and still expect null in any String field.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the member's own comments; remarkType 200 activity, 300 report, 400 gift, else works.
 */
public class MyCommentResult {
	private String success;
	private String message;
	/**
	 * Null until set. Callers reach the rows through getEntities().getRows() and must check both
	 * steps.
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

	public class Entitis {
		private ArrayList<Rows> rows;
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			/**
			 * An int, so an unset type reads as 0 and falls to the last case of the rule above.
			 */
			private int remarkType;
			/**
			 * An int, so an unset id reads as 0.
			 */
			private int activityId;
			private String icon;
			private String cover;
			private String nick;
			/**
			 * An int, so an unset count reads as 0.
			 */
			private int praiseCount;
			private String publishedDate;
			private String content;
			/**
			 * giftName, activityName, reportName and worksName are separate fields. Code that
			 * shows one title per row must choose among them itself.
			 */
			private String giftName;
			private String activityName;
			private String reportName;
			private String worksName;
			public int getRemarkType() {
				return remarkType;
			}
			public void setRemarkType(int remarkType) {
				this.remarkType = remarkType;
			}
			public int getActivityId() {
				return activityId;
			}
			public void setActivityId(int activityId) {
				this.activityId = activityId;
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
			public String getPublishedDate() {
				return publishedDate;
			}
			public void setPublishedDate(String publishedDate) {
				this.publishedDate = publishedDate;
			}
			public String getContent() {
				return content;
			}
			public void setContent(String content) {
				this.content = content;
			}
			public String getGiftName() {
				return giftName;
			}
			public void setGiftName(String giftName) {
				this.giftName = giftName;
			}
			public String getActivityName() {
				return activityName;
			}
			public void setActivityName(String activityName) {
				this.activityName = activityName;
			}
			public String getReportName() {
				return reportName;
			}
			public void setReportName(String reportName) {
				this.reportName = reportName;
			}
			public String getWorksName() {
				return worksName;
			}
			public void setWorksName(String worksName) {
				this.worksName = worksName;
			}
		}
	}
}
