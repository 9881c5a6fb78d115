/*
 * Holds success and message strings and an Entitis with a list of Rows; the list is returned by
 * reference and is null until setRows runs.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * 闪屏图片 (/app/guide): 每行以屏幕宽度 (如 "1080") 为键给出图片路径
 */
public class GuidePicResult {
	private String success;
	private String message;
	private Entitis entities;

	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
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

		/**
		 * Rows declares no fields or methods, so nothing can be read from a row through this
		 * class.
		 */
		public class Rows {
		}
	}
}
