/*
 * Holds a status and two channel lists, history and subs, each in its own wrapper. The two Rows
 * classes have the same five fields and accessors but are distinct types, so a history row cannot
 * be passed where a subs row is expected without copying its fields. Reading goes through
 * getEntities, then getHistory or getSubs, then getRows, and any link can be null because none is
 * set up front.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class SelfMediaSubResult {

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

		/**
		 * history and subs are separate fields; setting one leaves the other null.
		 */
		private History history;
		private Subs subs;

		public History getHistory() {
			return history;
		}

		public void setHistory(History history) {
			this.history = history;
		}

		public Subs getSubs() {
			return subs;
		}

		public void setSubs(Subs subs) {
			this.subs = subs;
		}

		public class History {

			private ArrayList<Rows> rows;

			public ArrayList<Rows> getRows() {
				return rows;
			}

			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			/**
			 * An inner class of History, so a new instance needs a History instance, as in
			 * history.new Rows().
			 */
			public class Rows {

				private int channelId;
				private String channelName;
				private String description;
				/**
				 * Named subsCount here, not subsedCount as in the search and recommended channel
				 * rows, so code shared across those rows must call the matching getter.
				 */
				private int subsCount;
				private String icon;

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

				public int getSubsCount() {
					return subsCount;
				}

				public void setSubsCount(int subsCount) {
					this.subsCount = subsCount;
				}

				public String getIcon() {
					return icon;
				}

				public void setIcon(String icon) {
					this.icon = icon;
				}
			}
		}

		public class Subs {

			private ArrayList<Rows> rows;

			public ArrayList<Rows> getRows() {
				return rows;
			}

			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			/**
			 * Has the same fields as History.Rows but is a separate type, so a change to one class
			 * does not carry over to the other.
			 */
			public class Rows {

				private int channelId;
				private String channelName;
				private String description;
				private int subsCount;
				private String icon;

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

				public int getSubsCount() {
					return subsCount;
				}

				public void setSubsCount(int subsCount) {
					this.subsCount = subsCount;
				}

				public String getIcon() {
					return icon;
				}

				public void setIcon(String icon) {
					this.icon = icon;
				}
			}
		}
	}
}
