package com.prisadex.dodofans.model;

/**
 * Reply of the upload query; size is how many bytes of the file the server already holds.
 */
public class QueryCodeResult {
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
		private long size;
		public long getSize() {
			return size;
		}
		public void setSize(long size) {
			this.size = size;
		}
	}
}
