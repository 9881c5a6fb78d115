/*
 * Holds one search hit as five strings (cover, resource, worksId, worksName, worksClassId), with a
 * no-argument constructor, an all-fields constructor and a toString that prints every field. It is
 * Serializable with a fixed serialVersionUID.
 */
package com.prisadex.dodofans.model;

import java.io.Serializable;

/**
 * 搜索结果Entity
 * 
 */
public class SearchEntity implements Serializable{

	private static final long serialVersionUID = -3882902644680065944L;

	private String cover;
	private String resource;
	/**
	 * A String here, while other models hold worksId as an int, so values must be converted when
	 * moving between them.
	 */
	private String worksId;
	private String worksName;
	/**
	 * 作品类型
	 */
	private String worksClassId;
	
	public SearchEntity(){
		
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getResource() {
		return resource;
	}
	
	public void setResource(String resource) {
		this.resource = resource;
	}
	public String getWorksId() {
		return worksId;
	}
	public void setWorksId(String worksId) {
		this.worksId = worksId;
	}
	public String getWorksName() {
		return worksName;
	}
	public void setWorksName(String worksName) {
		this.worksName = worksName;
	}
	public String getWorksClassId() {
		return worksClassId;
	}
	public void setWorksClassId(String worksClassId) {
		this.worksClassId = worksClassId;
	}
	

	/**
	 * Assigns the five fields in parameter order; swapping two string arguments still compiles, so
	 * callers must keep this order.
	 */
	public SearchEntity(String cover, String resource, String worksId,
			String worksName, String worksClassId) {
		super();
		this.cover = cover;
		this.resource = resource;
		this.worksId = worksId;
		this.worksName = worksName;
		this.worksClassId = worksClassId;
	}

	@Override
	public String toString() {
		return "SearchEntity [cover=" + cover + ", resource=" + resource
				+ ", worksId=" + worksId + ", worksName=" + worksName
				+ ", worksClassId=" + worksClassId + "]";
	}
	
	

	



}
