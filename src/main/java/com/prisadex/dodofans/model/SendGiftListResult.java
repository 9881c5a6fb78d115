/*
 * Holds a status, a message and a list of member rows, each with an id, nick, icon, level and
 * level icon plus quantity, dfb and rank ints.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class SendGiftListResult {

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
			private int level;
			/**
			 * levelIcon is a String kept apart from level; the class keeps no link between the
			 * two.
			 */
			private String levelIcon;
			/**
			 * quantity, dfb and rank are plain ints with no checks, so negative values, or zeros
			 * from fields that were never set, pass through as they are.
			 */
			private int quantity;
			private int dfb;
			/**
			 * rank is stored on each row and not derived from list position; nothing ties row
			 * order to rank, so the row at index 0 may hold rank 3.
			 */
			private int rank;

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

			public int getLevel() {
				return level;
			}

			public void setLevel(int level) {
				this.level = level;
			}

			public String getLevelIcon() {
				return levelIcon;
			}

			public void setLevelIcon(String levelIcon) {
				this.levelIcon = levelIcon;
			}

			public int getQuantity() {
				return quantity;
			}

			public void setQuantity(int quantity) {
				this.quantity = quantity;
			}

			public int getDfb() {
				return dfb;
			}

			public void setDfb(int dfb) {
				this.dfb = dfb;
			}

			public int getRank() {
				return rank;
			}

			public void setRank(int rank) {
				this.rank = rank;
			}
		}
	}
}
