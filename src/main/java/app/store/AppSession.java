package app.store;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.IOException;

import app.config.AppConfig;

/**
 * The push session and device-id state: the session the server gave (id, tokens, channel), the
 * device ids found so far, and the run switches. Values that must outlive the process go to
 * {@link PrefsStore} or, for the session, to an app-private file.
 */
public final class AppSession {

    private static final String KEY_IDENTIFIER = "push_device_identifier";
    private static final String KEY_FILE_DEVICE_ID = "push_file_device_id";
    private static final String KEY_STOPPED = "push_stopped";
    /** Holds the session id as 8 big-endian bytes, then the session token. */
    private static final String SESSION_FILE = "push_session";
    private static final int HEARTBEAT_SECONDS = 280;

    private static String cachedDeviceId;
    private static String storedDeviceId;
    private static boolean deviceIdCleared;
    private static String[] imeiRecord;
    private static String[] androidIdRecord;

    private static long sessionId;
    private static String sessionToken;
    private static String serverToken;
    private static String channel;
    private static volatile boolean stopping;

    private AppSession() {
    }

    // ---------- device ids ----------

    public static String getStoredIdentifier(Context context) {
        return PrefsStore.getString(context, KEY_IDENTIFIER, null);
    }

    public static void saveStoredIdentifier(Context context, String identifier) {
        PrefsStore.putString(context, KEY_IDENTIFIER, identifier);
    }

    public static String getCachedDeviceId() {
        return cachedDeviceId;
    }

    public static void setCachedDeviceId(String deviceId) {
        cachedDeviceId = deviceId;
        deviceIdCleared = false;
    }

    /** The device id the current session was saved with. */
    public static String getStoredDeviceId() {
        return storedDeviceId;
    }

    public static boolean isDeviceIdCleared() {
        return deviceIdCleared;
    }

    public static void clearDeviceId() {
        cachedDeviceId = null;
        storedDeviceId = null;
        imeiRecord = null;
        androidIdRecord = null;
        deviceIdCleared = true;
    }

    /** Whether the IMEI and ANDROID_ID are those first seen; the first pair seen is recorded. */
    public static boolean matchesImeiRecord(String imei, String androidId) {
        if (imeiRecord == null) {
            imeiRecord = new String[]{imei, androidId};
        }
        return equal(imeiRecord[0], imei) && equal(imeiRecord[1], androidId);
    }

    /** Whether the ANDROID_ID and MAC are those first seen; the first pair seen is recorded. */
    public static boolean matchesAndroidIdRecord(String androidId, String mac) {
        if (androidIdRecord == null) {
            androidIdRecord = new String[]{androidId, mac};
        }
        return equal(androidIdRecord[0], androidId) && equal(androidIdRecord[1], mac);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String getFileDeviceId(Context context) {
        return PrefsStore.getString(context, KEY_FILE_DEVICE_ID, null);
    }

    public static void setFileDeviceId(Context context, String deviceId) {
        PrefsStore.putString(context, KEY_FILE_DEVICE_ID, deviceId);
    }

    /** The device's identifier for reports. */
    public static String getIdentifier() {
        return cachedDeviceId;
    }

    // ---------- session ----------

    public static void saveSession(long id, String token, String serverTokenValue, String deviceId, String channelCode) {
        sessionId = id;
        sessionToken = token;
        serverToken = serverTokenValue;
        storedDeviceId = deviceId;
        channel = channelCode;
    }

    /** Writes the session id and token to the app-private session file. */
    public static void persistFileId(Context context) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(context.openFileOutput(SESSION_FILE, Context.MODE_PRIVATE));
            out.writeLong(sessionId);
            if (sessionToken != null) {
                out.writeBytes(sessionToken);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** The channel the session runs under. */
    public static void setUsername(String channelCode) {
        channel = channelCode;
    }

    /** The channel the last session ran under. */
    public static String getSessionToken() {
        return channel;
    }

    public static String getStoredToken() {
        return serverToken;
    }

    public static String getSessionValue() {
        return sessionToken;
    }

    /** The session id the server gave, 0 before any. */
    public static Long getToken() {
        return sessionId;
    }

    public static String getStoredAppKey() {
        return AppConfig.appId;
    }

    /** The app key as a number, 0 when it is not one. */
    public static int getAppKey() {
        try {
            return Integer.parseInt(AppConfig.appId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The app key sent along with JSON messages. */
    public static String getJsonExtra() {
        return getStoredAppKey();
    }

    /** The app key sent along with broadcasts. */
    public static String getBroadcastExtra() {
        return getStoredAppKey();
    }

    // ---------- timing and switches ----------

    public static int getHeartbeatInterval() {
        return HEARTBEAT_SECONDS;
    }

    public static int getAlarmIntervalSeconds() {
        return HEARTBEAT_SECONDS;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getTimestamp() {
        return currentTimeMillis();
    }

    public static boolean isStopped(Context context) {
        // Also restores the switch isEnabled reads, which a new process starts without.
        stopping = PrefsStore.getBoolean(context, KEY_STOPPED, false);
        return stopping;
    }

    public static void setStopping(Context context, boolean stop) {
        stopping = stop;
        PrefsStore.putBoolean(context, KEY_STOPPED, stop);
    }

    public static boolean isEnabled() {
        return !stopping;
    }

    public static boolean isReportEnabled() {
        return isEnabled();
    }
}
