/*
 * Mirrors a reply whose entities wrapper holds a rows list, each Rows giving an int classId with
 * className and url strings; there is no success or message field here.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class SuperBabyTypeResult {

	private Entitis entities;

	public Entitis getEntities() {
		return entities;
	}

	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {

		private ArrayList<Rows> rows;

		public ArrayList<Rows> getRows() {
			return rows;
		}

		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		/**
		 * Rows is nested inside the inner class Entitis, so an instance needs an Entitis to
		 * enclose it.
		 */
		public class Rows {

			private int classId;
			private String className;
			private String url;

			public int getClassId() {
				return classId;
			}

			public void setClassId(int classId) {
				this.classId = classId;
			}

			public String getClassName() {
				return className;
			}

			public void setClassName(String className) {
				this.className = className;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}
		}
	}
}
