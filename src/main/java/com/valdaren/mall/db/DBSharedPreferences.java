/*
 * Keeps one private SharedPreferences file behind a process-wide singleton, with typed save and
 * read helpers for strings, ints, floats and booleans, plus a wipe of every key. Callers get the
 * instance with getPreferences() and must call init(Context) before any save or read, because each
 * of them uses the field that init sets. Every save opens an editor and commits it at once, so the
 * value is on disk when the method returns.
 */
package com.valdaren.mall.db;

import android.content.Context;
import android.content.SharedPreferences;

public class DBSharedPreferences {
	private SharedPreferences sp;
	private static DBSharedPreferences preferences;

	public static synchronized DBSharedPreferences getPreferences() {
		if (preferences == null)
			preferences = new DBSharedPreferences();
		return preferences;
	}

	/**
	 * The file is opened only while sp is still null, so contexts passed in later calls are
	 * ignored. Returning the shared instance lets calls chain, as in
	 * getPreferences().init(ctx).getResultInt(key, 0).
	 */
	public DBSharedPreferences init(Context context) {
		if (sp == null)
			sp = context.getSharedPreferences("kingGuess_userinfo", Context.MODE_PRIVATE);
		return preferences;
	}

	/**
	 * 保存键值对
	 *
	 * @param key
	 * @param value
	 */
	public void saveResultString(String key, String value) {
		SharedPreferences.Editor edit = sp.edit();
		// A null value is stored as an empty string, so a later read returns "" rather than the
		// caller's default.
		if (value == null) {
			value = "";
		}
		edit.putString(key, value.toString());
		// commit() writes synchronously on the calling thread, and its boolean result is
		// discarded.
		edit.commit();
	}

	/**
	 * 获取键对应的值
	 *
	 * @param key
	 * @return
	 */
	public String getResultString(String key, String defValue) {
		return sp.getString(key, defValue.toString());
	}

	/**
	 * 保存键值对
	 *
	 * @param key
	 * @param value
	 */
	public void saveResultInt(String key, int value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * 获取键对应的值
	 *
	 * @param key
	 * @return
	 */
	public int getResultInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	/**
	 * 保存键值对
	 *
	 * @param key
	 * @param value
	 */
	public void saveResultFloat(String key, Float value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putFloat(key, value);
		edit.commit();
	}

	/**
	 * 获取键对应的值
	 *
	 * @param key
	 * @return
	 */
	public Float getResultFloat(String key, Float defValue) {
		return sp.getFloat(key, defValue);
	}

	/**
	 * 保存键值对
	 *
	 * @param key
	 * @param value
	 */
	public void saveResultBoolean(String key, Boolean value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * 获取键对应的值
	 *
	 * @param key
	 * @return
	 */
	public Boolean getResultBoolean(String key, Boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	/**
	 * 删除sp里所有东西
	 *
	 */
	public void clear() {
		// Removes every key in this file, not only keys written through this class.
		sp.edit().clear().commit();
	}

}
