/*
 * Holds one wallet reply whose Entitis is a single object, not a row list, carrying the balance,
 * nick, icon and gift count. Accessors only store and return fields.
 */
package com.prisadex.dodofans.model;

/**
 * Reply of the wallet page: coin balance, nick, avatar and gift count.
 */
public class MyWalletResult {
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
		 * A whole int, so no fractional amounts; if never set it reads 0, the same as a zero
		 * balance.
		 */
		private int dfb;
		private String nick;
		private String icon;
		/**
		 * The same 0 default applies when the count is missing.
		 */
		private int giftCount;
		public int getDfb() {
			return dfb;
		}
		public void setDfb(int dfb) {
			this.dfb = dfb;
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
		public int getGiftCount() {
			return giftCount;
		}
		public void setGiftCount(int giftCount) {
			this.giftCount = giftCount;
		}
	}
}
