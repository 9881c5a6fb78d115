/*
 * Wraps a member list whose rows are Idols objects rather than a nested Rows class, so one list
 * type serves every member list this reply carries.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the member lists (idols, fans, friends) as Idols rows.
 */
public class MyIdolResult {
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
		 * The getter returns this list itself, not a copy. The list is null until set.
		 */
		private ArrayList<Idols> rows;
		public ArrayList<Idols> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Idols> rows) {
			this.rows = rows;
		}
	}
}
