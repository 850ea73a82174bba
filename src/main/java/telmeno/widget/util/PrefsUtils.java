/*
 * Stores and reads single values in one private preference file, "sp_data", choosing the typed
 * accessor from the runtime type of the value given. Writes go through ApplyCompat, which prefers
 * the asynchronous apply and falls back to a blocking commit.
 */
package telmeno.widget.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsUtils {

    //类似sharedPreference的工具类
    public static void savePref(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(
                "sp_data", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Types other than the five handled here are stored as their toString text, so they read
        // back as a String; value must not be null.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }

        ApplyCompat.applyOrCommit(editor);
    }


    public static Object getPref(Context context, String key, Object value) {
        SharedPreferences mSP = context.getSharedPreferences(
                "sp_data", context.MODE_PRIVATE);
        // The type of the default picks the getter, so it must match the stored type or the
        // platform throws ClassCastException; getPref(ctx, "n", 0) returns an Integer.
        if (value instanceof String) {
            return mSP.getString(key, (String) value);
        } else if (value instanceof Float) {
            return mSP.getFloat(key, (Float) value);
        } else if (value instanceof Integer) {

            return mSP.getInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            return mSP.getBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            return mSP.getLong(key, (Long) value);
        }
        // For any other default, including null, the raw stored object is returned when the key
        // exists.
        return mSP.contains(key) ? mSP.getAll().get(key) : value;
    }

    private static class ApplyCompat {

        /**
         * Looked up once when the class initializes and reused for every write.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    // Returning here keeps a successful apply from also being committed.
                    return;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // apply不可用或调用出现问题,使用commit方式提交
            editor.commit();
        }
    }

}
