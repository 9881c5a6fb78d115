/*
 * Holds one reply of a single order's detail; its Entitis wraps one Detail object rather than a
 * list. Detail keeps the activity and organization, contact and place, deadline, order number and
 * date, amounts, quantity, code, knowledge text and cover as one flat set of fields, and any field
 * not set keeps its default, null or 0. Accessors only store and return fields; Detail is an inner
 * class of Entitis.
 */
package com.prisadex.dodofans.model;

/**
 * Reply of one order's detail, for activity and voucher orders alike.
 */
public class OrderDetailResult {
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
		 * Null until setDetail runs, so reading a field needs getEntities and getDetail both to be
		 * non-null.
		 */
		private Detail detail;
		public Detail getDetail() {
			return detail;
		}
		public void setDetail(Detail detail) {
			this.detail = detail;
		}

		public class Detail {
			private int activityId;
			private String activityName;
			private int organizationId;
			private String organizationName;
			/**
			 * organizationAddress and adress are two separate fields; setting one leaves the other
			 * unchanged.
			 */
			private String organizationAddress;
			private String phone;
			private String adress;
			/**
			 * Kept as text; nothing here parses it or compares it with the current time.
			 */
			private String deadline;
			private String orderNo;
			private String orderDate;
			/**
			 * money and price are text while marketValue and quantity are ints, so a total needs
			 * price parsed first: "12.5" with quantity 2 gives 25.0.
			 */
			private String money;
			private String price;
			private int marketValue;
			/**
			 * Reads 0 when unset.
			 */
			private int quantity;
			private String code;
			private String knowledge;
			private String cover;
			public int getActivityId() {
				return activityId;
			}
			public void setActivityId(int activityId) {
				this.activityId = activityId;
			}
			public String getActivityName() {
				return activityName;
			}
			public void setActivityName(String activityName) {
				this.activityName = activityName;
			}
			public int getOrganizationId() {
				return organizationId;
			}
			public void setOrganizationId(int organizationId) {
				this.organizationId = organizationId;
			}
			public String getOrganizationName() {
				return organizationName;
			}
			public void setOrganizationName(String organizationName) {
				this.organizationName = organizationName;
			}
			public String getOrganizationAddress() {
				return organizationAddress;
			}
			public void setOrganizationAddress(String organizationAddress) {
				this.organizationAddress = organizationAddress;
			}
			public String getPhone() {
				return phone;
			}
			public void setPhone(String phone) {
				this.phone = phone;
			}
			public String getAdress() {
				return adress;
			}
			public void setAdress(String adress) {
				this.adress = adress;
			}
			public String getDeadline() {
				return deadline;
			}
			public void setDeadline(String deadline) {
				this.deadline = deadline;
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
			public String getMoney() {
				return money;
			}
			public void setMoney(String money) {
				this.money = money;
			}
			public String getPrice() {
				return price;
			}
			public void setPrice(String price) {
				this.price = price;
			}
			public int getMarketValue() {
				return marketValue;
			}
			public void setMarketValue(int marketValue) {
				this.marketValue = marketValue;
			}
			public int getQuantity() {
				return quantity;
			}
			public void setQuantity(int quantity) {
				this.quantity = quantity;
			}
			public String getCode() {
				return code;
			}
			public void setCode(String code) {
				this.code = code;
			}
			public String getKnowledge() {
				return knowledge;
			}
			public void setKnowledge(String knowledge) {
				this.knowledge = knowledge;
			}
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
		}
	}
}
