/*
 * Gson reads the channel reply into entities, which holds the channel icon path and a list of
 * StarRows.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** A recommended channel (/recommanded/channel/{id}): its icon and star rows. */
public class ChannelResult {
	private Entitis entities;
	public Entitis getEntities() {
		return entities;
	}
	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {
		private String icon;
		/**
		 * rows is null, not empty, when the key is absent.
		 */
		private ArrayList<StarRows> rows;
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public ArrayList<StarRows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<StarRows> rows) {
			this.rows = rows;
		}
	}
}
