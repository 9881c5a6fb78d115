/*
 * Holds a status, a message and an Entitis with three parts: one Member summary, a Gift list and a
 * Stars list. Unlike the other results here, Member, Gift and Stars are inner classes of
 * StarListResult itself and not of Entitis, so building one needs a StarListResult instance, as in
 * result.new Member(). Gift and Stars each hold their own Rows type: Gift rows carry one String,
 * resoruce, and Stars rows carry member data with a fans count, a rank and two int flags.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class StarListResult {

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
		 * A single Member, not a list, so this part holds one set of nick, icon, fans count, rank
		 * and ratio.
		 */
		private Member member;
		private Gift gift;
		private Stars stars;

		public Member getMember() {
			return member;
		}

		public void setMember(Member member) {
			this.member = member;
		}

		public Gift getGift() {
			return gift;
		}

		public void setGift(Gift gift) {
			this.gift = gift;
		}

		public Stars getStars() {
			return stars;
		}

		public void setStars(Stars stars) {
			this.stars = stars;
		}
	}

	public class Member {

		private String nick;
		private String icon;
		private int fansCount;
		private int rank;
		/**
		 * ratio is a String, so any numeric use needs parsing, and the class does no format check.
		 */
		private String ratio;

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

		public int getFansCount() {
			return fansCount;
		}

		public void setFansCount(int fansCount) {
			this.fansCount = fansCount;
		}

		public int getRank() {
			return rank;
		}

		public void setRank(int rank) {
			this.rank = rank;
		}

		public String getRatio() {
			return ratio;
		}

		public void setRatio(String ratio) {
			this.ratio = ratio;
		}
	}

	public class Gift {

		private ArrayList<Rows> rows;

		public ArrayList<Rows> getRows() {
			return rows;
		}

		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {

			/**
			 * Spelled resoruce in the field and in both accessors, so code reading it must call
			 * getResoruce.
			 */
			private String resoruce;

			public String getResoruce() {
				return resoruce;
			}

			public void setResoruce(String resoruce) {
				this.resoruce = resoruce;
			}
		}
	}

	public class Stars {

		private ArrayList<Rows> rows;

		public ArrayList<Rows> getRows() {
			return rows;
		}

		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {

			private int memberId;
			private String nick;
			private String icon;
			private int fansCount;
			private int rank;
			private int isFans;
			/**
			 * hasSigned and isFans are ints with setters, so a Stars row's flags can be changed in
			 * place; no range is enforced.
			 */
			private int hasSigned;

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

			public int getFansCount() {
				return fansCount;
			}

			public void setFansCount(int fansCount) {
				this.fansCount = fansCount;
			}

			public int getRank() {
				return rank;
			}

			public void setRank(int rank) {
				this.rank = rank;
			}

			public int getIsFans() {
				return isFans;
			}

			public void setIsFans(int isFans) {
				this.isFans = isFans;
			}

			public int getHasSigned() {
				return hasSigned;
			}

			public void setHasSigned(int hasSigned) {
				this.hasSigned = hasSigned;
			}
		}
	}
}
