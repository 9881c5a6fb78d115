/*
 * Holds one reply of explore page banners: outer success and message, an Entitis with the rows,
 * and one Rows per banner with an image url, an action string, a link url and a reference id.
 * Accessors only store and return fields.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the explore page banners; action is "superbaby", "link" or "activity".
 */
public class NewBannerResult {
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
			// Returns the stored list, not a copy; null until setRows runs.
			return rows;
		}
		public void setRows(ArrayList<Rows> rows) {
			this.rows = rows;
		}

		public class Rows {
			private String url;
			/**
			 * Text, so it is matched by string equality; a null action equals none of the values
			 * in the class comment.
			 */
			private String action;
			/**
			 * Both url and linkUrl are plain strings; nothing here checks them.
			 */
			private String linkUrl;
			/**
			 * Reads 0 when unset.
			 */
			private int refId;
			public String getUrl() {
				return url;
			}
			public void setUrl(String url) {
				this.url = url;
			}
			public String getAction() {
				return action;
			}
			public void setAction(String action) {
				this.action = action;
			}
			public String getLinkUrl() {
				return linkUrl;
			}
			public void setLinkUrl(String linkUrl) {
				this.linkUrl = linkUrl;
			}
			public int getRefId() {
				return refId;
			}
			public void setRefId(int refId) {
				this.refId = refId;
			}
		}
	}
}
