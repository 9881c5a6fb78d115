/*
 * Stand-in for the xUtils library's database helper: stores plain objects in an SQLite database
 * of the app. Each class gets a table named after it (dots as underscores) with one column per
 * instance field; a field named "id" or "_id" of an integer type is the auto-numbered key, filled
 * in on save. A table is made on the first save. Values always go in as parameters.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Does all its work through reflection on the entity class. save makes the table when needed, then
 * inserts one row built from the fields. findAll builds a SELECT with at most one bound condition
 * and rebuilds each row through the class's no-argument constructor. deleteAll matches rows by
 * key, or by every column when the class has no key. SQL and reflection failures come out as
 * DbException.
 */
public class DbUtils {
	private static final List<String> OPERATORS = Arrays.asList("=", "==", "!=", "<>", "<", ">", "<=", ">=",
			"like", "not like");

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Opens the database and returns a new instance on every call, unlike xUtils, which keeps one
	 * DbUtils per database name and hands that one back.
	 */
	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { tableName(entityType) });
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void dropTable(Class<?> entityType) throws DbException {
		exec("DROP TABLE IF EXISTS " + quote(tableName(entityType)));
	}

	public void save(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		createTableIfNotExist(type);
		ContentValues values = new ContentValues();
		Field id = idField(type);
		for (Field field : columns(type)) {
			Object value = get(field, entity);
			if (field.equals(id) && (value == null || ((Number) value).longValue() == 0)) {
				continue;
			}
			put(values, field.getName(), value);
		}
		long rowId;
		try {
			rowId = database.insertOrThrow(quote(tableName(type)), null, values);
		} catch (SQLException e) {
			throw new DbException(e);
		}
		// Writes the new row id back into the object, unlike xUtils's save, which leaves the id as
		// it was and fills it in only through saveBindingId.
		if (id != null && !values.containsKey(id.getName())) {
			set(id, entity, rowId);
		}
	}

	/** All stored objects that meet the selector's condition; an empty list when none was stored. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		List<T> found = new ArrayList<T>();
		// An empty list when the table is missing, unlike xUtils, which returns null here.
		if (!tableIsExist(type)) {
			return found;
		}
		List<Field> columns = columns(type);
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(tableName(type)));
		String[] args = null;
		if (selector.getWhereColumn() != null) {
			String op = selector.getWhereOp() == null ? "" : selector.getWhereOp().trim().toLowerCase();
			// Rejects any operator not in OPERATORS, unlike xUtils, which writes the operator into
			// the SQL as given.
			if (!OPERATORS.contains(op)) {
				throw new DbException("unknown operator: " + selector.getWhereOp());
			}
			if (field(columns, selector.getWhereColumn()) == null) {
				throw new DbException("no column " + selector.getWhereColumn() + " in " + type.getName());
			}
			Object value = selector.getWhereValue();
			if (value == null) {
				sql.append(" WHERE ").append(quote(selector.getWhereColumn()))
						.append(op.startsWith("!") || op.equals("<>") || op.startsWith("not") ? " IS NOT NULL" : " IS NULL");
			} else {
				sql.append(" WHERE ").append(quote(selector.getWhereColumn())).append(' ').append(op).append(" ?");
				args = new String[] { arg(value) };
			}
		}
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql.toString(), args);
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				Object entity = constructor.newInstance();
				for (Field field : columns) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0) {
						set(field, entity, read(cursor, index, field.getType()));
					}
				}
				found.add((T) entity);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return found;
	}

	/**
	 * Deletes the stored rows of the given objects: by key when their class has one, otherwise the
	 * rows equal to the object in every column.
	 */
	public void deleteAll(List<?> entities) throws DbException {
		if (entities == null) {
			return;
		}
		for (Object entity : entities) {
			Class<?> type = entity.getClass();
			if (!tableIsExist(type)) {
				continue;
			}
			Field id = idField(type);
			List<Field> match = id != null ? Arrays.asList(id) : columns(type);
			StringBuilder where = new StringBuilder();
			List<String> args = new ArrayList<String>();
			for (Field field : match) {
				if (where.length() > 0) {
					where.append(" AND ");
				}
				Object value = get(field, entity);
				if (value == null) {
					where.append(quote(field.getName())).append(" IS NULL");
				} else {
					where.append(quote(field.getName())).append(" = ?");
					args.add(arg(value));
				}
			}
			try {
				database.delete(quote(tableName(type)), where.length() == 0 ? null : where.toString(),
						args.toArray(new String[args.size()]));
			} catch (SQLException e) {
				throw new DbException(e);
			}
		}
	}

	public void close() {
		database.close();
	}

	private void createTableIfNotExist(Class<?> type) throws DbException {
		Field id = idField(type);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(type))).append(" (");
		boolean first = true;
		for (Field field : columns(type)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
			if (field.equals(id)) {
				sql.append(" PRIMARY KEY AUTOINCREMENT");
			}
		}
		if (first) {
			throw new DbException(type.getName() + " has no field to store");
		}
		exec(sql.append(')').toString());
	}

	private void exec(String sql) throws DbException {
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_').replace('$', '_');
	}

	private static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	/** The instance fields of the class and its superclasses that hold a storable value, each as a column. */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| !storable(field.getType()) || field(fields, field.getName()) != null) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static Field field(List<Field> fields, String name) {
		for (Field field : fields) {
			if (field.getName().equals(name)) {
				return field;
			}
		}
		return null;
	}

	private static Field idField(Class<?> type) {
		for (Field field : columns(type)) {
			String name = field.getName();
			Class<?> t = field.getType();
			if ((name.equalsIgnoreCase("id") || name.equalsIgnoreCase("_id"))
					&& (t == int.class || t == Integer.class || t == long.class || t == Long.class)) {
				return field;
			}
		}
		return null;
	}

	private static boolean storable(Class<?> t) {
		return t.isPrimitive() && t != char.class && t != void.class || t == String.class || t == byte[].class
				|| t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class
				|| t == Float.class || t == Double.class;
	}

	/** A value as a query parameter, in the form it is stored in. */
	private static String arg(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		if (value instanceof Float) {
			return String.valueOf(((Float) value).doubleValue());
		}
		return value.toString();
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == byte[].class) {
			return "BLOB";
		}
		return "TEXT";
	}

	private static void put(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Boolean) {
			values.put(key, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
			values.put(key, ((Number) value).longValue());
		} else if (value instanceof Float || value instanceof Double) {
			values.put(key, ((Number) value).doubleValue());
		} else if (value instanceof byte[]) {
			values.put(key, (byte[]) value);
		} else {
			values.put(key, value.toString());
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> t) {
		if (cursor.isNull(index)) {
			return null;
		}
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(index);
		}
		if (t == long.class || t == Long.class) {
			return cursor.getLong(index);
		}
		if (t == short.class || t == Short.class) {
			return cursor.getShort(index);
		}
		if (t == byte.class || t == Byte.class) {
			return (byte) cursor.getInt(index);
		}
		if (t == boolean.class || t == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (t == float.class || t == Float.class) {
			return cursor.getFloat(index);
		}
		if (t == double.class || t == Double.class) {
			return cursor.getDouble(index);
		}
		if (t == byte[].class) {
			return cursor.getBlob(index);
		}
		return cursor.getString(index);
	}

	private static Object get(Field field, Object entity) throws DbException {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/** Sets a field from a stored value; a null is skipped for a primitive field, which keeps its default. */
	private static void set(Field field, Object entity, Object value) throws DbException {
		if (value == null && field.getType().isPrimitive()) {
			return;
		}
		try {
			Class<?> t = field.getType();
			if (value instanceof Long && (t == int.class || t == Integer.class)) {
				value = ((Long) value).intValue();
			}
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}
}
