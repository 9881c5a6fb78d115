package com.prisadex.dodofans.model;

import java.io.Serializable;

public class SubscriptionDetailsEntity implements Serializable{

	/**
	 * Changing this value makes instances serialized before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -1033593694259868955L;
	
	private int hasSubsed;
	
	private String icon;
	
	private int subsedCount;
	
	private String description;
	
	private String channelName;
	
	/**
	 * channelId is a String, unlike the int ids used in the result models.
	 */
	private String channelId;
	
	public SubscriptionDetailsEntity() {
		super();
	}

	


	public int getHasSubsed() {
		return hasSubsed;
	}




	public void setHasSubsed(int hasSubsed) {
		this.hasSubsed = hasSubsed;
	}




	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}




	/**
	 * @return the subsedCount
	 */
	public int getSubsedCount() {
		return subsedCount;
	}




	/**
	 * @param subsedCount the subsedCount to set
	 */
	public void setSubsedCount(int subsedCount) {
		this.subsedCount = subsedCount;
	}




	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}




	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}




	/**
	 * @return the channelName
	 */
	public String getChannelName() {
		return channelName;
	}




	/**
	 * @param channelName the channelName to set
	 */
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}




	/**
	 * @return the channelId
	 */
	public String getChannelId() {
		return channelId;
	}




	/**
	 * @param channelId the channelId to set
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}




	/**
	 * Argument order is hasSubsed, icon, subsedCount, description, channelName, channelId.
	 * Swapping any of the String arguments still compiles, so check the order at call sites.
	 */
	public SubscriptionDetailsEntity(int hasSubsed,String icon, int subsedCount,
			String description, String channelName, String channelId) {
		super();
		this.hasSubsed = hasSubsed;
		this.icon = icon;
		this.subsedCount = subsedCount;
		this.description = description;
		this.channelName = channelName;
		this.channelId = channelId;
	}




	@Override
	public String toString() {
		return "SubscriptionDetailsEntity [hasSubsed=" + hasSubsed + ", icon="
				+ icon + ", subsedCount=" + subsedCount + ", description="
				+ description + ", channelName=" + channelName + ", channelId="
				+ channelId + "]";
	}




	
	
}
