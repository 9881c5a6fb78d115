/*
 * Stand-in for the xUtils library: a query for DbUtils.findAll, the entity type and at most one
 * condition "column op value". The value is bound as a parameter, never written into the SQL.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private String column;
	private String op;
	private Object value;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		this.column = columnName;
		this.op = op;
		this.value = value;
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The condition's column, or null when the query has none. */
	public String getWhereColumn() {
		return column;
	}

	public String getWhereOp() {
		return op;
	}

	public Object getWhereValue() {
		return value;
	}
}
