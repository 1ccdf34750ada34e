/*
 * Encrypts and decrypts string values stored by store name and key, using two backends: a JSON
 * document read through JsonStore, and a per-Context store reached through ContextStore. Every
 * value goes through CryptoUtils with the key from CryptoUtils.getSecretKey(), so a reader must
 * use the same key as the writer. The two JSON-store methods lock on the class, so a read cannot
 * interleave with a write; the Context-store methods take no lock. All four methods swallow every
 * Throwable, so a failure shows up only as a null return or a silent no-op.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import q.StringUtils;
import r.CryptoUtils;
import t.ContextStore;
import t.JsonStore;
import t.StorageChecker;

public class a_2 {
    /**
     * A blank store name or key makes this a no-op. The existing JSON is parsed so that other keys
     * survive.
     */
    public static void a(String storeName, String key, String value) {
        synchronized (a_2.class) {
            if (!StringUtils.isBlank(storeName) && !StringUtils.isBlank(key)) {
                try {
                    String existJsonStr = JsonStore.readJson(storeName);
                    JSONObject jsonObject = new JSONObject();
                    if (StringUtils.isNotBlank(existJsonStr)) {
                        try {
                            jsonObject = new JSONObject(existJsonStr);
                        } catch (Exception e) {
                            // Unparseable JSON is replaced by an empty object instead of aborting
                            // the write.
                            jsonObject = new JSONObject();
                        }
                    }
                    // Only the value is encrypted; keys stay in plain text.
                    jsonObject.put(key, CryptoUtils.encrypt(CryptoUtils.getSecretKey(), value));
                    // the serialized content is not persisted; only older copies are cleared
                    String content = jsonObject.toString();
                    // Any Throwable here is ignored so that the file cleanup below still runs.
                    try {
                        System.clearProperty(storeName);
                    } catch (Throwable e) {
                    }
                    if (StorageChecker.isExternalStorageAvailable()) {
                        String fileName = ".SystemConfig" + File.separator + storeName;
                        try {
                            if (StorageChecker.isExternalStorageAvailable()) {
                                // The path is .SystemConfig/<storeName> under the external storage
                                // root. Only a regular file is deleted; a directory of that name
                                // is left in place.
                                File jsonFile = new File(Environment.getExternalStorageDirectory(), fileName);
                                if (jsonFile.exists() && jsonFile.isFile()) {
                                    jsonFile.delete();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
    }
    /**
     * Returns null for blank arguments, absent or blank JSON, a missing key (getString throws and
     * the catch below absorbs it) or a failed decryption.
     */
    public static String a(String storeName, String key) {
        synchronized (a_2.class) {
            if (StringUtils.isBlank(storeName) || StringUtils.isBlank(key)) {
                return null;
            } else {

                String value = null;
                try {
                    String jsonFiel = null;
                    jsonFiel = JsonStore.readJson(storeName);
                    if (!StringUtils.isBlank(jsonFiel)) {
                        JSONObject jsonObject = new JSONObject(jsonFiel);
                        value = jsonObject.getString(key);
                        if (!StringUtils.isBlank(value)) {
                            return CryptoUtils.decrypt(CryptoUtils.getSecretKey(), value);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
        return null;
    }
    /**
     * The single-entry map makes ContextStore write just this key under the share name. A null
     * context or a blank name or key skips the write.
     */
    public static void a(Context context, String shareName, String key, String value) {
        if (!StringUtils.isBlank(shareName) && !StringUtils.isBlank(key) && context != null) {
            try {
                String encodeValueStr = CryptoUtils.encrypt(CryptoUtils.getSecretKey(), value);
                Map<String, String> map = new HashMap();
                map.put(key, encodeValueStr);
                ContextStore.putStrings(context, shareName, map);
            } catch (Throwable e) {
            }
        }
    }
    public static String a(Context context, String shareName, String key) {
        String value = null;

        if (context != null && !StringUtils.isBlank(shareName) && !StringUtils.isBlank(key)) {
            try {
                // The empty default makes a missing key take the blank branch, which returns null
                // without decrypting.
                String storedValue = ContextStore.getString(context, shareName, key, "");
                if (StringUtils.isBlank(storedValue)) {
                    return null;
                } else {
                    value = CryptoUtils.decrypt(CryptoUtils.getSecretKey(), storedValue);
                }
            } catch (Throwable e) {
            }

        }
        return value;
    }

}
