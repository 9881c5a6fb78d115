/*
 * Holds one reply of the user's organization data. Its Entitis holds a single Rows, not a list,
 * and that Rows carries the name, phone, address, introduction, class id and name, two area id and
 * name pairs and an approval flag, plus two lists: Cover entries with a url and resource id, and
 * Student entries with member id, nick and icon. Accessors only store and return fields. Cover and
 * Student are inner classes of Rows, itself inner to Entitis, so each needs its enclosing
 * instance.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * Reply of the user's organization base data; rows is a single object here.
 */
public class OrganizateResult {
	private String success;
	private String message;
	private Entitis entities;
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public Entitis getEntities() {
		return entities;
	}
	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {
		/**
		 * A single object here; getRows returns it, or null if never set.
		 */
		private Rows rows;
		public Rows getRows() {
			return rows;
		}
		public void setRows(Rows rows) {
			this.rows = rows;
		}

		public class Rows {
			private String organizationName;
			private String phone;
			private String address;
			private String introduction;
			/**
			 * classId and className are stored apart, so setting one does not update the other.
			 */
			private int classId;
			private String className;
			/**
			 * Each area pair is set independently; ids read 0 and names null when unset.
			 */
			private int areaId1;
			private String areaName1;
			private int areaId2;
			private String areaName2;
			/**
			 * int flag that reads 0 when unset; nothing here fixes what its values mean.
			 */
			private int isapprove;
			/**
			 * Both lists are returned as stored, not copied, and stay null until set, so a missing
			 * list differs from an empty one.
			 */
			private ArrayList<Cover> cover;
			private ArrayList<Student> students;
			public String getOrganizationName() {
				return organizationName;
			}
			public void setOrganizationName(String organizationName) {
				this.organizationName = organizationName;
			}
			public String getPhone() {
				return phone;
			}
			public void setPhone(String phone) {
				this.phone = phone;
			}
			public String getAddress() {
				return address;
			}
			public void setAddress(String address) {
				this.address = address;
			}
			public String getIntroduction() {
				return introduction;
			}
			public void setIntroduction(String introduction) {
				this.introduction = introduction;
			}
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
			public int getAreaId1() {
				return areaId1;
			}
			public void setAreaId1(int areaId1) {
				this.areaId1 = areaId1;
			}
			public String getAreaName1() {
				return areaName1;
			}
			public void setAreaName1(String areaName1) {
				this.areaName1 = areaName1;
			}
			public int getAreaId2() {
				return areaId2;
			}
			public void setAreaId2(int areaId2) {
				this.areaId2 = areaId2;
			}
			public String getAreaName2() {
				return areaName2;
			}
			public void setAreaName2(String areaName2) {
				this.areaName2 = areaName2;
			}
			public int getIsapprove() {
				return isapprove;
			}
			public void setIsapprove(int isapprove) {
				this.isapprove = isapprove;
			}
			public ArrayList<Cover> getCover() {
				return cover;
			}
			public void setCover(ArrayList<Cover> cover) {
				this.cover = cover;
			}
			public ArrayList<Student> getStudents() {
				return students;
			}
			public void setStudents(ArrayList<Student> students) {
				this.students = students;
			}

			public class Cover {
				private String url;
				/**
				 * Reads 0 when unset.
				 */
				private int resourceId;
				public String getUrl() {
					return url;
				}
				public void setUrl(String url) {
					this.url = url;
				}
				public int getResourceId() {
					return resourceId;
				}
				public void setResourceId(int resourceId) {
					this.resourceId = resourceId;
				}
			}
			public class Student {
				/**
				 * Reads 0 when unset.
				 */
				private int memberId;
				private String nick;
				private String icon;
				public int getMemberId() {
					return memberId;
				}
				public void setMemberId(int memberId) {
					this.memberId = memberId;
				}
				public String getNick() {
					return nick;
				}
				public void setNick(String nick) {
					this.nick = nick;
				}
				public String getIcon() {
					return icon;
				}
				public void setIcon(String icon) {
					this.icon = icon;
				}
			}
		}
	}
}
