/*
 * Gson maps the reply by field name into entities: the classification icon, a total count, and
 * rows of work name and cover path.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Works of a channel classification (/nav/works/classify/{id}). */
public class ClassifyResult {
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
		 * total comes from the server apart from rows.size(), and it stays 0 when absent.
		 */
		private int total;
		private ArrayList<Rows> rows;
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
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

		/**
		 * Each row holds only a name and a cover; unlike ActivityWorksResult rows, it has no works
		 * id.
		 */
		public class Rows {
			private String worksName;
			private String cover;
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
