/*
 * Gson fills this reply from JSON by field name. entities holds total and the rows list, and each
 * row carries a work's id, name and cover path.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Works entered in an activity (/activity/selfmediaworks/{activityId}). */
public class ActivityWorksResult {
	private Entitis entities;
	public Entitis getEntities() {
		return entities;
	}
	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {
		/**
		 * total is a separate count from the server and may differ from rows.size(); a missing key
		 * leaves it at 0.
		 */
		private int total;
		private ArrayList<Rows> rows;
		public int getTotal() {
			return total;
		}
		public void setTotal(int total) {
			this.total = total;
		}
		public ArrayList<Rows> getRows() {
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			/**
			 * worksId is kept as a string, not a number, so it is compared as text.
			 */
			private String worksId;
			private String worksName;
			private String cover;
			public String getWorksId() {
				return worksId;
			}
			public void setWorksId(String worksId) {
				this.worksId = worksId;
			}
			public String getWorksName() {
				return worksName;
			}
			public void setWorksName(String worksName) {
				this.worksName = worksName;
			}
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
		}
	}
}
