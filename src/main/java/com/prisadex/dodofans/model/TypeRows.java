/*
 * Top-level id and name pair used as the row type of YphCityResult's rows list.
 */
package com.prisadex.dodofans.model;

public class TypeRows {

	private int objId;
	private String objName;

	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getObjName() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}
}
