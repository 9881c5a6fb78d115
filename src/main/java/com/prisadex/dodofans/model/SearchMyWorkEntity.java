/*
 * Holds one of a member's works: cover and resource strings, worksId and worksName, counts for
 * shares, clicks and praise, a duation value, a worksClassId and a photoNum. It offers an empty
 * constructor, an all-fields constructor and a toString. It is Serializable with a fixed
 * serialVersionUID that must stay unchanged for existing serialized data to load.
 */
package com.prisadex.dodofans.model;

import java.io.Serializable;

/**
 * 我的作品实体类
 * 
 */
public class SearchMyWorkEntity implements Serializable{

	private static final long serialVersionUID = 5460823999513498904L;

	private String cover;
	/**
	 * shareCount, clickCount, praiseCount and photoNum are Strings, so arithmetic on them needs
	 * parsing first, and an unset one is null rather than 0.
	 */
	private String shareCount;
	private String clickCount;
	private String resource;
	/**
	 * worksId and duation are the only int fields, and both read 0 when never set.
	 */
	private int worksId;
	private String worksName;
	private String praiseCount;

	/**
	 * 播放时长
	 */
	private int duation;
	
	/**
	 * 作品类型
	 */
	private String worksClassId;
	
	private String photoNum;
	
	public SearchMyWorkEntity(){
		
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getShareCount() {
		return shareCount;
	}

	public void setShareCount(String shareCount) {
		this.shareCount = shareCount;
	}

	public String getClickCount() {
		return clickCount;
	}

	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public int getWorksId() {
		return worksId;
	}

	public void setWorksId(int worksId) {
		this.worksId = worksId;
	}

	public String getWorksName() {
		return worksName;
	}

	public void setWorksName(String worksName) {
		this.worksName = worksName;
	}
	
	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}
	
	public int getDuation() {
		return duation;
	}

	public void setDuation(int duation) {
		this.duation = duation;
	}
	

	public String getWorksClassId() {
		return worksClassId;
	}

	public void setWorksClassId(String worksClassId) {
		this.worksClassId = worksClassId;
	}

	public String getPhotoNum() {
		return photoNum;
	}

	public void setPhotoNum(String photoNum) {
		this.photoNum = photoNum;
	}

	/**
	 * Takes ten parameters, several of them adjacent Strings, so a mix-up in call order still
	 * compiles; match the order shown here.
	 */
	public SearchMyWorkEntity(String cover, String shareCount,
			String clickCount, String resource, int worksId, String worksName,
			String praiseCount, int duation, String worksClassId,
			String photoNum) {
		super();
		this.cover = cover;
		this.shareCount = shareCount;
		this.clickCount = clickCount;
		this.resource = resource;
		this.worksId = worksId;
		this.worksName = worksName;
		this.praiseCount = praiseCount;
		this.duation = duation;
		this.worksClassId = worksClassId;
		this.photoNum = photoNum;
	}

	@Override
	public String toString() {
		// Builds one string holding all ten fields in declaration order.
		return "MyWorksReleaseEntity [cover=" + cover + ", shareCount="
				+ shareCount + ", clickCount=" + clickCount + ", resource="
				+ resource + ", worksId=" + worksId + ", worksName="
				+ worksName + ", praiseCount=" + praiseCount + ", duation="
				+ duation + ", worksClassId=" + worksClassId + ", photoNum="
				+ photoNum + "]";
	}



	

	



}
