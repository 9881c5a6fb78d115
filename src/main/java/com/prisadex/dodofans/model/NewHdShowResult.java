/*
 * Response wrapper for showing one work: success and message strings plus an Entitis body. Entitis
 * pairs a Member (icon, nick, id) with a Works record (counts, vote flag, cover, media and names).
 * There are three levels of non-static inner classes, so each Member or Works belongs to an
 * enclosing Entitis, which in turn belongs to a NewHdShowResult. Nothing validates or links the
 * two halves, and member and works stay null until set.
 */
package com.prisadex.dodofans.model;

public class NewHdShowResult {
	/**
	 * Success is kept as text; nothing here converts it to a boolean.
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
	 * Non-static, so building it directly needs a NewHdShowResult, as in result.new Entitis().
	 */
	public class Entitis{
		private Member member;
		private Works works;
		public Member getMember() {
			return member;
		}
		public void setMember(Member member) {
			this.member = member;
		}
		public Works getWorks() {
			return works;
		}
		public void setWorks(Works works) {
			this.works = works;
		}
		/**
		 * Creating it outside the class needs an Entitis instance, as in entities.new Member().
		 */
		public class Member{
			private String icon;
			private String nick;
			private int memberId;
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
			public int getMemberId() {
				return memberId;
			}
			public void setMemberId(int memberId) {
				this.memberId = memberId;
			}
			
		}
		
		public class Works{
			/**
			 * An int here, whereas MyWorksReleaseEntity keeps clickCount as a String.
			 */
			private int clickCount;
			/**
			 * An int flag returned unchanged; no code ties it to voteCout.
			 */
			private int hasVoted;
			private String cover;
			private String screenMode;
			private String shareCover;
			private String resource;
			private String counselor;
			private String worksName;
			private int worksId;
			/**
			 * The field and its accessors spell it voteCout, so that is the bean property name.
			 */
			private int voteCout;
			private String organization;
			public String getScreenMode() {
				return screenMode;
			}
			public void setScreenMode(String screenMode) {
				this.screenMode = screenMode;
			}
			public String getShareCover() {
				return shareCover;
			}
			public void setShareCover(String shareCover) {
				this.shareCover = shareCover;
			}
			public int getClickCount() {
				return clickCount;
			}
			public void setClickCount(int clickCount) {
				this.clickCount = clickCount;
			}
			public int getHasVoted() {
				return hasVoted;
			}
			public void setHasVoted(int hasVoted) {
				this.hasVoted = hasVoted;
			}
			public String getCover() {
				return cover;
			}
			public void setCover(String cover) {
				this.cover = cover;
			}
			public String getResource() {
				return resource;
			}
			public void setResource(String resource) {
				this.resource = resource;
			}
			public String getCounselor() {
				return counselor;
			}
			public void setCounselor(String counselor) {
				this.counselor = counselor;
			}
			public String getWorksName() {
				return worksName;
			}
			public void setWorksName(String worksName) {
				this.worksName = worksName;
			}
			public int getWorksId() {
				return worksId;
			}
			public void setWorksId(int worksId) {
				this.worksId = worksId;
			}
			public int getVoteCout() {
				return voteCout;
			}
			public void setVoteCout(int voteCout) {
				this.voteCout = voteCout;
			}
			public String getOrganization() {
				return organization;
			}
			public void setOrganization(String organization) {
				this.organization = organization;
			}

			
		}
		
	}
}
