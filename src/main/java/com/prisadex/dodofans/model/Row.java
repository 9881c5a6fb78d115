/*
 * Holds one String, area, read and written through a getter and a setter.
 */
package com.prisadex.dodofans.model;

public class Row {

	private String area;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
