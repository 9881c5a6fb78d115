/*
 * Holds a success text, a message text and an Entitis record with an organization's id,
 * popularity, name and icon. It only stores values through getters and setters.
 */
package com.prisadex.dodofans.model;

public class OrganizateHeaderResult {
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


	/**
	 * Inner class that needs an enclosing OrganizateHeaderResult to be constructed; its ints read
	 * 0 and its strings null until set.
	 */
	public class Entitis {
		private int organizationId;
		private int popularity;
		private String organizationName;
		private String icon;

		public int getOrganizationId() {
			return organizationId;
		}
		public void setOrganizationId(int organizationId) {
			this.organizationId = organizationId;
		}
		public int getPopularity() {
			return popularity;
		}
		public void setPopularity(int popularity) {
			this.popularity = popularity;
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


	}
}
