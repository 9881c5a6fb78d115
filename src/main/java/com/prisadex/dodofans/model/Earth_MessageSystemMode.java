/*
 * Nests a list of Massagess entries, each a message text and its time string, inside Entities,
 * beside a success string.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

/** System messages (/systemmsg/obtain). */
public class Earth_MessageSystemMode {
	private String success;
	private Entities entities;
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public Entities getEntities() {
		return entities;
	}
	public void setEntities(Entities entities) {
		this.entities = entities;
	}

	public class Entities {
		private ArrayList<Massagess> massages;
		public ArrayList<Massagess> getMassages() {
			return massages;
		}
		public void setMassages(ArrayList<Massagess> massages) {
			this.massages = massages;
		}

		public class Massagess {
			private String msg;
			/**
			 * time is kept as raw text; no parsing or format check happens here, so any string,
			 * empty included, is stored as given.
			 */
			private String time;
			public String getMsg() {
				return msg;
			}
			public void setMsg(String msg) {
				this.msg = msg;
			}
			public String getTime() {
				return time;
			}
			public void setTime(String time) {
				this.time = time;
			}
		}
	}
}
