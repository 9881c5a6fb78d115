/*
 * Holds a success string and an Entitis whose rows list carries HdTypeRows subjects, each a class
 * id and name; the list is returned as stored and is null until set.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Activity subjects (/object/transform/1066). */
public class HdTypeResult {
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
		private ArrayList<HdTypeRows> rows;
		public ArrayList<HdTypeRows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<HdTypeRows> rows) {
			this.rows = rows;
		}
	}
}
