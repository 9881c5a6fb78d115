/*
 * Gson maps the reply by field name into success, a total count and a list of CommentRows.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** A page of comments (/member/remarks/...), hot or all. */
public class AllCommentResult {
	/**
	 * success is a string, so callers compare it as text; a missing key leaves it null.
	 */
	private String success;
	private Entitis entities;
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public Entitis getEntities() {
		return entities;
	}
	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {
		private int total;
		/**
		 * A missing rows key leaves this list null, not empty.
		 */
		private ArrayList<CommentRows> rows;
		public int getTotal() {
			return total;
		}
		public void setTotal(int total) {
			this.total = total;
		}
		public ArrayList<CommentRows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<CommentRows> rows) {
			this.rows = rows;
		}
	}
}
