/*
 * Serializable bean for one saved draft video: cover path, draft id, link, integer duration, class
 * id and contest code. It has a no-argument constructor and a six-argument one that sets every
 * field, and toString lists all six.
 */
package com.prisadex.dodofans.model;

import java.io.Serializable;

public class MyWorksEntity implements Serializable {

	private static final long serialVersionUID = 2686799713682715801L;

	// 视频封面路径
	private String cover;
	// 视频草稿dreftId
	private String draftId;
	// 视频连接
	private String resource;
	// 视频播放时长
	private int duation;
	// 专题作品id
	private String worksClassId;
	// 参赛代号
	private String photoNum;

	public MyWorksEntity() {
		super();
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDraftId() {
		return draftId;
	}

	public void setDraftId(String draftId) {
		this.draftId = draftId;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	/**
	 * Duration is an int here, while both attention entities keep duation as a String.
	 */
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
	 * Only duation is an int, so any two of the five String parameters can be swapped without a
	 * compile error.
	 */
	public MyWorksEntity(String cover, String draftId, String resource, int duation, String worksClassId,
			String photoNum) {
		super();
		this.cover = cover;
		this.draftId = draftId;
		this.resource = resource;
		this.duation = duation;
		this.worksClassId = worksClassId;
		this.photoNum = photoNum;
	}

	@Override
	public String toString() {
		return "MyWorksEntity [cover=" + cover + ", draftId=" + draftId + ", resource=" + resource + ", duation="
				+ duation + ", worksClassId=" + worksClassId + ", photoNum=" + photoNum + "]";
	}

}
