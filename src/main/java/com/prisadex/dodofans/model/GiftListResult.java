/*
 * Pairs success and message strings with an Entitis that lists Rows, one per gift kind, giving its
 * name, a resource string and two counts.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Gift kinds with their price in coins or quantity received. */
public class GiftListResult {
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

		/**
		 * Rows is an inner class of Entitis, itself inner to GiftListResult, so creating one needs
		 * both enclosing instances.
		 */
		public class Rows {
			private String giftName;
			private String resource;
			/**
			 * dfb and quantity are both ints defaulting to 0, so a row with only one of them set
			 * shows 0 for the other; code reading a row must know which of the two applies.
			 */
			private int dfb;
			private int quantity;
			public String getGiftName() {
				return giftName;
			}
			public void setGiftName(String giftName) {
				this.giftName = giftName;
			}
			public String getResource() {
				return resource;
			}
			public void setResource(String resource) {
				this.resource = resource;
			}
			public int getDfb() {
				return dfb;
			}
			public void setDfb(int dfb) {
				this.dfb = dfb;
			}
			public int getQuantity() {
				return quantity;
			}
			public void setQuantity(int quantity) {
				this.quantity = quantity;
			}
		}
	}
}
