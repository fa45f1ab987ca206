/*
 * Reads, saves and removes strings in the SharedPreferences file named config; every call opens it
 * anew, so no state is held here.
 */
package com.example.com.privino.zhuweij.mylibrary2;

import android.content.Context;

//本地记录，保存在应用私有的 SharedPreferences 中
public class SpUtils {

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes before returning, so a read right after sees the new value.
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void removeValue(Context context, String key) {
		context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().remove(key).commit();
	}
}
