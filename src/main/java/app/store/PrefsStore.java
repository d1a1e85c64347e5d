/*
 * Reads and writes single values in one SharedPreferences file, held in a static field shared by
 * all callers. Every put and get first checks the Context for null. Without one, a put logs and
 * skips the write, and a get logs and returns the caller's default. With a context, ensurePrefs
 * loads the file before use. Writes go through Editor.apply, which updates the in-memory map at
 * once and saves to disk in the background, so a read right after a put in this process sees the
 * new value.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;
import app.config.AppConfig;
import app.home.Logger;

/**
 * SharedPreferences 封装工具类
 */
public final class PrefsStore {
    /**
     * Filled by decode at class load; index 3 names the preferences file, and the other entries
     * are only passed to Logger.
     */
    private static final String[] strings = {
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };
    /**
     * Set lazily by ensurePrefs and then reused by every accessor for as long as the class stays
     * loaded.
     */
    private static SharedPreferences prefs;

    /**
     * 还原混淆的字符串：每个字符按位置循环异或
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The keys are 100, 79, 84, 122 and 126 by index modulo 5; a char at index 5 uses key
            // 100 again because 5 % 5 is 0.
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static void putInt(Context context, String name, int val) {
        // A null context skips the write entirely; requireContext has already logged at verbose
        // level, and this branch adds a debug log.
        if (requireContext(context)) {
            ensurePrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(name, val);
            editor.apply();
        } else {
            Logger.debug(strings[1], strings[0]);
        }
    }

    /**
     * Returns false only for a null context; every accessor uses the result to choose between
     * acting and falling back.
     */
    private static boolean requireContext(Context context) {
        if (context == null) {
            Logger.verbose(strings[1], strings[2]);
            return false;
        }
        return true;
    }

    public static void putLong(Context context, String name, long val) {
        if (requireContext(context)) {
            ensurePrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(name, val);
            editor.apply();
        } else {
            Logger.debug(strings[1], strings[0]);
        }
    }

    public static void putString(Context context, String name, String val) {
        if (requireContext(context)) {
            ensurePrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(name, val);
            editor.apply();
        } else {
            Logger.debug(strings[1], strings[0]);
        }
    }

    public static void putBoolean(Context context, String name, boolean val) {
        if (requireContext(context)) {
            ensurePrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(name, val);
            editor.apply();
        } else {
            Logger.debug(strings[1], strings[0]);
        }
    }

    public static int getInt(Context context, String name, int def) {
        if (requireContext(context)) {
            ensurePrefs(context);
            // Returns def when the name is absent; a value stored under the same name with another
            // type makes SharedPreferences throw ClassCastException.
            return prefs.getInt(name, def);
        }
        Logger.debug(strings[1], strings[0]);
        // The default comes back unchanged, so a caller can't tell a missing context from a
        // missing name.
        return def;
    }

    public static long getLong(Context context, String name, long def) {
        if (requireContext(context)) {
            ensurePrefs(context);
            return prefs.getLong(name, def);
        }
        Logger.debug(strings[1], strings[0]);
        return def;
    }

    public static String getString(Context context, String name, String def) {
        if (requireContext(context)) {
            ensurePrefs(context);
            // def is returned both when the name is absent and when null was stored for it.
            return prefs.getString(name, def);
        }
        Logger.debug(strings[1], strings[0]);
        return def;
    }

    /**
     * 首次使用或全局配置为空时重新获取 SharedPreferences
     */
    @SuppressWarnings("deprecation")
    private static void ensurePrefs(Context context) {
        // Fetches the file when prefs is unset, and also on every call while
        // AppConfig.DEBUG_ENABLED is null.
        if (prefs == null || AppConfig.DEBUG_ENABLED == null) {
            // With MODE_MULTI_PROCESS, fetching the file again rechecks it on disk, so values
            // written by another process can show up after a reload.
            prefs = context.getSharedPreferences(strings[3], Context.MODE_MULTI_PROCESS);
        }
    }

    public static boolean getBoolean(Context context, String name, boolean def) {
        if (requireContext(context)) {
            ensurePrefs(context);
            return prefs.getBoolean(name, def);
        }
        Logger.debug(strings[1], strings[0]);
        return def;
    }
}
