/*
 * Gson target for a detail response. Besides the success and message strings, it has an entities
 * object grouping four sub-objects: ads, basic profile info, integral counts and recommended
 * gifts. Each field binds by its exact name to a JSON key, including spellings such as
 * hasFovarited and recommandedGifts, so renaming a field breaks the binding. Keys missing from the
 * response leave objects and strings null and ints 0.
 */
package com.prisadex.dodofans.model;

public class BrandsDetailResult {

	/**
	 * Declared before success and message; field order has no effect on Gson binding.
	 */
	private Entitis entities;
	private String success;
	private String message;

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
	 * Holds the four sub-objects. Any of them may be null when the server leaves out its key, so
	 * callers must check before chaining getters.
	 */
	public class Entitis {
		
		private Ads ads;
		private Basicinfo basicinfo;
		private Integral integral;
		private RecommandedGifts recommandedGifts;

		public RecommandedGifts getRecommandedGifts() {
			return recommandedGifts;
		}

		public void setRecommandedGifts(RecommandedGifts recommandedGifts) {
			this.recommandedGifts = recommandedGifts;
		}

		public Ads getAds() {
			return ads;
		}

		public void setAds(Ads ads) {
			this.ads = ads;
		}

		public Basicinfo getBasicinfo() {
			return basicinfo;
		}

		public void setBasicinfo(Basicinfo basicinfo) {
			this.basicinfo = basicinfo;
		}

		public Integral getIntegral() {
			return integral;
		}

		public void setIntegral(Integral integral) {
			this.integral = integral;
		}


		/**
		 * Profile fields and counters for one member. hasPraised, hasFovarited and isFans are
		 * declared as int, so they bind to JSON numbers rather than true or false.
		 */
		public class Basicinfo {

			private int dbCount;
			private int favoriteCount;
			private int fansCount;
			private String icon;
			private int level;
			private String levelName;
			private int memberId;
			private String nick;
			private int praiseCount;
			private int remarkCount;
			private int shareCount;
			private int visitedCount;
			/**
			 * The code here gives no meaning to the values of this or the next two flags; callers
			 * decide how to read them.
			 */
			private int hasPraised;
			private int hasFovarited;
			private int isFans;

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public int getVisitedCount() {
				return visitedCount;
			}

			public void setVisitedCount(int visitedCount) {
				this.visitedCount = visitedCount;
			}

			public int getLevel() {
				return level;
			}

			public void setLevel(int level) {
				this.level = level;
			}

			public int getHasFovarited() {
				return hasFovarited;
			}

			public void setHasFovarited(int hasFovarited) {
				this.hasFovarited = hasFovarited;
			}

			public int getHasPraised() {
				return hasPraised;
			}

			public void setHasPraised(int hasPraised) {
				this.hasPraised = hasPraised;
			}

			public int getShareCount() {
				return shareCount;
			}

			public void setShareCount(int shareCount) {
				this.shareCount = shareCount;
			}

			public int getPraiseCount() {
				return praiseCount;
			}

			public void setPraiseCount(int praiseCount) {
				this.praiseCount = praiseCount;
			}

			public int getIsFans() {
				return isFans;
			}

			public void setIsFans(int isFans) {
				this.isFans = isFans;
			}

			public int getFansCount() {
				return fansCount;
			}

			public void setFansCount(int fansCount) {
				this.fansCount = fansCount;
			}

			public String getNick() {
				return nick;
			}

			public void setNick(String nick) {
				this.nick = nick;
			}

			public int getDbCount() {
				return dbCount;
			}

			public void setDbCount(int dbCount) {
				this.dbCount = dbCount;
			}

			public int getFavoriteCount() {
				return favoriteCount;
			}

			public void setFavoriteCount(int favoriteCount) {
				this.favoriteCount = favoriteCount;
			}

			public int getMemberId() {
				return memberId;
			}

			public void setMemberId(int memberId) {
				this.memberId = memberId;
			}

			public String getLevelName() {
				return levelName;
			}

			public void setLevelName(String levelName) {
				this.levelName = levelName;
			}

			public int getRemarkCount() {
				return remarkCount;
			}

			public void setRemarkCount(int remarkCount) {
				this.remarkCount = remarkCount;
			}
		}

		/**
		 * The same giftCount and point pair as the Integral classes in the other gift results, but
		 * a separate type, so instances cannot be shared across those classes.
		 */
		public class Integral {

			private int giftCount;
			private int point;

			public int getGiftCount() {
				return giftCount;
			}

			public void setGiftCount(int giftCount) {
				this.giftCount = giftCount;
			}

			public int getPoint() {
				return point;
			}

			public void setPoint(int point) {
				this.point = point;
			}
		}
	}
}
