/*
 * Plain holder for one message row: title, time, content, image and count strings, plus a
 * xuanzhong flag that defaults to false.
 */
package com.prisadex.dodofans.model;

public class Earth_personMessagemode{

	/**
	 * These fields are public, so callers can bypass the getters and setters.
	 */
	public String title;
	public String title_time;
	public String title_conten;
	public String title_image;
	public String title_count;
	private boolean xuanzhong = false;
	
	/**
	 * Leaves every string null and xuanzhong false.
	 */
	public Earth_personMessagemode() {
		super();
	}
	public Earth_personMessagemode(String title, String title_time,
			String title_conten, String title_image, String title_count,boolean xuanzhong) {
		super();
		this.title = title;
		this.title_time = title_time;
		this.title_conten = title_conten;
		this.title_image = title_image;
		this.title_count = title_count;
		this.xuanzhong = xuanzhong;
	}
	public boolean isXuanzhong() {
		return xuanzhong;
	}
	public void setXuanzhong(boolean xuanzhong) {
		this.xuanzhong = xuanzhong;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle_time() {
		return title_time;
	}
	public void setTitle_time(String title_time) {
		this.title_time = title_time;
	}
	public String getTitle_conten() {
		return title_conten;
	}
	public void setTitle_conten(String title_conten) {
		this.title_conten = title_conten;
	}
	public String getTitle_image() {
		return title_image;
	}
	public void setTitle_image(String title_image) {
		this.title_image = title_image;
	}
	public String getTitle_count() {
		return title_count;
	}
	public void setTitle_count(String title_count) {
		this.title_count = title_count;
	}
	@Override
	public String toString() {
		// The text starts with "Earth_personMessage", not the class name, and leaves out
		// xuanzhong.
		return "Earth_personMessage [title=" + title + ", title_time=" + title_time
				+ ", title_conten=" + title_conten + ", title_image=" + title_image
				+ ", title_count=" + title_count + "]";
	}
}
