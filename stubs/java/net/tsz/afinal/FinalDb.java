// Stand-in for afinal's FinalDb (not served): stores @Table entities in Android's SQLite, one
// column per field, keyed by the int field _id. Only the calls DbUtil makes.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

public class FinalDb {
	private static final String ID = "_id";
	private final Context context;
	private final String dbName;

	private FinalDb(Context context, String dbName) {
		this.context = context.getApplicationContext();
		this.dbName = dbName;
	}

	public static FinalDb create(Context context, String dbName) {
		return new FinalDb(context, dbName);
	}

	public void save(Object entity) {
		SQLiteDatabase db = open(entity.getClass());
		try {
			db.insert(table(entity.getClass()), null, values(entity));
		} finally {
			db.close();
		}
	}

	public void update(Object entity) {
		SQLiteDatabase db = open(entity.getClass());
		try {
			db.update(table(entity.getClass()), values(entity), ID + "=?", new String[] { id(entity) });
		} finally {
			db.close();
		}
	}

	public void delete(Object entity) {
		SQLiteDatabase db = open(entity.getClass());
		try {
			db.delete(table(entity.getClass()), ID + "=?", new String[] { id(entity) });
		} finally {
			db.close();
		}
	}

	public void deleteAll(Class<?> clazz) {
		SQLiteDatabase db = open(clazz);
		try {
			db.delete(table(clazz), null, null);
		} finally {
			db.close();
		}
	}

	public <T> T findById(Object id, Class<T> clazz) {
		List<T> list = query(clazz, ID + "=?", new String[] { String.valueOf(id) }, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null, null, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return query(clazz, strWhere, null, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		return query(clazz, strWhere, null, orderBy);
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = open(clazz);
		Cursor c = db.query(table(clazz), null, where, args, null, null, orderBy);
		try {
			while (c.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field f : fields(clazz)) {
					int i = c.getColumnIndex(f.getName());
					if (f.getType() == int.class) {
						f.setInt(entity, c.getInt(i));
					} else if (f.getType() == long.class) {
						f.setLong(entity, c.getLong(i));
					} else {
						// Field types other than int, long and String are handed a String here and
						// fail; afinal also converts types such as boolean, double and Date.
						f.set(entity, c.getString(i));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
			db.close();
		}
		return list;
	}

	/** Opens the database and makes the entity's table if it is not there yet. */
	private SQLiteDatabase open(Class<?> clazz) {
		SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(clazz) + " (" + ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields(clazz)) {
			if (!f.getName().equals(ID)) {
				boolean number = f.getType() == int.class || f.getType() == long.class;
				sql.append(", ").append(f.getName()).append(number ? " INTEGER" : " TEXT");
			}
		}
		db.execSQL(sql.append(")").toString());
		return db;
	}

	private static String table(Class<?> clazz) {
		// A class without @Table fails here with a NullPointerException; afinal then names the
		// table after the class.
		return clazz.getAnnotation(Table.class).name();
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	/** The entity's fields but _id, which SQLite gives on insert. */
	private static ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : fields(entity.getClass())) {
				Object value = f.get(entity);
				if (!f.getName().equals(ID)) {
					values.put(f.getName(), value == null ? null : value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static String id(Object entity) {
		try {
			Field f = entity.getClass().getDeclaredField(ID);
			f.setAccessible(true);
			return String.valueOf(f.get(entity));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
