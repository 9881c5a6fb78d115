/*
 * Flat gift row with an id, a resource string, a name and a point value. It repeats the fields of
 * the nested Rows classes in the gift results as a top-level type that can be built without an
 * enclosing instance.
 */
package com.prisadex.dodofans.model;

public class GiftTypeRows {

	private int giftId;
	private String resource;
	private String giftName;
	private int point;

	public int getGiftId() {
		return giftId;
	}

	public void setGiftId(int giftId) {
		this.giftId = giftId;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getGiftName() {
		return giftName;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
