/*
 * Mirrors a reply whose entities wrapper holds three independent sections: activities, selfMedia
 * and specialChannel. Each section has an int total and its own rows list, and each declares its
 * own nested Rows class with different fields, so rows from one section cannot go into another's
 * list. The classes only store values; nothing checks that the parts agree.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class SyDaoHangResult {

	private Entitis entities;

	public Entitis getEntities() {
		return entities;
	}

	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {

		private Activities activities;
		private SelfMedia selfMedia;
		/**
		 * The field and its accessors are spelled specialChannel while the type is SpecalChannel;
		 * both names must be used as written.
		 */
		private SpecalChannel specialChannel;

		public Activities getActivities() {
			return activities;
		}

		public void setActivities(Activities activities) {
			this.activities = activities;
		}

		public SelfMedia getSelfMedia() {
			return selfMedia;
		}

		public void setSelfMedia(SelfMedia selfMedia) {
			this.selfMedia = selfMedia;
		}

		public SpecalChannel getSpecialChannel() {
			return specialChannel;
		}

		public void setSpecialChannel(SpecalChannel specialChannel) {
			this.specialChannel = specialChannel;
		}

		public class Activities {

			/**
			 * total is stored apart from rows and is never derived from rows.size(), so the two
			 * can differ and callers must pick the one they need.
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
				 * activityId is an int here, while ppEntityTwo keeps its activityId as a String.
				 */
				private int activityId;
				private String activityName;
				private String icon;

				public int getActivityId() {
					return activityId;
				}

				public void setActivityId(int activityId) {
					this.activityId = activityId;
				}

				public String getActivityName() {
					return activityName;
				}

				public void setActivityName(String activityName) {
					this.activityName = activityName;
				}

				public String getIcon() {
					return icon;
				}

				public void setIcon(String icon) {
					this.icon = icon;
				}
			}
		}

		public class SelfMedia {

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

			/**
			 * Each section's Rows is a different type: this one holds classId, className and icon,
			 * activities rows hold activityId, activityName and icon, and specialChannel rows hold
			 * channelName and icon.
			 */
			public class Rows {

				private int classId;
				private String className;
				private String icon;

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

				public String getIcon() {
					return icon;
				}

				public void setIcon(String icon) {
					this.icon = icon;
				}
			}
		}

		public class SpecalChannel {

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
				 * These rows carry no numeric id, only a name and an icon.
				 */
				private String channelName;
				private String icon;

				public String getChannelName() {
					return channelName;
				}

				public void setChannelName(String channelName) {
					this.channelName = channelName;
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
