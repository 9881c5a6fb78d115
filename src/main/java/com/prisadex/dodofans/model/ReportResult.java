/*
 * Wraps a list of rows, each with an int id, a cover, a title and content text; unlike the results
 * around it, it has no success or message field.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class ReportResult {

	private Entitis entities;

	public Entitis getEntities() {
		return entities;
	}

	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {

		/**
		 * Null until setRows runs, so callers check it before looping; each Rows instance also
		 * needs an Entitis instance to be created.
		 */
		private ArrayList<Rows> rows;

		public ArrayList<Rows> getRows() {
			return rows;
		}

		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			/**
			 * An unset reportId reads as 0, the same value as a real id of zero.
			 */
			private int reportId;
			private String cover;
			private String title;
			private String content;

			public int getReportId() {
				return reportId;
			}

			public void setReportId(int reportId) {
				this.reportId = reportId;
			}

			public String getCover() {
				return cover;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}
		}
	}
}
