/*
 * Mutable pair of counters, a point total and a gift count, both starting at zero and set without
 * checks.
 */
package com.prisadex.dodofans.model;

public class Integral {

	private int point;// 积分
	private int giftCount;// 送出的礼物数

	public int getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

}
