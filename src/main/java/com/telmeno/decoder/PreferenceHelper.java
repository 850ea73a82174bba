/*
 * Stores and reads single values in the private SharedPreferences file "sp_data", and picks the
 * typed putter or getter from the value's runtime type. Writes go through ApplyHelper, which looks
 * up Editor.apply by reflection once and falls back to commit when apply is missing or its
 * invocation throws.
 */
package com.telmeno.decoder;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceHelper {
	//保存数据
	public static void putPreference(Context context, String name, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("sp_data", Context.MODE_PRIVATE).edit();
		if (value instanceof String) {
			editor.putString(name, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(name, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(name, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(name, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(name, (Long) value);
		}else{
			// Any other type, such as a Double, is stored as its toString text; a null value
			// throws NullPointerException here.
			editor.putString(name,value.toString());
		}
		ApplyHelper.applyEditor(editor);
	}

	//获取数据
	public static Object getPreference(Context context, String name, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences("sp_data", Context.MODE_PRIVATE);
		// The default decides which getter is used, so it must have the stored value's type; a
		// String default for a key saved with putInt makes SharedPreferences throw
		// ClassCastException.
		if (defaultValue instanceof String) {
			return sp.getString(name, (String) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(name, (Float) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return sp.getInt(name, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(name, (Boolean) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(name, (Long) defaultValue);
		} else {
			// A null default, or one of another type, gives the stored value as it is.
			return sp.contains(name) ? sp.getAll().get(name) : defaultValue;
		}
	}


	private static class ApplyHelper {
		/**
		 * Resolved once, when ApplyHelper is first used; null means apply is unavailable.
		 */
		private static final Method applyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				Class cls = SharedPreferences.Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			return null;
		}

		//有apply()时使用apply()，否则使用commit()
		public static void applyEditor(SharedPreferences.Editor editor) {
			try {
				if (applyMethod != null) {
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e2) {
				e2.printStackTrace();
			}
			editor.commit();
		}
	}
}
