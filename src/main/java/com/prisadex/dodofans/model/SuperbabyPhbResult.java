/*
 * Mirrors a reply with success and message strings plus an entities wrapper that carries both a
 * rows list and a single member. Rows and Member hold the same six fields, ending in a works
 * object, and each works object in turn lists Works.Rows entries that hold only a worksName. The
 * fields are filled, then read back through the getters; nothing is computed.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class SuperbabyPhbResult {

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

		private ArrayList<Rows> rows;
		/**
		 * A separate object from the rows list; nothing here links it to any entry of rows.
		 */
		private Member member;

		public ArrayList<Rows> getRows() {
			return rows;
		}

		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public Member getMember() {
			return member;
		}

		public void setMember(Member member) {
			this.member = member;
		}

		public class Rows {

			private int memberId;
			private String nick;
			private String icon;
			/**
			 * rank is an int and reads 0 when it was never set.
			 */
			private int rank;
			private int votedCount;
			/**
			 * The type is Entitis.Works, so each entry nests its own list of work names.
			 */
			private Works works;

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

			public int getVotedCount() {
				return votedCount;
			}

			public void setVotedCount(int votedCount) {
				this.votedCount = votedCount;
			}

			public Works getWorks() {
				return works;
			}

			public void setWorks(Works works) {
				this.works = works;
			}
		}

		/**
		 * Same fields as Entitis.Rows but a distinct class, so values cannot be assigned from one
		 * to the other without copying field by field.
		 */
		public class Member {

			private int memberId;
			private String nick;
			private String icon;
			private int rank;
			private int votedCount;
			private Works works;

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

			public int getVotedCount() {
				return votedCount;
			}

			public void setVotedCount(int votedCount) {
				this.votedCount = votedCount;
			}

			public Works getWorks() {
				return works;
			}

			public void setWorks(Works works) {
				this.works = works;
			}
		}

		public class Works {

			/**
			 * Inside Works the name Rows means Works.Rows, which shadows Entitis.Rows, so this
			 * list holds only worksName entries.
			 */
			private ArrayList<Rows> rows;

			public ArrayList<Rows> getRows() {
				return rows;
			}

			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			public class Rows {

				private String worksName;

				public String getWorksName() {
					return worksName;
				}

				public void setWorksName(String worksName) {
					this.worksName = worksName;
				}
			}
		}
	}
}
