/*
 * Wraps the gifts received. Each row pairs the sender's memberId, nick and icon with the gift's
 * name, resource, quantity and creation date. All values are stored as given, with no totals or
 * checks computed here.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the gifts the user received.
 */
public class MyGiftListResult {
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
			/**
			 * The gift's resource, kept separate from the sender's icon, so the two must not be
			 * swapped when drawn.
			 */
			private String resource;
			private String giftName;
			/**
			 * An int, so an unset quantity reads as 0. Nothing prevents a negative value.
			 */
			private int quantity;
			/**
			 * Kept as text, so sorting by it is string ordering unless a caller parses it.
			 */
			private String createdDate;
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
			public String getResource() {
				return resource;
			}
			public void setResource(String resource) {
				this.resource = resource;
			}
			public String getGiftName() {
				return giftName;
			}
			public void setGiftName(String giftName) {
				this.giftName = giftName;
			}
			public int getQuantity() {
				return quantity;
			}
			public void setQuantity(int quantity) {
				this.quantity = quantity;
			}
			public String getCreatedDate() {
				return createdDate;
			}
			public void setCreatedDate(String createdDate) {
				this.createdDate = createdDate;
			}
		}
	}
}
