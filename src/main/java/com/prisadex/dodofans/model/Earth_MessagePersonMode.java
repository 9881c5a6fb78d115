/*
 * Holds a success string and an Entities wrapper whose only content is a list of rows objects;
 * that list is returned as stored and is null until setRows is called.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Private message summaries (/message/shownew). */
public class Earth_MessagePersonMode {
	private String success;
	private Entities entities;
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public Entities getEntities() {
		return entities;
	}
	public void setEntities(Entities entities) {
		this.entities = entities;
	}

	public class Entities {
		private ArrayList<rows> rows;
		public ArrayList<rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<rows> rows) {
			this.rows = rows;
		}
	}
}
