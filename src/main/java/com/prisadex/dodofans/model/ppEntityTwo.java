/*
 * Bean holding an activity id and name, both as Strings, so the id is text here rather than a
 * number.
 */
package com.prisadex.dodofans.model;

public class ppEntityTwo {

	private String activityId;
	private String activityName;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
}
