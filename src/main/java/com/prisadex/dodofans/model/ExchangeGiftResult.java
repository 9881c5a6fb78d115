/*
 * Gson target for a response whose entities object holds an integral pair (giftCount and point)
 * and an exchangable list of gift rows. Each row carries giftId, resource, giftName and point.
 * Field names must match the JSON keys exactly; missing keys leave objects, lists and strings null
 * and ints 0.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class ExchangeGiftResult {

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
	 * Either member may be null if its key is absent from the response.
	 */
	public class Entitis {

		private Integral integral;
		private Exchangable exchangable;

		public Integral getIntegral() {
			return integral;
		}

		public void setIntegral(Integral integral) {
			this.integral = integral;
		}

		public Exchangable getExchangable() {
			return exchangable;
		}

		public void setExchangable(Exchangable exchangable) {
			this.exchangable = exchangable;
		}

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

		public class Exchangable {

			/**
			 * Read separately from rows, so it need not equal rows.size().
			 */
			private int total;
			/**
			 * Null when the JSON has no rows key, and empty when the key holds an empty array.
			 */
			private ArrayList<Rows> rows;

			public int getTotal() {
				return total;
			}

			public void setTotal(int total) {
				this.total = total;
			}

			public ArrayList<Rows> getRows() {
				return rows;
			}

			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			/**
			 * Same four fields as the standalone GiftTypeRows, but a separate inner type, so its
			 * instances are not GiftTypeRows.
			 */
			public class Rows {

				private int giftId;
				private String resource;
				private String giftName;
				private int point;

				public int getGiftId() {
					return giftId;
				}

				public void setGiftId(int giftId) {
					this.giftId = giftId;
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

				public int getPoint() {
					return point;
				}

				public void setPoint(int point) {
					this.point = point;
				}
			}
		}
	}
}
