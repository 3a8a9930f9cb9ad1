/*
 * Thin static wrappers over afinal's FinalDb for the database named "shopapp.db". Every method
 * opens the database through getDb with the caller's context and forwards a single call. This
 * class keeps no state of its own.
 */
package com.pelvotia.menu.util;

import android.content.Context;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 数据库工具类
 */
public class DbUtil {

	/**
	 * 生成数据库对象,数据名字:"shopapp.db"
	 * 
	 * @param context
	 * @return 数据库对象 FinalDb
	 */
	public static FinalDb getDb(Context context) {
		// Every method goes through here, so changing the name would point all of them at a
		// different database file.
		return FinalDb.create(context, "shopapp.db");
	}

	/**
	 * 插入数据
	 * 
	 * @param context
	 * @param object
	 *            - 插入的数据
	 */
	public static void add(Context context, Object object) {
		// The object is passed straight to save, so its class is what FinalDb maps to a table.
		getDb(context).save(object);
	}

	/**
	 * 移除一条数据
	 * 
	 * @param context
	 * @param object
	 *            移除的数据
	 */
	public static void remove(Context context, Object object) {
		getDb(context).delete(object);
	}

	/**
	 * 根据类型删除所有数据
	 * 
	 * @param context
	 * @param clazz
	 *            对应的数据类型
	 */
	public static void clear(Context context, Class clazz) {
		getDb(context).deleteAll(clazz);
	}

	/**
	 * 更新数据
	 * 
	 * @param context
	 * @param object
	 *            需要更新的数据,数据类型必须是主键匹配的
	 */
	public static void update(Context context, Object object) {
		// Matching is by primary key, so the object must carry the key of an existing row.
		getDb(context).update(object);
	}

	/**
	 * 根据主键查询单条数据
	 * 
	 * @param context
	 * @param id
	 *            主键
	 * @param clazz
	 *            数据类型
	 * @return 单条数据
	 */
	public static Object queryOne(Context context, int id, Class clazz) {
		// The id is an int primary key; the result must be cast by the caller to clazz's type.
		return getDb(context).findById(id, clazz);
	}

	/**
	 * 根据类型查询所有数据
	 * 
	 * @param context
	 * @param clazz
	 *            数据类型
	 * @return 集合数据
	 */
	public static <T> List<T> queryAll(Context context, Class clazz) {
		// clazz is a raw Class and T is inferred at the call site, so a mismatched element type
		// compiles and fails only when an element is used.
		return getDb(context).findAll(clazz);
	}

	/**
	 * 根据类型、条件查询所有数据
	 * 
	 * @param context
	 * @param clazz
	 *            数据类型
	 * @param strWhere
	 *            字符串条件,如：address=0 and gene=1
	 * @return 集合数据
	 */
	public static <T> List<T> queryAllByWhere(Context context, Class clazz,
			String strWhere) {
		// strWhere is forwarded unchanged as the query condition, e.g. "address=0 and gene=1".
		return getDb(context).findAllByWhere(clazz, strWhere);
	}

	/**
	 * 根据类型、条件查询所有数据
	 * 
	 * @param context
	 * @param clazz
	 *            数据类型
	 * @param strWhere
	 *            字符串条件,如：address=0 and gene=1
	 * @param orderBy
	 *            String
	 * @return 集合数据
	 */
	public static <T> List<T> queryAllByWhere(Context context, Class clazz,
			String strWhere, String orderBy) {
		// orderBy is forwarded unchanged as well, for example a column name, optionally followed
		// by a direction.
		return getDb(context).findAllByWhere(clazz, strWhere, orderBy);
	}
}
