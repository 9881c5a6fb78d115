/*
 * Mirrors a reply whose entities wrapper holds a rows list of top-level TypeRows, each an int
 * objId with an objName.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class YphCityResult {

	private Entitis entities;

	public Entitis getEntities() {
		return entities;
	}

	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {

		private ArrayList<TypeRows> rows;

		public ArrayList<TypeRows> getRows() {
			return rows;
		}

		public void setRows(ArrayList<TypeRows> rows) {
			this.rows = rows;
		}
	}
}
