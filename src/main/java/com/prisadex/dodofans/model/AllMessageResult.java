/*
 * Gson target for a response with success and message strings and an entities object holding five
 * integer counters. Each field binds to the JSON key of the same name.
 */
package com.prisadex.dodofans.model;

public class AllMessageResult {

	/**
	 * Kept as a string, so callers compare it as text rather than as a number.
	 */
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

	/**
	 * Counters under the entities key. A key missing from the JSON leaves its counter at 0.
	 */
	public class Entitis {

		private int deltaGift;
		private int deltaRemark;
		private int deltaPrivateMessage;
		private int deltaPraise;
		private int deltaNewFriends;

		public int getDeltaGift() {
			return deltaGift;
		}

		public void setDeltaGift(int deltaGift) {
			this.deltaGift = deltaGift;
		}

		public int getDeltaRemark() {
			return deltaRemark;
		}

		public void setDeltaRemark(int deltaRemark) {
			this.deltaRemark = deltaRemark;
		}

		public int getDeltaPrivateMessage() {
			return deltaPrivateMessage;
		}

		public void setDeltaPrivateMessage(int deltaPrivateMessage) {
			this.deltaPrivateMessage = deltaPrivateMessage;
		}

		public int getDeltaPraise() {
			return deltaPraise;
		}

		public void setDeltaPraise(int deltaPraise) {
			this.deltaPraise = deltaPraise;
		}

		public int getDeltaNewFriends() {
			return deltaNewFriends;
		}

		public void setDeltaNewFriends(int deltaNewFriends) {
			this.deltaNewFriends = deltaNewFriends;
		}
	}
}
