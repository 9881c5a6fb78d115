/*
 * Holds a status, a message and a list of rows, each with an order number, a money amount and an
 * order date.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class RechargeRecordResult {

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
			/**
			 * Rows has getters but no setters, and nothing in the class assigns these fields, so
			 * they keep their default null unless set from outside the class's own code, such as
			 * by reflection.
			 */
			private String orderNo;
			/**
			 * money is a String, so any arithmetic on it needs parsing first.
			 */
			private String money;
			private String orderDate;
			public String getOrderNo() {
				return orderNo;
			}
			public String getMoney() {
				return money;
			}
			public String getOrderDate() {
				return orderDate;
			}
		}
	}
}
