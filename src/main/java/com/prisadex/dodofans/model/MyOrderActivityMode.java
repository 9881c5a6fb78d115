/*
 * Holds one reply of the user's vouchers: the outer object carries success and message, an
 * Entities holds the voucher list, and each Vouchers holds one voucher's fields, every one of them
 * a String. Nothing is computed; the accessors only read and write fields. Vouchers is an inner
 * class of Entities, so each voucher needs an Entities instance to exist.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the user's vouchers; price and status come as text.
 */
public class MyOrderActivityMode {
	/**
	 * These two fields are public, so code can read or set them directly as well as through the
	 * accessors; both paths touch the same field.
	 */
	public String success;
	public String message;
	private Entities entities;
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
	public Entities getEntities() {
		return entities;
	}
	public void setEntities(Entities entities) {
		this.entities = entities;
	}

	public class Entities {
		private ArrayList<Vouchers> vouchers;
		/**
		 * Returns the stored list, not a copy; null until setVouchers runs.
		 */
		public ArrayList<Vouchers> getVouchers() {
			return vouchers;
		}
		public void setVouchers(ArrayList<Vouchers> vouchers) {
			this.vouchers = vouchers;
		}

		public class Vouchers {
			private String name;
			/**
			 * Price is text, so arithmetic or sorting by amount needs parsing first; as strings,
			 * "10" sorts before "9".
			 */
			private String price;
			private String scope;
			private String starttime;
			private String endtime;
			private String usetime;
			private String cdkey;
			private String userules;
			/**
			 * Status is text too, so it is matched as a string rather than a number.
			 */
			private String status;
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public String getPrice() {
				return price;
			}
			public void setPrice(String price) {
				this.price = price;
			}
			public String getScope() {
				return scope;
			}
			public void setScope(String scope) {
				this.scope = scope;
			}
			public String getStarttime() {
				return starttime;
			}
			public void setStarttime(String starttime) {
				this.starttime = starttime;
			}
			public String getEndtime() {
				return endtime;
			}
			public void setEndtime(String endtime) {
				this.endtime = endtime;
			}
			public String getUsetime() {
				return usetime;
			}
			public void setUsetime(String usetime) {
				this.usetime = usetime;
			}
			public String getCdkey() {
				return cdkey;
			}
			public void setCdkey(String cdkey) {
				this.cdkey = cdkey;
			}
			public String getUserules() {
				return userules;
			}
			public void setUserules(String userules) {
				this.userules = userules;
			}
			public String getStatus() {
				return status;
			}
			public void setStatus(String status) {
				this.status = status;
			}
		}
	}
}
