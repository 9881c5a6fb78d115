/*
 * Holds a success string and an Entitis whose single list, named row rather than rows, carries Row
 * items; getRow returns that list itself, and null until setRow runs.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Areas that have activities (/activity/position). */
public class HdAreaResult {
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
		private ArrayList<Row> row;
		public ArrayList<Row> getRow() {
			return row;
		}
		public void setRow(ArrayList<Row> row) {
			this.row = row;
		}
	}
}
