/*
 * Reads and writes SharedPreferences in two styles. The first group takes a Context and always
 * uses the file "club" in private mode. On a null context it writes nothing and reads 0, false or
 * an empty string. The second group takes the file name, goes through CoreApplication's context,
 * and returns the default the caller passes. Every write uses commit, which writes to disk
 * synchronously before returning.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.core.CoreApplication;

/**
 * SharedPreferences 读写相关方法
 *
 */

public class PrefsUtil {

    public static void saveInt(Context context, String key, int val) {
        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences pref = context.getSharedPreferences("club", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(key, val);
            // commit returns whether the write succeeded, but this method does not pass that
            // result back.
            editor.commit();
        }
    }

    public static int getInt2(Context context, String key) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences("club", 0);
            // A missing key also reads as 0, so a caller cannot tell it apart from a stored 0 or a
            // null context.
            return pref.getInt(key, 0);
        }
        return 0;
    }

    public static void saveBoolean(Context context, String key, boolean val) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences("club", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(key, val);
            editor.commit();
        }
    }

    public static boolean getBoolean2(Context context, String key) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences("club", 0);
            // A missing key reads as false, the same as a null context.
            return pref.getBoolean(key, false);
        }
        return false;
    }

    public static void saveString(Context context, String key, String val) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences("club", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, val);
            editor.commit();
        }
    }

    public static String getString2(Context context, String key) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences("club", 0);
            // A missing key reads as an empty string, the same as a null context.
            return pref.getString(key, "");
        }
        return "";
    }

    /*
     * The methods below name the preferences file and use the application context, for callers
     * that have no context at hand (see StudentPrefs).
     */

    private static SharedPreferences prefs(String fileName) {
        // The file is looked up by name on each call; this class keeps no reference to it.
        return CoreApplication.getContext().getSharedPreferences(fileName, 0);
    }

    public static void putString(String fileName, String key, String value) {
        // Each put opens its own editor and commits a single key.
        prefs(fileName).edit().putString(key, value).commit();
    }

    public static void putInt(String fileName, String key, int value) {
        prefs(fileName).edit().putInt(key, value).commit();
    }

    public static void putLong(String fileName, String key, long value) {
        prefs(fileName).edit().putLong(key, value).commit();
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        prefs(fileName).edit().putBoolean(key, value).commit();
    }

    public static String getString3(String fileName, String key, String defaultValue) {
        return prefs(fileName).getString(key, defaultValue);
    }

    public static int getInt3(String fileName, String key, int defaultValue) {
        return prefs(fileName).getInt(key, defaultValue);
    }

    public static long getLong3(String fileName, String key, long defaultValue) {
        return prefs(fileName).getLong(key, defaultValue);
    }

    public static boolean getBoolean3(String fileName, String key, boolean defaultValue) {
        return prefs(fileName).getBoolean(key, defaultValue);
    }

    public static void remove2(String fileName, String key) {
        // Removing a key that does not exist still commits.
        prefs(fileName).edit().remove(key).commit();
    }

}
