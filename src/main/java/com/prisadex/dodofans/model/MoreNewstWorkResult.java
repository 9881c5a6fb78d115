/*
 * Wraps the newest-works list. The outer object carries the success and message strings plus an
 * Entitis whose newestWorks list holds MoreWorkList items, the same item type the
 * recommended-works reply uses.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the "more newest works" list.
 */
public class MoreNewstWorkResult {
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
		 * Null until set. The getter hands back this list itself, so changes made through it show
		 * in the holder.
		 */
		private ArrayList<MoreWorkList> newestWorks;
		public ArrayList<MoreWorkList> getNewestWorks() {
			return newestWorks;
		}
		public void setNewestWorks(ArrayList<MoreWorkList> newestWorks) {
			this.newestWorks = newestWorks;
		}
	}
}
