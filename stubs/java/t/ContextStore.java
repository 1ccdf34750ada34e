/*
 * Stand-in for an internal of the Alipay security SDK (com.alipay.apmobilesecuritysdk, served by
 * no registry reachable here), written from its caller com.alipay.apmobilesecuritysdk.f.a_2:
 * keeps strings in the app's SharedPreferences file of the given name.
 */
package t;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class ContextStore {

    public static void putStrings(Context context, String name, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static String getString(Context context, String name, String key, String defaultValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
