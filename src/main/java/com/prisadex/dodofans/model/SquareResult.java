/*
 * Holds one decoded response as mutable objects: a success flag and a message as text, plus an
 * entities object that groups several lists of records and a few single records. There is no logic
 * here. Values go in through the setters, or through any mapper that fills fields by name, and
 * come out through the getters. Every field starts as null or 0 until something sets it. The
 * nested types are inner classes rather than static ones, so each level can only be created from
 * an instance of the level above it.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class SquareResult {
	/**
	 * Kept as a String rather than a boolean, so callers get the raw text and must compare it
	 * themselves.
	 */
	private String success;
	private String message;
    /**
     * Stays null until setEntities is called, so callers should check it before reaching into the
     * lists.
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
	 * Because this is a non-static inner class, creating it with new needs an outer instance, for
	 * example result.new Entitis(). Its name does not clash with SubMediaResult.Entitis, since
	 * each is nested in its own outer class.
	 */
	public class Entitis{
		
		private ActivityCls activityCls;
		/**
		 * Stored separately from the activitys list, and nothing here keeps it equal to that
		 * list's size.
		 */
		private int activitytotal;
		private Star star;
		/**
		 * The getters for these lists return the stored ArrayList itself, not a copy, so a caller
		 * that adds or removes items changes this object. Each list is null until its setter runs.
		 */
		private ArrayList<ActivityAds> activitys;
		private ArrayList<Members> members;
		/**
		 * The field name starts with a capital letter while its accessors use newestWorks. A
		 * mapper that matches fields by name therefore looks for the key NewestWorks, while a
		 * bean-property tool sees newestWorks.
		 */
		private ArrayList<Newestworks> NewestWorks;
		private ArrayList<HotActivity> hotActivitys;
		private ArrayList<RecommendWork> recommendWork;
		
		public ActivityCls getActivityCls() {
			return activityCls;
		}
		public void setActivityCls(ActivityCls activityCls) {
			this.activityCls = activityCls;
		}
		public int getActivitytotal() {
			return activitytotal;
		}
		public void setActivitytotal(int activitytotal) {
			this.activitytotal = activitytotal;
		}
		
		public Star getStar() {
			return star;
		}
		public void setStar(Star star) {
			this.star = star;
		}
		public ArrayList<ActivityAds> getActivitys() {
			return activitys;
		}
		public void setActivitys(ArrayList<ActivityAds> activitys) {
			this.activitys = activitys;
		}
		
		public ArrayList<Members> getMembers() {
			return members;
		}
		public void setMembers(ArrayList<Members> members) {
			this.members = members;
		}
		public ArrayList<Newestworks> getNewestWorks() {
			return NewestWorks;
		}
		public void setNewestWorks(ArrayList<Newestworks> newestWorks) {
			// No this. prefix is needed because the field and the parameter differ in case, so the
			// parameter does not hide the field.
			NewestWorks = newestWorks;
		}
		public ArrayList<HotActivity> getHotActivitys() {
			return hotActivitys;
		}
		public void setHotActivitys(ArrayList<HotActivity> hotActivitys) {
			this.hotActivitys = hotActivitys;
		}
		public ArrayList<RecommendWork> getRecommendWork() {
			return recommendWork;
		}
		public void setRecommendWork(ArrayList<RecommendWork> recommendWork) {
			this.recommendWork = recommendWork;
		}
		
		
		/**
		 * Nested two levels deep, so an instance needs an Entitis to create it from, for example
		 * entities.new Members().
		 */
		public class Members{
			private String icon;
			private String name;
			private int id;
			private int popularity;
			
			public int getPopularity() {
				return popularity;
			}
			public void setPopularity(int popularity) {
				this.popularity = popularity;
			}
			public int getId() {
				return id;
			}
			public void setId(int id) {
				this.id = id;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public String getIcon() {
				return icon;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			
		}
		
		public class Star{
			/**
			 * Spelled resoures in the field and in both accessors, so any name-based mapping must
			 * use that exact spelling.
			 */
			private String resoures;
			private int memberId;
			public String getResoures() {
				return resoures;
			}
			public void setResoures(String resoures) {
				this.resoures = resoures;
			}
			
			public int getMemberId() {
				return memberId;
			}
			public void setMemberId(int memberId) {
				this.memberId = memberId;
			}
			
		}
		
		public class ActivityAds{
			private String resource;
			private int activityId;
			private String activityName;
			/**
			 * Held as an int with no range check, so any value is stored as given.
			 */
			private int isExtra;
			private String url;
			
			public String getUrl() {
				return url;
			}
			public void setUrl(String url) {
				this.url = url;
			}
			public int getIsExtra() {
				return isExtra;
			}
			public void setIsExtra(int isExtra) {
				this.isExtra = isExtra;
			}
			public int getActivityId() {
				return activityId;
			}
			public void setActivityId(int activityId) {
				this.activityId = activityId;
			}
			public String getResource() {
				return resource;
			}
			public void setResource(String resource) {
				this.resource = resource;
			}
			public String getActivityName() {
				return activityName;
			}
			public void setActivityName(String activityName) {
				this.activityName = activityName;
			}
			
			
		}
		
		/**
		 * Has the same eight fields as RecommendWork, but the two are separate types. Moving a
		 * record from one list to the other means copying each field by hand.
		 */
		public class Newestworks{
			private String worksName;
			private String icon;
			private String workResource;
			private int workId;
			private int memberId;
			private String nick;
			private int popularity;
			private int playcount;
			
			public int getPlaycount() {
				return playcount;
			}
			public void setPlaycount(int playcount) {
				this.playcount = playcount;
			}
			public int getPopularity() {
				return popularity;
			}
			public void setPopularity(int popularity) {
				this.popularity = popularity;
			}
			public String getNick() {
				return nick;
			}
			public void setNick(String nick) {
				this.nick = nick;
			}
			public String getWorksName() {
				return worksName;
			}
			public void setWorksName(String worksName) {
				this.worksName = worksName;
			}
			public String getIcon() {
				return icon;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			public String getWorkResource() {
				return workResource;
			}
			public void setWorkResource(String workResource) {
				this.workResource = workResource;
			}
			public int getWorkId() {
				return workId;
			}
			public void setWorkId(int workId) {
				this.workId = workId;
			}
			public int getMemberId() {
				return memberId;
			}
			public void setMemberId(int memberId) {
				this.memberId = memberId;
			}
			
		}
		
		public class HotActivity{
			private String resource;
			private int activityId;
			private int participantCount;
			private String activityName;
			public int getActivityId() {
				return activityId;
			}
			public void setActivityId(int activityId) {
				this.activityId = activityId;
			}
			public String getResource() {
				return resource;
			}
			public void setResource(String resource) {
				this.resource = resource;
			}
			public int getParticipantCount() {
				return participantCount;
			}
			public void setParticipantCount(int participantCount) {
				this.participantCount = participantCount;
			}
			public String getActivityName() {
				return activityName;
			}
			public void setActivityName(String activityName) {
				this.activityName = activityName;
			}
			
		}
		
		public class RecommendWork{
			private String worksName;
			private String icon;
			private String workResource;
			private int workId;
			private int memberId;
			private String nick;
			private int popularity;
			private int playcount;
			
			
			public int getPlaycount() {
				return playcount;
			}
			public void setPlaycount(int playcount) {
				this.playcount = playcount;
			}
			public int getMemberId() {
				return memberId;
			}
			public void setMemberId(int memberId) {
				this.memberId = memberId;
			}
			public int getWorkId() {
				return workId;
			}
			public void setWorkId(int workId) {
				this.workId = workId;
			}
			public String getNick() {
				return nick;
			}
			public void setNick(String nick) {
				this.nick = nick;
			}
			
			public String getWorksName() {
				return worksName;
			}
			public void setWorksName(String worksName) {
				this.worksName = worksName;
			}
			public String getIcon() {
				return icon;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			
			
			public int getPopularity() {
				return popularity;
			}
			public void setPopularity(int popularity) {
				this.popularity = popularity;
			}
			public String getWorkResource() {
				return workResource;
			}
			public void setWorkResource(String workResource) {
				this.workResource = workResource;
			}
				
		}
		
		public class ActivityCls{
			private ArrayList<Rows> rows;
			/**
			 * Stored independently of rows, so it can differ from rows.size(), for example when
			 * only part of a larger set is held.
			 */
			private int total;
			public int getTotal() {
				return total;
			}
			public void setTotal(int total) {
				this.total = total;
			}
			public ArrayList<Rows> getRows() {
				return rows;
			}
			public void setRows(ArrayList<Rows> rows) {
				this.rows = rows;
			}
			/**
			 * A third-level inner class, so it can only be created from an ActivityCls instance.
			 * It shares its simple name with SubMediaResult.Entitis.Works.Rows but has different
			 * fields.
			 */
			public class Rows{
				private int classId;
				private String resource;
				private String className;
				public int getClassId() {
					return classId;
				}
				public void setClassId(int classId) {
					this.classId = classId;
				}
				public String getResource() {
					return resource;
				}
				public void setResource(String resource) {
					this.resource = resource;
				}
				public String getClassName() {
					return className;
				}
				public void setClassName(String className) {
					this.className = className;
				}
				
			}
		}
	}
	
}
