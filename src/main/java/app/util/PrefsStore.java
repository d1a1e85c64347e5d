/*
 * Wraps one private SharedPreferences file behind a lazily created shared instance. Reads return
 * fixed defaults for missing keys, and each put writes one value and commits it through a shared
 * editor.
 */
package app.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.jalvador.westore.AgentApplication;

public class PrefsStore {

    public static String SHARE_NUMBER_KEY = "share_number";
    public static String SHARE_TIME_KEY = "share_time";
    public static String SHARE_REST_KEY = "share_rest";
    public static String KUAIXUN_KEY = "kuaixun";
    public static String FAXIAN_KEY = "faxian";
    public static String COMMENT_KEY = "comment";
    public static String PRAISE_KEY = "praise";

    /**
     * These are static, so every PrefsStore instance and caller share the same preferences and
     * editor, and each constructor call reassigns both.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private static PrefsStore instance;

    public PrefsStore() {
        prefs = AgentApplication.getInstance().getSharedPreferences(
                "zhongjian_info", Activity.MODE_PRIVATE);
        editor = prefs.edit();
        editor.apply();
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    public void clear() {
        // Removes every key in this preferences file, not only the keys named above.
        editor.clear();
        editor.commit();
    }

    public Boolean getBoolean(String key) {
        // A missing key reads as true, not false.
        return prefs.getBoolean(key, true);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public Long getLong(String key) {
        return prefs.getLong(key, (long) 0);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        // commit writes synchronously, so the value is persisted by the time this method returns.
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, Long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
