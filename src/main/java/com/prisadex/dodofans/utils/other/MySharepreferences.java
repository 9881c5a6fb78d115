/*
 * Static helpers that read and write single values in a private SharedPreferences file chosen by
 * name. Two more turn a list of strings into Base64 text and back, so the list can be stored with
 * putString.
 */
package com.prisadex.dodofans.utils.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * SharedPreferences 读写: 每个值存在 name 文件的 key 下
 */
public class MySharepreferences {

	private static SharedPreferences sp(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String name, String key, String value) {
		// commit writes synchronously on the calling thread, and its success result is dropped.
		sp(context, name).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String name, String key) {
		// Missing keys read as defaults: "" for strings, 0 for ints and false for booleans, so a
		// stored 0 and an absent key look the same.
		return sp(context, name).getString(key, "");
	}

	public static void putInt(Context context, String name, String key, int value) {
		sp(context, name).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String name, String key) {
		return sp(context, name).getInt(key, 0);
	}

	public static void putBoolean(Context context, String name, String key, boolean value) {
		sp(context, name).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String name, String key) {
		return sp(context, name).getBoolean(key, false);
	}

	/** 列表序列化为 Base64 字符串 */
	public static String SceneList2String(List<String> list) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(list);
		oos.close();
		// Uses Java serialization, then Base64 with DEFAULT flags, which inserts line breaks;
		// String2SceneList decodes with the same flags.
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	@SuppressWarnings("unchecked")
	public static List<String> String2SceneList(String text) throws IOException, ClassNotFoundException {
		// An unset key read through getString gives "", and the ObjectInputStream constructor
		// throws EOFException on it. Bad Base64 throws IllegalArgumentException. The cast is
		// unchecked, so a list holding other element types passes here and fails later.
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
		try {
			return (List<String>) ois.readObject();
		} finally {
			ois.close();
		}
	}
}
