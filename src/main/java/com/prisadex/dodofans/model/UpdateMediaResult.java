/*
 * Mirrors a reply nested three levels deep: entities holds works, and works holds a rows list of
 * Rows. Each Rows gives an int worksId, name, cover, channelName and channelIcon strings, and an
 * int visitedCount.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class UpdateMediaResult {

	private Entitis entities;

	public Entitis getEntities() {
		return entities;
	}

	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {

		/**
		 * Null until setWorks is called, so getEntities().getWorks().getRows() needs a null check
		 * at each level when a reply lacks a part.
		 */
		private Works works;

		public Works getWorks() {
			return works;
		}

		public void setWorks(Works works) {
			this.works = works;
		}

		public class Works {

			private ArrayList<Rows> rows;

			public ArrayList<Rows> getRows() {
				return rows;
			}

			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}

			public class Rows {

				private int worksId;
				private String worksName;
				private String cover;
				private String channelName;
				private String channelIcon;
				/**
				 * visitedCount is an int and reads 0 when never set; values above
				 * Integer.MAX_VALUE cannot be held.
				 */
				private int visitedCount;

				public int getWorksId() {
					return worksId;
				}

				public void setWorksId(int worksId) {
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

				public String getChannelName() {
					return channelName;
				}

				public void setChannelName(String channelName) {
					this.channelName = channelName;
				}

				public String getChannelIcon() {
					return channelIcon;
				}

				public void setChannelIcon(String channelIcon) {
					this.channelIcon = channelIcon;
				}

				public int getVisitedCount() {
					return visitedCount;
				}

				public void setVisitedCount(int visitedCount) {
					this.visitedCount = visitedCount;
				}
			}
		}
	}
}
