/*
 * Holds a status, a message and a list of channel rows, each with an id, name, description, icon,
 * a subsedCount and an int hasSubsed. The row fields match SearchResult's channel rows, but here
 * every field also has a setter, so rows can be built or changed in full.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class SelfRecommendedResult {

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

		public class Rows {

			private int channelId;
			private String channelName;
			private String description;
			private String icon;
			/**
			 * Like the other int fields here, an unset count reads as 0.
			 */
			private int subsedCount;
			/**
			 * Has a setter, so the flag on a row already held can be changed in place; the class
			 * puts no range on its value.
			 */
			private int hasSubsed;

			public int getChannelId() {
				return channelId;
			}

			public void setChannelId(int channelId) {
				this.channelId = channelId;
			}

			public String getChannelName() {
				return channelName;
			}

			public void setChannelName(String channelName) {
				this.channelName = channelName;
			}

			public String getDescription() {
				return description;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public int getSubsedCount() {
				return subsedCount;
			}

			public void setSubsedCount(int subsedCount) {
				this.subsedCount = subsedCount;
			}

			public int getHasSubsed() {
				return hasSubsed;
			}

			public void setHasSubsed(int hasSubsed) {
				this.hasSubsed = hasSubsed;
			}
		}
	}
}
