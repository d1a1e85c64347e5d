package app.config;

import android.os.RemoteException;

/**
 * Settings of the push, analytics and security code, set once and read anywhere.
 */
public final class AppConfig {

    /** Start of the wake lock tags the push code takes. */
    public static String tagPrefix = "ecstore:";

    /** The push app id; when unset it is read from the manifest meta-data. */
    public static String appId;

    /** Whether the push service runs in the app's own process. */
    public static boolean serviceInAppProcess;

    /** The secret of the device-security token. */
    public static String secret;

    /** The id of this process as a message target; messages for other targets are passed on. */
    public static String localId;

    /** The channel the app was published through. */
    public static String channelCode;

    /** Debug switch, null while unset; PrefsStore reopens its preferences on each use while it is null. */
    public static Boolean DEBUG_ENABLED;

    /** The preferences of the main process, for code running in another process. */
    public static RemotePrefsService service;

    private AppConfig() {
    }

    /**
     * Preferences held by another process.
     */
    public interface RemotePrefsService {
        void putBoolean(String key, boolean value) throws RemoteException;

        void putInt(String key, int value) throws RemoteException;

        void putLong(String key, long value) throws RemoteException;

        void putString(String key, String value) throws RemoteException;

        boolean getBoolean(String key, boolean defaultValue) throws RemoteException;

        int getInt(String key, int defaultValue) throws RemoteException;

        long getLong(String key, long defaultValue) throws RemoteException;

        String getString(String key, String defaultValue) throws RemoteException;
    }
}
