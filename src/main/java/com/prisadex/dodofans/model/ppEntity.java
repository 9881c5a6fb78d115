package com.prisadex.dodofans.model;

import java.io.Serializable;

/**
 * Every field here, counts and classId included, is a String. Numeric use of volumnCount or
 * worksCount needs parsing that allows for null or non-numeric text.
 */
public class ppEntity implements Serializable {

	private static final long serialVersionUID = -1887654548145049777L;
	private String classId;
	
	private String volumnName;
	
	private String volumnCount;
	
	private String icon;
	
	private String worksCount;

	public ppEntity() {
		super();
	}

	/**
	 * @return the classId
	 */
	public String getClassId() {
		return classId;
	}

	/**
	 * @param classId the classId to set
	 */
	public void setClassId(String classId) {
		this.classId = classId;
	}

	

	/**
	 * @return the volumnName
	 */
	public String getVolumnName() {
		return volumnName;
	}

	/**
	 * @param volumnName the volumnName to set
	 */
	public void setVolumnName(String volumnName) {
		this.volumnName = volumnName;
	}

	/**
	 * @return the volumnCount
	 */
	public String getVolumnCount() {
		return volumnCount;
	}

	/**
	 * @param volumnCount the volumnCount to set
	 */
	public void setVolumnCount(String volumnCount) {
		this.volumnCount = volumnCount;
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
	 * @return the worksCount
	 */
	public String getWorksCount() {
		return worksCount;
	}

	/**
	 * @param worksCount the worksCount to set
	 */
	public void setWorksCount(String worksCount) {
		this.worksCount = worksCount;
	}

	/**
	 * This takes five String parameters in a row, and any two swapped still compile. Keep the
	 * order classId, volumnName, volumnCount, icon, worksCount.
	 */
	public ppEntity(String classId, String volumnName, String volumnCount,
			String icon, String worksCount) {
		super();
		this.classId = classId;
		this.volumnName = volumnName;
		this.volumnCount = volumnCount;
		this.icon = icon;
		this.worksCount = worksCount;
	}

	@Override
	public String toString() {
		return "ppEntity [classId=" + classId + ", volumnName=" + volumnName
				+ ", volumnCount=" + volumnCount + ", icon=" + icon
				+ ", worksCount=" + worksCount + "]";
	}


	

	
	
}
