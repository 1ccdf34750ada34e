/*
 * Static shortcuts that read and write typed values in the "quxueche_student" preference file
 * through PrefsUtil, so callers pass only a key. Writes use PrefsUtil's put methods. Reads use its
 * getString3-style variants with the caller's default, and remove delegates to remove2. Every
 * member names the same file.
 */
package app.prefs;

/**
 * 学员SP文件的操作类
 */
public class StudentPrefs {

    public static void putString(String key, String value) {
        PrefsUtil.putString("quxueche_student", key, value);
    }

    public static void putInt(String key, int value) {
        PrefsUtil.putInt("quxueche_student", key, value);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsUtil.putBoolean("quxueche_student", key, value);
    }

    public static void putLong(String key, long value) {
        PrefsUtil.putLong("quxueche_student", key, value);
    }

    public static String getString(String key, String defaultValue) {
        return PrefsUtil.getString3("quxueche_student", key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return PrefsUtil.getInt3("quxueche_student", key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return PrefsUtil.getLong3("quxueche_student", key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PrefsUtil.getBoolean3("quxueche_student", key, defaultValue);
    }
    public static void remove(String key){
        PrefsUtil.remove2("quxueche_student",key);
    }
}
