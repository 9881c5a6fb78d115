/*
 * Holds a search reply split into three groups, each with its own total and rows list, and every
 * field has a getter. Only two fields in the whole tree have setters, hasSubsed on channel rows
 * and isFans on member rows, so those are the values calling code can change after the reply
 * exists. Three classes here share the simple name Rows, so a reference must name the path, such
 * as Entitis.Works.Rows.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/**
 * 搜索结果 (/discover/search): 作品、频道与会员, 各带总数
 */
public class SearchResult {
	/**
	 * No setters exist for success, message or entities, and nothing in the class assigns them, so
	 * they keep their default null unless set from outside the class's own code, such as by
	 * reflection.
	 */
	private String success;
	private String message;
	private Entitis entities;
	public String getSuccess() {
		return success;
	}
	public String getMessage() {
		return message;
	}
	public Entitis getEntities() {
		return entities;
	}

	public class Entitis {
		private Works works;
		private SelfChannel channels;
		private Members members;
		public Works getWorks() {
			return works;
		}
		public SelfChannel getChannels() {
			return channels;
		}
		public Members getMembers() {
			return members;
		}

		public class Works {
			/**
			 * total is read from its own field and not from rows.size(), so it can be larger than
			 * the number of rows held.
			 */
			private int total;
			private ArrayList<Rows> rows;
			public int getTotal() {
				return total;
			}
			public ArrayList<Rows> getRows() {
				return rows;
			}

			public class Rows {
				private int worksId;
				private String worksName;
				private String cover;
				private String publishedDate;
				private int clickCount;
				public int getWorksId() {
					return worksId;
				}
				public String getWorksName() {
					return worksName;
				}
				public String getCover() {
					return cover;
				}
				public String getPublishedDate() {
					return publishedDate;
				}
				public int getClickCount() {
					return clickCount;
				}
			}
		}

		public class SelfChannel {
			private int total;
			private ArrayList<Rows> rows;
			public int getTotal() {
				return total;
			}
			public ArrayList<Rows> getRows() {
				return rows;
			}

			public class Rows {
				private int channelId;
				private String channelName;
				private String icon;
				private String description;
				private int subsedCount;
				private int hasSubsed;
				public int getChannelId() {
					return channelId;
				}
				public String getChannelName() {
					return channelName;
				}
				public String getIcon() {
					return icon;
				}
				public String getDescription() {
					return description;
				}
				public int getSubsedCount() {
					return subsedCount;
				}
				public int getHasSubsed() {
					return hasSubsed;
				}
				/**
				 * Lets the hasSubsed flag change in place on a row already held, without building
				 * a new reply.
				 */
				public void setHasSubsed(int hasSubsed) {
					this.hasSubsed = hasSubsed;
				}
			}
		}

		public class Members {
			private int total;
			private ArrayList<Rows> rows;
			public int getTotal() {
				return total;
			}
			public ArrayList<Rows> getRows() {
				return rows;
			}

			public class Rows {
				private int memberId;
				private String nick;
				private String icon;
				private int fansCount;
				private int isFans;
				public int getMemberId() {
					return memberId;
				}
				public String getNick() {
					return nick;
				}
				public String getIcon() {
					return icon;
				}
				public int getFansCount() {
					return fansCount;
				}
				public int getIsFans() {
					return isFans;
				}
				public void setIsFans(int isFans) {
					this.isFans = isFans;
				}
			}
		}
	}
}
