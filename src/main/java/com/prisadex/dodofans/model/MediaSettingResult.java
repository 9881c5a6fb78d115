/*
 * Holds success and message strings and an Entitis that carries the channel settings as direct
 * fields: name, description, class id and class name, icon and cover.
 */
package com.prisadex.dodofans.model;

/** Settings of the member's self-media channel. */
public class MediaSettingResult {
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
		private String channelName;
		private String description;
		/**
		 * classId and className are stored side by side and nothing here keeps them in step;
		 * setting one does not change the other.
		 */
		private int classId;
		private String className;
		/**
		 * icon and cover are plain strings stored unchanged, with no check that they are non-null
		 * or non-empty.
		 */
		private String icon;
		private String cover;
		public String getChannelName() {
			return channelName;
		}
		public void setChannelName(String channelName) {
			this.channelName = channelName;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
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
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getCover() {
			return cover;
		}
		public void setCover(String cover) {
			this.cover = cover;
		}
	}
}
