/*
 * Holds success and message strings with an Entitis that carries the page head fields directly:
 * name, theme, icon and an enrolled flag.
 */
package com.prisadex.dodofans.model;

/** Head of an activity page (/activity/head/v30/{id}). */
public class HdTopResult {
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
	 * Entitis is a non-static inner class, so new Entitis needs an HdTopResult instance.
	 */
	public class Entitis {
		private String activityName;
		private String activityTheme;
		private String icon;
		/**
		 * hasEnrolled is an int, not a boolean, and starts at 0 until set; any int is stored, so
		 * readers decide which values count as enrolled.
		 */
		private int hasEnrolled;
		public String getActivityName() {
			return activityName;
		}
		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}
		public String getActivityTheme() {
			return activityTheme;
		}
		public void setActivityTheme(String activityTheme) {
			this.activityTheme = activityTheme;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public int getHasEnrolled() {
			return hasEnrolled;
		}
		public void setHasEnrolled(int hasEnrolled) {
			this.hasEnrolled = hasEnrolled;
		}
	}
}
