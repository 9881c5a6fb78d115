/*
 * Wraps the recommended-works list. It has the same outer shape as the newest-works reply and uses
 * the same MoreWorkList items, so one renderer can draw either list.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the "more recommended works" list.
 */
public class MoreRecomendWorkResult {
	/**
	 * Held as a String, so an outcome test compares text rather than reading a boolean.
	 */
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
		 * Spelled recommendedworks, while the sister reply uses newestWorks. Code handling both
		 * lists must call getRecommendedworks and getNewestWorks by their exact names.
		 */
		private ArrayList<MoreWorkList> recommendedworks;
		public ArrayList<MoreWorkList> getRecommendedworks() {
			return recommendedworks;
		}
		public void setRecommendedworks(ArrayList<MoreWorkList> recommendedworks) {
			this.recommendedworks = recommendedworks;
		}
	}
}
