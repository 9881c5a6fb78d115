/*
 * Carries one enrolment form: success and message strings plus an Entitis that holds a single Info
 * with the form's fields. Every setter stores its argument unchanged, with no checks on content or
 * format.
 */
package com.prisadex.dodofans.model;

/** The enrolment form saved for an activity; gender is "M" or "F". */
public class EnrollMessageResult {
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
		private Info info;
		public Info getInfo() {
			return info;
		}
		public void setInfo(Info info) {
			this.info = info;
		}

		/**
		 * Info and Entitis are non-static inner classes, so each needs an enclosing instance to be
		 * created with new.
		 */
		public class Info {
			private String name;
			private String mobile;
			private String childrenName;
			/**
			 * age is the only numeric field; it defaults to 0 until set, which reads the same as a
			 * recorded age of zero.
			 */
			private int age;
			private String introduction;
			/**
			 * Info.message is separate from the outer message string; the two are set through
			 * different objects.
			 */
			private String message;
			private String gender;
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public String getMobile() {
				return mobile;
			}
			public void setMobile(String mobile) {
				this.mobile = mobile;
			}
			public String getChildrenName() {
				return childrenName;
			}
			public void setChildrenName(String childrenName) {
				this.childrenName = childrenName;
			}
			public int getAge() {
				return age;
			}
			public void setAge(int age) {
				this.age = age;
			}
			public String getIntroduction() {
				return introduction;
			}
			public void setIntroduction(String introduction) {
				this.introduction = introduction;
			}
			public String getMessage() {
				return message;
			}
			public void setMessage(String message) {
				this.message = message;
			}
			public String getGender() {
				return gender;
			}
			public void setGender(String gender) {
				this.gender = gender;
			}
		}
	}
}
