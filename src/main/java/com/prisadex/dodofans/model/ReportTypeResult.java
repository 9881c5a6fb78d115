/*
 * Holds a status string and a list of rows, each pairing an int classId with a className, with no
 * message field.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class ReportTypeResult {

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

		private ArrayList<Rows> rows;

		public ArrayList<Rows> getRows() {
			return rows;
		}

		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			/**
			 * classId is an int, so an unset value reads as 0, the same as a real id of zero.
			 */
			private int classId;
			private String className;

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
		}
	}
}
