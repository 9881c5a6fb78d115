/*
 * Holds a parsed reply made of a success string and an entities wrapper whose rows list carries
 * one cover string per row.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class SubscriptionDetailsResult {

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

	/**
	 * Entitis and its Rows are inner, non-static classes, so creating one in code needs an
	 * enclosing instance, as in result.new Entitis().
	 */
	public class Entitis {

		private ArrayList<Rows> rows;

		public ArrayList<Rows> getRows() {
			return rows;
		}

		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {

			private String cover;

			public String getCover() {
				return cover;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}
		}
	}
}
