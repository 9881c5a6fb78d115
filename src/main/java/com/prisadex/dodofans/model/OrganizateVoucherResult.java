/*
 * Holds one reply of an organization's vouchers: outer success and message, an Entitis with the
 * rows, and one Rows per voucher with id, value, price, valid period, scope, rules, use time and
 * the isPast flag. Accessors only store and return fields; Rows is an inner class of Entitis.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of an organization's vouchers; isPast 1 marks one still on sale.
 */
public class OrganizateVoucherResult {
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
		 * Returns the stored list, not a copy; null until setRows runs.
		 */
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			private int vouchersId;
			/**
			 * value and price are whole ints here, while MyOrderActivityMode keeps price as text,
			 * so moving a price between the two needs a conversion.
			 */
			private int value;
			private int price;
			/**
			 * Both times are raw text; nothing here parses or orders them.
			 */
			private String startTime;
			private String endTime;
			private String scope;
			private String useRules;
			private String useTime;
			/**
			 * Unset, this reads 0, which is not 1, so a row missing the flag reads as not on sale.
			 */
			private int isPast;
			public int getVouchersId() {
				return vouchersId;
			}
			public void setVouchersId(int vouchersId) {
				this.vouchersId = vouchersId;
			}
			public int getValue() {
				return value;
			}
			public void setValue(int value) {
				this.value = value;
			}
			public int getPrice() {
				return price;
			}
			public void setPrice(int price) {
				this.price = price;
			}
			public String getStartTime() {
				return startTime;
			}
			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}
			public String getEndTime() {
				return endTime;
			}
			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}
			public String getScope() {
				return scope;
			}
			public void setScope(String scope) {
				this.scope = scope;
			}
			public String getUseRules() {
				return useRules;
			}
			public void setUseRules(String useRules) {
				this.useRules = useRules;
			}
			public String getUseTime() {
				return useTime;
			}
			public void setUseTime(String useTime) {
				this.useTime = useTime;
			}
			public int getIsPast() {
				return isPast;
			}
			public void setIsPast(int isPast) {
				this.isPast = isPast;
			}
		}
	}
}
