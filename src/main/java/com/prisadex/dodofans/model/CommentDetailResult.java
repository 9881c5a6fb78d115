/*
 * Gson fills this reply by field name: a string success flag and one entities object. That object
 * carries the author's member id, icon and nick, the comment text, its publication date string and
 * the praise and complaint counts.
 */
package com.prisadex.dodofans.model;

/** One comment with its author, praise and complaint counts. */
public class CommentDetailResult {
	private String success;
	private Entitis entities;
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public Entitis getEntities() {
		return entities;
	}
	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {
		/**
		 * memberId is an int, and a number absent from the JSON stays 0, so 0 also means that no
		 * member id was sent.
		 */
		private int memberId;
		private String icon;
		private String nick;
		private String content;
		/**
		 * publishedDate is the raw string from the reply; nothing here parses it as a date.
		 */
		private String publishedDate;
		/**
		 * Both counts default to 0 when their keys are missing.
		 */
		private int praiseCount;
		private int complaintCount;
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
		public String getPublishedDate() {
			return publishedDate;
		}
		public void setPublishedDate(String publishedDate) {
			this.publishedDate = publishedDate;
		}
		public int getPraiseCount() {
			return praiseCount;
		}
		public void setPraiseCount(int praiseCount) {
			this.praiseCount = praiseCount;
		}
		public int getComplaintCount() {
			return complaintCount;
		}
		public void setComplaintCount(int complaintCount) {
			this.complaintCount = complaintCount;
		}
	}
}
