/*
 * Keeps a success string and an Entitis that holds the page head fields directly, with no nested
 * list: nick, icon, code, two counters and two flags.
 */
package com.prisadex.dodofans.model;

/** A member's super baby page head (/superbaby/member/index/{id}). */
public class HdPersonResult {
	private String success;
	private Entitis entities;
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public Entitis getEntities() {
		return entities;
	}
	public void setEntities(Entitis entities) {
		this.entities = entities;
	}

	public class Entitis {
		private String nick;
		private String icon;
		private String code;
		/**
		 * clickCount and votedCount are ints that start at 0, so an unset counter reads as zero.
		 */
		private int clickCount;
		private int votedCount;
		/**
		 * isMyself and isActed are int flags, not booleans; any int is accepted, and nothing here
		 * maps values to yes or no, so readers must agree on that themselves.
		 */
		private int isMyself;
		private int isActed;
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
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public int getClickCount() {
			return clickCount;
		}
		public void setClickCount(int clickCount) {
			this.clickCount = clickCount;
		}
		public int getVotedCount() {
			return votedCount;
		}
		public void setVotedCount(int votedCount) {
			this.votedCount = votedCount;
		}
		public int getIsMyself() {
			return isMyself;
		}
		public void setIsMyself(int isMyself) {
			this.isMyself = isMyself;
		}
		public int getIsActed() {
			return isActed;
		}
		public void setIsActed(int isActed) {
			this.isActed = isActed;
		}
	}
}
