/*
 * Holds a success string and an Entitis that pairs one Detail, giving the activity name and
 * description, with a list of Images, each a resource string.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** Detail of an activity (/activity/detail/{id}). */
public class HuoDongDetailResult {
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
		private Detail detail;
		private ArrayList<Images> images;
		public Detail getDetail() {
			return detail;
		}
		public void setDetail(Detail detail) {
			this.detail = detail;
		}
		public ArrayList<Images> getImages() {
			return images;
		}
		public void setImages(ArrayList<Images> images) {
			this.images = images;
		}
	}

	/**
	 * Detail and Images are inner classes of HuoDongDetailResult itself, not of Entitis, so they
	 * are named HuoDongDetailResult.Detail and HuoDongDetailResult.Images and need an outer
	 * instance to be created with new.
	 */
	public class Detail {
		private String activityName;
		private String description;
		public String getActivityName() {
			return activityName;
		}
		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
	}

	public class Images {
		private String resource;
		public String getResource() {
			return resource;
		}
		public void setResource(String resource) {
			this.resource = resource;
		}
	}
}
