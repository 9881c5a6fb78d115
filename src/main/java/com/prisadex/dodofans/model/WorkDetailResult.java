/*
 * Mirrors a detail reply: a success string and an entities wrapper holding one owner and one works
 * object. Owner carries nick and icon strings with int fansCount and visitedCount; Works carries
 * worksName, description and cover strings. Unlike the list results, neither part holds a rows
 * list.
 */
package com.prisadex.dodofans.model;

public class WorkDetailResult {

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
		 * owner and works are set independently, so either may be null while the other is present.
		 */
		private Owner owner;
		private Works works;

		public Owner getOwner() {
			return owner;
		}

		public void setOwner(Owner owner) {
			this.owner = owner;
		}

		public Works getWorks() {
			return works;
		}

		public void setWorks(Works works) {
			this.works = works;
		}

		public class Owner {

			private String nick;
			private String icon;
			/**
			 * Counts are ints that read 0 when never set, so 0 and missing look alike.
			 */
			private int fansCount;
			private int visitedCount;

			public String getNick() {
				return nick;
			}

			public void setNick(String nick) {
				this.nick = nick;
			}

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public int getFansCount() {
				return fansCount;
			}

			public void setFansCount(int fansCount) {
				this.fansCount = fansCount;
			}

			public int getVisitedCount() {
				return visitedCount;
			}

			public void setVisitedCount(int visitedCount) {
				this.visitedCount = visitedCount;
			}
		}

		/**
		 * This Works is WorkDetailResult.Entitis.Works, a different type from the Works classes of
		 * other results that share the simple name.
		 */
		public class Works {

			private String worksName;
			private String description;
			private String cover;

			public String getWorksName() {
				return worksName;
			}

			public void setWorksName(String worksName) {
				this.worksName = worksName;
			}

			public String getDescription() {
				return description;
			}

			public void setDescription(String description) {
				this.description = description;
			}

			public String getCover() {
				return cover;
			}

			public void setCover(String cover) {
				this.cover = cover;
			}
		}

		public class Statistics {

			public class Rows {
			}
		}
	}
}
