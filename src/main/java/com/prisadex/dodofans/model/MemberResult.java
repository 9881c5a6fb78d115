/*
 * Response wrapper for one member's profile: a success string, a message string and a nested
 * Entitis body. Entitis holds profile text, counters, balances and a Channel reference. Entitis
 * and Channel are non-static inner classes, so each Entitis belongs to an enclosing MemberResult
 * and each Channel to an enclosing Entitis. All members are plain getters and setters with no
 * validation: unset strings read as null and unset ints as 0.
 */
package com.prisadex.dodofans.model;

public class MemberResult {
	/**
	 * Kept as text rather than a boolean, so callers compare strings; nothing here parses it.
	 */
	private String success;
	private String message;
	/**
	 * Null until setEntities is called, so reading any profile value first needs a null check on
	 * this body.
	 */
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
	 * Because it is non-static, code that constructs it directly needs an enclosing MemberResult,
	 * as in result.new Entitis().
	 */
	public class Entitis{
		// 用户头像
		private String icon;
		// 用户呢称
		private String nick;
		// 背景图片
		private String background;
		// 个人签名
		private String selfSignature;
		/**
		 * Null until setChannel is called; getChannel returns whatever was stored, so callers
		 * reading channel fields should check it first.
		 */
		private Channel channel;
		private int zmtEvaluation;
		/**
		 * Separate from Channel.subsedCount; the two counts are stored independently and nothing
		 * here keeps them in step.
		 */
		private int subsedCount;
		private int fansCount;
		private int signedCount;
		private int visitedCount;
		private int yz; /* 余造 */
		private int dfb; /* 豆粉币 */
		private int qb; /* 钱币 */
		/**
		 * Independent of signedCount; setting one does not update the other.
		 */
		private int deltaSignedCount;  /*今日签到*/
		private int memberId;  /*用户*/
		private int isFans;      /*是否关注*/
		/**
		 * Stored apart from praisedCount, with no check that the daily value stays at or below the
		 * total.
		 */
		private int deltaPraisedCount; /* 今日自己赞过别人的视频数 */
		private int praisedCount; /* 总自己赞过别人的视频数 */
		public String getBackground() {
			return background;
		}
		public void setBackground(String background) {
			this.background = background;
		}
		
		
		public int getSubsedCount() {
			return subsedCount;
		}
		public void setSubsedCount(int subsedCount) {
			this.subsedCount = subsedCount;
		}
		public int getDeltaPraisedCount() {
			return deltaPraisedCount;
		}
		public void setDeltaPraisedCount(int deltaPraisedCount) {
			this.deltaPraisedCount = deltaPraisedCount;
		}
		public int getPraisedCount() {
			return praisedCount;
		}
		public void setPraisedCount(int praisedCount) {
			this.praisedCount = praisedCount;
		}
		public int getMemberId() {
			return memberId;
		}
		public void setMemberId(int memberId) {
			this.memberId = memberId;
		}
		public int getIsFans() {
			return isFans;
		}
		public void setIsFans(int isFans) {
			this.isFans = isFans;
		}
		public String getIcon() {
			return icon;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public String getSelfSignature() {
			return selfSignature;
		}
		public void setSelfSignature(String selfSignature) {
			this.selfSignature = selfSignature;
		}
		
		public int getFansCount() {
			return fansCount;
		}
		public void setFansCount(int fansCount) {
			this.fansCount = fansCount;
		}
		public int getZmtEvaluation() {
			return zmtEvaluation;
		}
		public void setZmtEvaluation(int zmtEvaluation) {
			this.zmtEvaluation = zmtEvaluation;
		}
		public String getNick() {
			return nick;
		}
		public void setNick(String nick) {
			this.nick = nick;
		}
		
		public int getQb() {
			return qb;
		}
		public void setQb(int qb) {
			this.qb = qb;
		}
		public Channel getChannel() {
			return channel;
		}
		public void setChannel(Channel channel) {
			this.channel = channel;
		}
		public int getSignedCount() {
			return signedCount;
		}
		public void setSignedCount(int signedCount) {
			this.signedCount = signedCount;
		}
		public int getVisitedCount() {
			return visitedCount;
		}
		public void setVisitedCount(int visitedCount) {
			this.visitedCount = visitedCount;
		}
		public int getYz() {
			return yz;
		}
		public void setYz(int yz) {
			this.yz = yz;
		}
		public int getDfb() {
			return dfb;
		}
		public void setDfb(int dfb) {
			this.dfb = dfb;
		}
		public int getDeltaSignedCount() {
			return deltaSignedCount;
		}
		public void setDeltaSignedCount(int deltaSignedCount) {
			this.deltaSignedCount = deltaSignedCount;
		}
		/**
		 * Inner class of Entitis, so constructing it directly needs an Entitis instance, as in
		 * entities.new Channel().
		 */
		public class Channel{
			//频道id
			private int channalId;
			//频道名称
			private String channelName;
			//频道介绍
			private String description;
			// 频道图片
			private String icon;
			//自己是否关注用户1=表示已关注，0=表示未关注
			private int hasSubsed;
			//频道关注数
			private int subsedCount;
			public int getHasSubsed() {
				return hasSubsed;
			}
			public void setHasSubsed(int hasSubsed) {
				this.hasSubsed = hasSubsed;
			}
			public String getIcon() {
				return icon;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			public String getChannelName() {
				return channelName;
			}
			public void setChannelName(String channelName) {
				this.channelName = channelName;
			}
			public int getSubsedCount() {
				return subsedCount;
			}
			public void setSubsedCount(int subsedCount) {
				this.subsedCount = subsedCount;
			}
			
			public String getDescription() {
				return description;
			}
			public void setDescription(String description) {
				this.description = description;
			}
			/**
			 * The accessors keep the channalId spelling, so the bean property is channalId, not
			 * channelId.
			 */
			public int getChannalId() {
				return channalId;
			}
			public void setChannalId(int channalId) {
				this.channalId = channalId;
			}
		}
		
	}
}
