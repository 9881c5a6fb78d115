/*
 * Holds a success text, a message text and an Entitis record with a member id and nick, a dfb
 * value, a quantity and a works id and name. Values are only stored and returned.
 */
package com.prisadex.dodofans.model;

public class SendGiftHeadResult {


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
	 * Inner class, so it is built from an existing SendGiftHeadResult; quantity and the other ints
	 * read 0 until set, and the strings read null.
	 */
	public class Entitis {
		private int memberId;
		private String nick;
		private int dfb;
		private int quantity;
		private String worksName;
		private int worksId;
		public String getNick() {
			return nick;
		}
		public void setNick(String nick) {
			this.nick = nick;
		}
		public int getDfb() {
			return dfb;
		}
		public void setDfb(int dfb) {
			this.dfb = dfb;
		}
		public String getWorksName() {
			return worksName;
		}
		public void setWorksName(String worksName) {
			this.worksName = worksName;
		}
		public int getQuantity() {
			return quantity;
		}
		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}
		public int getWorksId() {
			return worksId;
		}
		public void setWorksId(int worksId) {
			this.worksId = worksId;
		}
		public int getMemberId() {
			return memberId;
		}
		public void setMemberId(int memberId) {
			this.memberId = memberId;
		}

	}
}
