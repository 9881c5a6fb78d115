/*
 * Holds one reply of the user's orders in three nested plain holders: the outer object with
 * success and message text, an Entitis holding the row list, and one Rows per order. Nothing is
 * computed here; each getter returns its field as stored and each setter stores its argument
 * unchanged. Entitis and Rows are non-static inner classes, so a Rows can only be built through an
 * existing Entitis, and an Entitis through an existing MyNewOrderResult.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the user's orders; action 10 marks an activity order, 0 a voucher order.
 */
public class MyNewOrderResult {
	/**
	 * Kept as text, not a boolean, so any test of the outcome is a string comparison.
	 */
	private String success;
	private String message;
	/**
	 * Null until setEntities runs, so getEntities can return null.
	 */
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
		 * Returns the stored list itself, not a copy, so changes made through it show in this
		 * object; null until setRows runs.
		 */
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			/**
			 * An int field that was never set reads 0, the same as the voucher code in the class
			 * comment, so a missing action looks like a voucher order.
			 */
			private int action;
			private int status;
			private String code;
			/**
			 * Both dates are raw strings; nothing here parses them or checks that fromDate comes
			 * before expiredDate.
			 */
			private String fromDate;
			private String expiredDate;
			/**
			 * marketValue is a whole int while money is text, so comparing or adding the two means
			 * parsing money first.
			 */
			private int marketValue;
			private String knowledge;
			private int organizationId;
			private String cover;
			private String money;
			private String orderNo;
			private String orderDate;
			private String activityName;
			private int activityId;
			public int getAction() {
				return action;
			}
			public void setAction(int action) {
				this.action = action;
			}
			public int getStatus() {
				return status;
			}
			public void setStatus(int status) {
				this.status = status;
			}
			public String getCode() {
				return code;
			}
			public void setCode(String code) {
				this.code = code;
			}
			public String getFromDate() {
				return fromDate;
			}
			public void setFromDate(String fromDate) {
				this.fromDate = fromDate;
			}
			public String getExpiredDate() {
				return expiredDate;
			}
			public void setExpiredDate(String expiredDate) {
				this.expiredDate = expiredDate;
			}
			public int getMarketValue() {
				return marketValue;
			}
			public void setMarketValue(int marketValue) {
				this.marketValue = marketValue;
			}
			public String getKnowledge() {
				return knowledge;
			}
			public void setKnowledge(String knowledge) {
				this.knowledge = knowledge;
			}
			public int getOrganizationId() {
				return organizationId;
			}
			public void setOrganizationId(int organizationId) {
				this.organizationId = organizationId;
			}
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
			public String getMoney() {
				return money;
			}
			public void setMoney(String money) {
				this.money = money;
			}
			public String getOrderNo() {
				return orderNo;
			}
			public void setOrderNo(String orderNo) {
				this.orderNo = orderNo;
			}
			public String getOrderDate() {
				return orderDate;
			}
			public void setOrderDate(String orderDate) {
				this.orderDate = orderDate;
			}
			public String getActivityName() {
				return activityName;
			}
			public void setActivityName(String activityName) {
				this.activityName = activityName;
			}
			public int getActivityId() {
				return activityId;
			}
			public void setActivityId(int activityId) {
				this.activityId = activityId;
			}
		}
	}
}
