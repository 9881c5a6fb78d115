/*
 * Mirrors a reply holding a success string and an Entities wrapper whose massages list holds
 * Massages elements; the list and its accessors use the spelling massages.
 */
package com.prisadex.dodofans.model;

import java.util.ArrayList;

public class earth_receiveMessage_Mode {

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

		private ArrayList<Massages> massages;

		public ArrayList<Massages> getMassages() {
			return massages;
		}

		public void setMassages(ArrayList<Massages> massages) {
			this.massages = massages;
		}
	}
}
