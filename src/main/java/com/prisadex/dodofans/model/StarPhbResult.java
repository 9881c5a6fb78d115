/*
 * Holds an Entitis with two lists side by side: rows of member data with rank, level and several
 * counts, and works entries with per-work counts. There is no success or message field. The two
 * lists are independent, so their lengths and order need not match and nothing links a Works entry
 * to a Rows entry. Rows and Works are both inner classes of Entitis, so creating either with new
 * needs an Entitis instance.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class StarPhbResult {

	private Entitis entities;

	public Entitis getEntities() {
		return entities;
	}

	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {

		private ArrayList<Rows> rows;
		/**
		 * works is a second list beside rows; each can be null on its own because both start
		 * unset.
		 */
		private ArrayList<Works> works;

		public ArrayList<Rows> getRows() {
			return rows;
		}

		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public ArrayList<Works> getWorks() {
			return works;
		}

		public void setWorks(ArrayList<Works> works) {
			this.works = works;
		}

		public class Rows {

			private int memberId;
			private String nick;
			private String icon;
			/**
			 * rank and level are separate ints, each set on its own; the class derives neither
			 * from the counts or from list order.
			 */
			private int rank;
			private int level;
			private int fansCount;
			private int visitedCount;
			/**
			 * dbCount, hasDB and integral are plain ints with no checks; any of them left unset
			 * reads as 0.
			 */
			private int dbCount;
			private int hasDB;
			private int isFans;
			private int integral;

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

			public int getRank() {
				return rank;
			}

			public void setRank(int rank) {
				this.rank = rank;
			}

			public int getLevel() {
				return level;
			}

			public void setLevel(int level) {
				this.level = level;
			}

			public int getFansCount() {
				return fansCount;
			}

			public void setFansCount(int fansCount) {
				this.fansCount = fansCount;
			}

			public int getVisitedCount() {
				return visitedCount;
			}

			public void setVisitedCount(int visitedCount) {
				this.visitedCount = visitedCount;
			}

			public int getDbCount() {
				return dbCount;
			}

			public void setDbCount(int dbCount) {
				this.dbCount = dbCount;
			}

			public int getHasDB() {
				return hasDB;
			}

			public void setHasDB(int hasDB) {
				this.hasDB = hasDB;
			}

			public int getIsFans() {
				return isFans;
			}

			public void setIsFans(int isFans) {
				this.isFans = isFans;
			}

			public int getIntegral() {
				return integral;
			}

			public void setIntegral(int integral) {
				this.integral = integral;
			}
		}

		/**
		 * Works has no id field, so an entry can be told apart only by its name, cover or counts.
		 */
		public class Works {

			private String worksName;
			private String cover;
			/**
			 * Four separate int counts, so none of them can hold a value above 2,147,483,647.
			 */
			private int clickCount;
			private int praiseCount;
			private int favoriteCount;
			private int shareCount;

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

			public int getClickCount() {
				return clickCount;
			}

			public void setClickCount(int clickCount) {
				this.clickCount = clickCount;
			}

			public int getPraiseCount() {
				return praiseCount;
			}

			public void setPraiseCount(int praiseCount) {
				this.praiseCount = praiseCount;
			}

			public int getFavoriteCount() {
				return favoriteCount;
			}

			public void setFavoriteCount(int favoriteCount) {
				this.favoriteCount = favoriteCount;
			}

			public int getShareCount() {
				return shareCount;
			}

			public void setShareCount(int shareCount) {
				this.shareCount = shareCount;
			}
		}
	}
}
