package com.prisadex.dodofans.model;

/** One tutoring organisation cached in the local table; id is the table key. */
public class User {

	private int id;
	private String objId;
	private String objName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getObjName() {
		return objName;
	}

	public void setObjName(String objName) {
		this.objName = objName;
	}
}
