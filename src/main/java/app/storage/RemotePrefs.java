/*
 * Reads and writes typed key-value preferences, sending each call to a remote service or to a
 * local store depending on whether ServiceChecker reports the context as remote. Every getter and
 * setter follows the same shape. A RemoteException is logged as a warning and the call is dropped:
 * a setter writes nothing and a getter returns the caller's default. A NullPointerException is
 * logged as an error and the same operation is repeated against the local store. Log messages come
 * from a static string table built once at class load.
 */
package app.storage;

import android.content.Context;
import android.os.RemoteException;

import app.channel.ServiceChecker;
import app.home.Logger;
import app.config.AppConfig;
import app.store.PrefsStore;

public class RemotePrefs {
    /**
     * Three log strings: index 0 is the first logging argument in every handler, index 2 goes with
     * RemoteException warnings and index 1 with NullPointerException errors.
     */
    private static final String[] MESSAGES;

    // Strings are stored XOR-encoded and decoded once when the class loads.
    static {
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mod = k % 5;
                // The mask cycles through five values by character position: position 7 gives 7 %
                // 5 = 2 and mask 43, while position 10 gives 0 and mask 95. Applying the same XOR
                // a second time restores the input.
                int mask = mod == 0 ? 95 : mod == 1 ? 16 : mod == 2 ? 43 : mod == 3 ? 3 : 66;
                chars[k] = (char) (chars[k] ^ mask);
            }
            // Interned, so each message shares the JVM's canonical String instance.
            decoded[n] = new String(chars).intern();
        }
        MESSAGES = decoded;
    }

    /**
     * Setters return nothing, so callers cannot tell whether a write reached either store.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        try {
            // Routing is decided afresh on each call; this class caches nothing about it.
            if (ServiceChecker.getInstance().isRemote(context)) {
                AppConfig.service.putBoolean(key, value);
            } else {
                PrefsStore.putBoolean(context, key, value);
            }
        } catch (RemoteException e) {
            // A failed remote write is not retried locally, so the value is not stored by this
            // call.
            Logger.warn(MESSAGES[0], MESSAGES[2]);
        } catch (NullPointerException e) {
            // Any NullPointerException thrown in the try block lands here, including one from a
            // null remote service, and the value is then written to the local store instead.
            Logger.error(MESSAGES[0], MESSAGES[1]);
            PrefsStore.putBoolean(context, key, value);
        }
    }

    public static void putInt(Context context, String key, int value) {
        try {
            if (ServiceChecker.getInstance().isRemote(context)) {
                AppConfig.service.putInt(key, value);
            } else {
                PrefsStore.putInt(context, key, value);
            }
        } catch (RemoteException e) {
            Logger.warn(MESSAGES[0], MESSAGES[2]);
        } catch (NullPointerException e) {
            Logger.error(MESSAGES[0], MESSAGES[1]);
            PrefsStore.putInt(context, key, value);
        }
    }

    public static void putLong(Context context, String key, long value) {
        try {
            if (ServiceChecker.getInstance().isRemote(context)) {
                AppConfig.service.putLong(key, value);
            } else {
                PrefsStore.putLong(context, key, value);
            }
        } catch (RemoteException e) {
            Logger.warn(MESSAGES[0], MESSAGES[2]);
        } catch (NullPointerException e) {
            Logger.error(MESSAGES[0], MESSAGES[1]);
            PrefsStore.putLong(context, key, value);
        }
    }

    public static void putString(Context context, String key, String value) {
        try {
            if (ServiceChecker.getInstance().isRemote(context)) {
                AppConfig.service.putString(key, value);
            } else {
                PrefsStore.putString(context, key, value);
            }
        } catch (RemoteException e) {
            Logger.warn(MESSAGES[0], MESSAGES[2]);
        } catch (NullPointerException e) {
            Logger.error(MESSAGES[0], MESSAGES[1]);
            PrefsStore.putString(context, key, value);
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        try {
            if (ServiceChecker.getInstance().isRemote(context)) {
                return AppConfig.service.getBoolean(key, defaultValue);
            }
            return PrefsStore.getBoolean(context, key, defaultValue);
        } catch (RemoteException e) {
            Logger.warn(MESSAGES[0], MESSAGES[2]);
            // On a remote failure the caller's default is returned rather than the local store's
            // value.
            return defaultValue;
        } catch (NullPointerException e) {
            Logger.error(MESSAGES[0], MESSAGES[1]);
            // Reads the local store instead, passing the same default.
            return PrefsStore.getBoolean(context, key, defaultValue);
        }
    }

    public static int getInt(Context context, String key, int defaultValue) {
        try {
            if (ServiceChecker.getInstance().isRemote(context)) {
                return AppConfig.service.getInt(key, defaultValue);
            }
            return PrefsStore.getInt(context, key, defaultValue);
        } catch (RemoteException e) {
            Logger.warn(MESSAGES[0], MESSAGES[2]);
            return defaultValue;
        } catch (NullPointerException e) {
            Logger.error(MESSAGES[0], MESSAGES[1]);
            return PrefsStore.getInt(context, key, defaultValue);
        }
    }

    public static long getLong(Context context, String key, long defaultValue) {
        try {
            if (ServiceChecker.getInstance().isRemote(context)) {
                return AppConfig.service.getLong(key, defaultValue);
            }
            return PrefsStore.getLong(context, key, defaultValue);
        } catch (RemoteException e) {
            Logger.warn(MESSAGES[0], MESSAGES[2]);
            return defaultValue;
        } catch (NullPointerException e) {
            Logger.error(MESSAGES[0], MESSAGES[1]);
            return PrefsStore.getLong(context, key, defaultValue);
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        try {
            if (ServiceChecker.getInstance().isRemote(context)) {
                return AppConfig.service.getString(key, defaultValue);
            }
            return PrefsStore.getString(context, key, defaultValue);
        } catch (RemoteException e) {
            Logger.warn(MESSAGES[0], MESSAGES[2]);
            return defaultValue;
        } catch (NullPointerException e) {
            Logger.error(MESSAGES[0], MESSAGES[1]);
            return PrefsStore.getString(context, key, defaultValue);
        }
    }
}
