/*
 * Mirrors a reply with success and message strings and an entities wrapper whose list field is
 * row. Each Rows describes an organization by int id, name, icon and introduction strings, an int
 * popularity, a double distance and two int flags. The class stores values only; any ordering or
 * filtering by distance or popularity is left to callers.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class YphResult {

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
		 * Named row, singular, with getRow and setRow, unlike the rows fields of the other results
		 * in this package.
		 */
		private ArrayList<Rows> row;

		public ArrayList<Rows> getRow() {
			return row;
		}

		public void setRow(ArrayList<Rows> row) {
			this.row = row;
		}

		public class Rows {

			private int organizationId;
			private String organizationName;
			private String icon;
			private String introduction;
			private int popularity;
			/**
			 * The only double among these fields; it is stored as given with no unit conversion or
			 * rounding.
			 */
			private double distance;
			/**
			 * isMine and isRecommanded are ints, not booleans; this class attaches no meaning to
			 * particular values.
			 */
			private int isMine;
			private int isRecommanded;

			public int getOrganizationId() {
				return organizationId;
			}

			public void setOrganizationId(int organizationId) {
				this.organizationId = organizationId;
			}

			public String getOrganizationName() {
				return organizationName;
			}

			public void setOrganizationName(String organizationName) {
				this.organizationName = organizationName;
			}

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public String getIntroduction() {
				return introduction;
			}

			public void setIntroduction(String introduction) {
				this.introduction = introduction;
			}

			public int getPopularity() {
				return popularity;
			}

			public void setPopularity(int popularity) {
				this.popularity = popularity;
			}

			public double getDistance() {
				return distance;
			}

			public void setDistance(double distance) {
				this.distance = distance;
			}

			public int getIsMine() {
				return isMine;
			}

			public void setIsMine(int isMine) {
				this.isMine = isMine;
			}

			public int getIsRecommanded() {
				return isRecommanded;
			}

			public void setIsRecommanded(int isRecommanded) {
				this.isRecommanded = isRecommanded;
			}
		}
	}
}
