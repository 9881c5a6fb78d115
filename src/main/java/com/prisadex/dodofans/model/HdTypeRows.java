package com.prisadex.dodofans.model;

/** An activity subject; classId 0 stands for all subjects. */
public class HdTypeRows {
	private int classId;
	private String className;
	public int getClassId() {
		return classId;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
}
