/*
 * Wraps success and message strings around an Entitis holding one Info, which gives the activity
 * name, a knowledge text and the fee.
 */
package com.prisadex.dodofans.model;

/** Order information of a paid activity; fee is in yuan. */
public class HdOrderInfoResult {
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

		public class Info {
			private String activityName;
			private String knowledge;
			/**
			 * fee is a double, so amounts such as 0.1 are binary approximations; sums and
			 * comparisons can drift by tiny fractions, and turning it into cents needs rounding,
			 * for example Math.round(fee * 100).
			 */
			private double fee;
			public String getActivityName() {
				return activityName;
			}
			public void setActivityName(String activityName) {
				this.activityName = activityName;
			}
			public String getKnowledge() {
				return knowledge;
			}
			public void setKnowledge(String knowledge) {
				this.knowledge = knowledge;
			}
			public double getFee() {
				return fee;
			}
			public void setFee(double fee) {
				this.fee = fee;
			}
		}
	}
}
