/*
 * Holds one channel entry as an icon, a name and an id, all kept as strings.
 */
package com.prisadex.dodofans.model;

/**
 * One channel row on the "my" page.
 */
public class MyEntity {
	private String icon;
	private String channelName;
	/**
	 * A String rather than an int, so comparing it with numeric ids needs a conversion.
	 */
	private String channelId;
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
}
