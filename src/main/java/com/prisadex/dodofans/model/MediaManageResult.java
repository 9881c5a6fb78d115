/*
 * Wraps success and message strings around an Entitis holding one Info with the channel name,
 * channel icon and its ranking.
 */
package com.prisadex.dodofans.model;

/** The member's own self-media channel with its popularity rank. */
public class MediaManageResult {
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
		 * Info is inner to Entitis, which is inner to MediaManageResult, so creating one with new
		 * needs an Entitis instance.
		 */
		public class Info {
			private String channelName;
			private String channelIcon;
			/**
			 * ranking is an int that starts at 0 until set, so an unset rank reads as 0; nothing
			 * here checks that it is positive.
			 */
			private int ranking;
			public String getChannelName() {
				return channelName;
			}
			public void setChannelName(String channelName) {
				this.channelName = channelName;
			}
			public String getChannelIcon() {
				return channelIcon;
			}
			public void setChannelIcon(String channelIcon) {
				this.channelIcon = channelIcon;
			}
			public int getRanking() {
				return ranking;
			}
			public void setRanking(int ranking) {
				this.ranking = ranking;
			}
		}
	}
}
