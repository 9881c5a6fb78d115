/*
 * Gson reads the package list reply into a string success flag and entities, which holds the
 * DfbRow list.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** The coin packages offered for purchase. */
public class DfbListResult {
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
		/**
		 * Null when the reply has no rows key.
		 */
		private ArrayList<DfbRow> rows;
		public ArrayList<DfbRow> getRows() {
			return rows;
		}
		public void setRows(ArrayList<DfbRow> rows) {
			this.rows = rows;
		}
	}
}
