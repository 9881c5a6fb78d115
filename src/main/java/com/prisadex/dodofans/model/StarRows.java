/*
 * Holds a cover and a works name as two Strings with getters and setters, standing on its own
 * outside any result wrapper.
 */
package com.prisadex.dodofans.model;

public class StarRows {

	private String cover;
	private String worksName;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getWorksName() {
		return worksName;
	}

	public void setWorksName(String worksName) {
		this.worksName = worksName;
	}
}
