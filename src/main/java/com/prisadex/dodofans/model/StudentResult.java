/*
 * Holds a status, a message and one profile under entities. Unlike most results here, rows is a
 * single Rows object, not a list, and inside it sit a Base with profile fields and a list of
 * SelfMediaWorksModel works. Reading a work's data goes through getEntities, getRows and
 * getSelfMediaWorks and then the list, and every link starts null. Base and SelfMediaWorksModel
 * are inner classes of Rows, so creating either needs a Rows instance, which in turn needs an
 * Entitis.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class StudentResult {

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

		/**
		 * A single Rows object although the name is plural, so calling code cannot iterate it.
		 */
		private Rows rows;

		public Rows getRows() {
			return rows;
		}

		public void setRows(Rows rows) {
			this.rows = rows;
		}

		public class Rows {

			private Base base;
			/**
			 * Null until setSelfMediaWorks runs, so callers check it before looping.
			 */
			private ArrayList<SelfMediaWorksModel> selfMediaWorks;

			public Base getBase() {
				return base;
			}

			public void setBase(Base base) {
				this.base = base;
			}

			public ArrayList<SelfMediaWorksModel> getSelfMediaWorks() {
				return selfMediaWorks;
			}

			public void setSelfMediaWorks(ArrayList<SelfMediaWorksModel> selfMediaWorks) {
				this.selfMediaWorks = selfMediaWorks;
			}

			public class Base {

				private String nickName;
				private String icon;
				private String background;
				private int fansCount;
				/**
				 * Base and SelfMediaWorksModel each have their own popularity int on separate
				 * objects, so one value does not feed the other.
				 */
				private int popularity;
				/**
				 * isFocus is an int with a setter, so the flag can be changed in place after the
				 * reply is read; no range is enforced.
				 */
				private int isFocus;

				public String getNickName() {
					return nickName;
				}

				public void setNickName(String nickName) {
					this.nickName = nickName;
				}

				public String getIcon() {
					return icon;
				}

				public void setIcon(String icon) {
					this.icon = icon;
				}

				public String getBackground() {
					return background;
				}

				public void setBackground(String background) {
					this.background = background;
				}

				public int getFansCount() {
					return fansCount;
				}

				public void setFansCount(int fansCount) {
					this.fansCount = fansCount;
				}

				public int getPopularity() {
					return popularity;
				}

				public void setPopularity(int popularity) {
					this.popularity = popularity;
				}

				public int getIsFocus() {
					return isFocus;
				}

				public void setIsFocus(int isFocus) {
					this.isFocus = isFocus;
				}
			}

			public class SelfMediaWorksModel {

				private int worksId;
				private String worksName;
				private String cover;
				private int popularity;
				private int playCount;
				/**
				 * createdDate is kept as a String with no parsing, like the other dates in these
				 * results.
				 */
				private String createdDate;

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

				public int getPopularity() {
					return popularity;
				}

				public void setPopularity(int popularity) {
					this.popularity = popularity;
				}

				public int getPlayCount() {
					return playCount;
				}

				public void setPlayCount(int playCount) {
					this.playCount = playCount;
				}

				public String getCreatedDate() {
					return createdDate;
				}

				public void setCreatedDate(String createdDate) {
					this.createdDate = createdDate;
				}
			}
		}
	}
}
