/*
 * Holds one result with success and message text and a single flat Entitis record of member
 * fields: identity and display strings, counters such as fans, focus and flower counts, and
 * organization fields. Unlike the section-based results, this payload has no lists. Only getters
 * and setters exist; nothing is computed or checked.
 */
package com.prisadex.dodofans.model;

public class NewTwoMyResult{
	private String success;
	private String message;
	/**
	 * Null until setEntities runs, so check it before reading any of the record's fields.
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
	 * Non-static inner class, so it must be created from an existing NewTwoMyResult instance, for
	 * example result.new Entitis().
	 */
	public class Entitis {

		private int memberId;
		private String nick;
		private String icon;
		private String background;
		private String selfSignature;
		/**
		 * Held as a String, so leading zeros and symbols are kept exactly as given.
		 */
		private String mobile;
		/**
		 * All counters are plain ints: unset ones read as 0 and the setters accept negative
		 * values, so a zero cannot tell an empty count from one never filled in.
		 */
		private int fansCount;
		private int focusCount;
		private int zmtEvaluation;
		private int popularity;   //热度
		private int dfb;
		private int qb;

		/**
		 * organizationId and isOrganization are set separately and nothing here ties one to the
		 * other, so a record can carry an id while isOrganization is 0.
		 */
		private int organizationId;
		private int isOrganization;

		private int yz;
		private int flowerCount;
		private String levelIcon;
		public String getLevelIcon() {
			return levelIcon;
		}
		public void setLevelIcon(String levelIcon) {
			this.levelIcon = levelIcon;
		}
		public int getFlowerCount() {
			return flowerCount;
		}
		public void setFlowerCount(int flowerCount) {
			this.flowerCount = flowerCount;
		}
		public int getOrganizationId() {
			return organizationId;
		}
		public void setOrganizationId(int organizationId) {
			this.organizationId = organizationId;
		}
		public int getIsOrganization() {
			return isOrganization;
		}
		public void setIsOrganization(int isOrganization) {
			this.isOrganization = isOrganization;
		}
		public int getPopularity() {
			return popularity;
		}
		public void setPopularity(int popularity) {
			this.popularity = popularity;
		}
		public int getFocusCount() {
			return focusCount;
		}
		public void setFocusCount(int focusCount) {
			this.focusCount = focusCount;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getBackground() {
			return background;
		}
		public void setBackground(String background) {
			this.background = background;
		}
		public String getSelfSignature() {
			return selfSignature;
		}
		public void setSelfSignature(String selfSignature) {
			this.selfSignature = selfSignature;
		}
		public int getFansCount() {
			return fansCount;
		}
		public void setFansCount(int fansCount) {
			this.fansCount = fansCount;
		}
		public int getZmtEvaluation() {
			return zmtEvaluation;
		}
		public void setZmtEvaluation(int zmtEvaluation) {
			this.zmtEvaluation = zmtEvaluation;
		}
		public int getMemberId() {
			return memberId;
		}
		public void setMemberId(int memberId) {
			this.memberId = memberId;
		}
		public int getYz() {
			return yz;
		}
		public void setYz(int yz) {
			this.yz = yz;
		}
		public String getNick() {
			return nick;
		}
		public void setNick(String nick) {
			this.nick = nick;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public int getDfb() {
			return dfb;
		}
		public void setDfb(int dfb) {
			this.dfb = dfb;
		}
		public int getQb() {
			return qb;
		}
		public void setQb(int qb) {
			this.qb = qb;
		}


	}
}
