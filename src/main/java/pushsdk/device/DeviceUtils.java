/*
 * Collects device facts and keeps a stable device id for the push client, and checks that the push
 * components are set up correctly. The id is looked up through a chain of stores: the in-memory
 * session cache, Settings.System, and files on external storage. Once found or generated, it is
 * written back to the other stores, so later calls hit the cheaper stores first. checkAndReset
 * empties every store when the current IMEI, ANDROID_ID or MAC no longer fit the session's
 * records. All text constants sit in stringTable, which the first static block fills through
 * toCharsForDecode and xorDecode; later static blocks and the methods index into it by fixed slot.
 * Other helpers run the repeating alarm, hold one shared wake lock, register PushReceiver at
 * runtime, post an ongoing notification, build JSON and broadcast payloads, and hash strings with
 * MD5.
 */
package pushsdk.device;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;

import app.channel.ConnectivityMonitor;
import app.config.AppConfig;
import app.home.Logger;
import app.store.AppSession;
import app.telemetry.DeviceInfo;
import app.telemetry.WakeLockManager;
import app.util.StringUtils;

import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

import org.json.JSONArray;
import org.json.JSONObject;

import org.apache.commons.io.IOUtils;

public final class DeviceUtils {
    /**
     * Holds every text constant the class uses, addressed by fixed index. Log tags, permission
     * names, service names, patterns, file suffixes and keys all come from here. Reordering or
     * removing a slot silently changes what every caller reads.
     */
    private static final String[] stringTable = new String[142];

    /**
     * Wall-clock time of the last successful wake lock acquire. releaseWakeLock uses it to log how
     * long the lock was held and then resets it to 0.
     */
    private static long wakeLockAcquiredAt;

    /**
     * Permissions that verifyPushSetup treats as mandatory. verifyPushSetup also appends the
     * app-specific permission to this list before checking every entry.
     */
    private static final ArrayList<String> requiredPermissions = new ArrayList();

    /**
     * Permissions whose absence verifyPushSetup logs as a warning but does not fail on.
     */
    private static final ArrayList<String> optionalPermissions = new ArrayList();

    /**
     * Also checked one by one with hasPermission, and only warned about when missing. The last
     * entry reuses the same stringTable slot that getMacAddress2 and getMacBasedId require.
     */
    private static final ArrayList<String> optionalComponents = new ArrayList();

    /**
     * Three substrings that isSignedByExpectedCert looks for together in a certificate subject
     * name, as a second way to accept a signature.
     */
    private static final String[] decodedStrings;

    /**
     * Set by getDeviceUniqueId to a ResultCodes constant minus one, recording which source
     * produced the last id. It is public and mutable, so callers read it right after that call. It
     * starts as 1 from the first static block.
     */
    public static int resultCode;

    /**
     * Lazily created PushReceiver instance that registerPushReceiver reuses for every runtime
     * registration.
     */
    private static PushReceiver pushReceiver;

    /**
     * Ids that isValidDeviceId rejects, either when they equal an entry or start with one.
     */
    private static List<String> blockedPrefixes;

    static {
        // Static blocks run in textual order, so this table must be complete before the later
        // blocks read stringTable[141] and stringTable[35]. Moving those blocks above this one
        // would make them read null.
        stringTable[0] = xorDecode(toCharsForDecode(""));
        stringTable[1] = xorDecode(toCharsForDecode(""));
        stringTable[2] = xorDecode(toCharsForDecode(""));
        stringTable[3] = xorDecode(toCharsForDecode(""));
        stringTable[4] = xorDecode(toCharsForDecode(""));
        stringTable[5] = xorDecode(toCharsForDecode(""));
        stringTable[6] = xorDecode(toCharsForDecode(""));
        stringTable[7] = xorDecode(toCharsForDecode(""));
        stringTable[8] = xorDecode(toCharsForDecode(""));
        stringTable[9] = xorDecode(toCharsForDecode(""));
        stringTable[10] = xorDecode(toCharsForDecode(""));
        stringTable[11] = xorDecode(toCharsForDecode(""));
        stringTable[12] = xorDecode(toCharsForDecode(""));
        stringTable[13] = xorDecode(toCharsForDecode(""));
        stringTable[14] = xorDecode(toCharsForDecode(""));
        stringTable[15] = xorDecode(toCharsForDecode(""));
        stringTable[16] = xorDecode(toCharsForDecode(""));
        stringTable[17] = xorDecode(toCharsForDecode(""));
        stringTable[18] = xorDecode(toCharsForDecode(""));
        stringTable[19] = xorDecode(toCharsForDecode(""));
        stringTable[20] = xorDecode(toCharsForDecode(""));
        stringTable[21] = xorDecode(toCharsForDecode(""));
        stringTable[22] = xorDecode(toCharsForDecode(""));
        stringTable[23] = xorDecode(toCharsForDecode(""));
        stringTable[24] = xorDecode(toCharsForDecode(""));
        stringTable[25] = xorDecode(toCharsForDecode(""));
        stringTable[26] = xorDecode(toCharsForDecode(""));
        stringTable[27] = xorDecode(toCharsForDecode(""));
        stringTable[28] = xorDecode(toCharsForDecode(""));
        stringTable[29] = xorDecode(toCharsForDecode(""));
        stringTable[30] = xorDecode(toCharsForDecode(""));
        stringTable[31] = xorDecode(toCharsForDecode(""));
        stringTable[32] = xorDecode(toCharsForDecode(""));
        stringTable[33] = xorDecode(toCharsForDecode(""));
        stringTable[34] = xorDecode(toCharsForDecode(""));
        stringTable[35] = xorDecode(toCharsForDecode(""));
        stringTable[36] = xorDecode(toCharsForDecode(""));
        stringTable[37] = xorDecode(toCharsForDecode(""));
        stringTable[38] = xorDecode(toCharsForDecode(""));
        stringTable[39] = xorDecode(toCharsForDecode(""));
        stringTable[40] = xorDecode(toCharsForDecode(""));
        stringTable[41] = xorDecode(toCharsForDecode(""));
        stringTable[42] = xorDecode(toCharsForDecode(""));
        stringTable[43] = xorDecode(toCharsForDecode(""));
        stringTable[44] = xorDecode(toCharsForDecode(""));
        stringTable[45] = xorDecode(toCharsForDecode(""));
        stringTable[46] = xorDecode(toCharsForDecode(""));
        stringTable[47] = xorDecode(toCharsForDecode(""));
        stringTable[48] = xorDecode(toCharsForDecode(""));
        stringTable[49] = xorDecode(toCharsForDecode(""));
        stringTable[50] = xorDecode(toCharsForDecode(""));
        stringTable[51] = xorDecode(toCharsForDecode(""));
        stringTable[52] = xorDecode(toCharsForDecode(""));
        stringTable[53] = xorDecode(toCharsForDecode(""));
        stringTable[54] = xorDecode(toCharsForDecode(""));
        stringTable[55] = xorDecode(toCharsForDecode(""));
        stringTable[56] = xorDecode(toCharsForDecode(""));
        stringTable[57] = xorDecode(toCharsForDecode(""));
        stringTable[58] = xorDecode(toCharsForDecode(""));
        stringTable[59] = xorDecode(toCharsForDecode(""));
        stringTable[60] = xorDecode(toCharsForDecode(""));
        stringTable[61] = xorDecode(toCharsForDecode(""));
        stringTable[62] = xorDecode(toCharsForDecode(""));
        stringTable[63] = xorDecode(toCharsForDecode(""));
        stringTable[64] = xorDecode(toCharsForDecode(""));
        stringTable[65] = xorDecode(toCharsForDecode(""));
        stringTable[66] = xorDecode(toCharsForDecode(""));
        stringTable[67] = xorDecode(toCharsForDecode(""));
        stringTable[68] = xorDecode(toCharsForDecode(""));
        stringTable[69] = xorDecode(toCharsForDecode(""));
        stringTable[70] = xorDecode(toCharsForDecode(""));
        stringTable[71] = xorDecode(toCharsForDecode(""));
        stringTable[72] = xorDecode(toCharsForDecode(""));
        stringTable[73] = xorDecode(toCharsForDecode(""));
        stringTable[74] = xorDecode(toCharsForDecode(""));
        stringTable[75] = xorDecode(toCharsForDecode(""));
        stringTable[76] = xorDecode(toCharsForDecode(""));
        stringTable[77] = xorDecode(toCharsForDecode(""));
        stringTable[78] = xorDecode(toCharsForDecode(""));
        stringTable[79] = xorDecode(toCharsForDecode(""));
        stringTable[80] = xorDecode(toCharsForDecode(""));
        stringTable[81] = xorDecode(toCharsForDecode(""));
        stringTable[82] = xorDecode(toCharsForDecode(""));
        stringTable[83] = xorDecode(toCharsForDecode(""));
        stringTable[84] = xorDecode(toCharsForDecode(""));
        stringTable[85] = xorDecode(toCharsForDecode(""));
        stringTable[86] = xorDecode(toCharsForDecode(""));
        stringTable[87] = xorDecode(toCharsForDecode(""));
        stringTable[88] = xorDecode(toCharsForDecode(""));
        stringTable[89] = xorDecode(toCharsForDecode(""));
        stringTable[90] = xorDecode(toCharsForDecode(""));
        stringTable[91] = xorDecode(toCharsForDecode(""));
        stringTable[92] = xorDecode(toCharsForDecode(""));
        stringTable[93] = xorDecode(toCharsForDecode(""));
        stringTable[94] = xorDecode(toCharsForDecode(""));
        stringTable[95] = xorDecode(toCharsForDecode(""));
        stringTable[96] = xorDecode(toCharsForDecode(""));
        stringTable[97] = xorDecode(toCharsForDecode(""));
        stringTable[98] = xorDecode(toCharsForDecode(""));
        stringTable[99] = xorDecode(toCharsForDecode(""));
        stringTable[100] = xorDecode(toCharsForDecode(""));
        stringTable[101] = xorDecode(toCharsForDecode(""));
        stringTable[102] = xorDecode(toCharsForDecode(""));
        stringTable[103] = xorDecode(toCharsForDecode(""));
        stringTable[104] = xorDecode(toCharsForDecode(""));
        stringTable[105] = xorDecode(toCharsForDecode(""));
        stringTable[106] = xorDecode(toCharsForDecode(""));
        stringTable[107] = xorDecode(toCharsForDecode(""));
        stringTable[108] = xorDecode(toCharsForDecode(""));
        stringTable[109] = xorDecode(toCharsForDecode(""));
        stringTable[110] = xorDecode(toCharsForDecode(""));
        stringTable[111] = xorDecode(toCharsForDecode(""));
        stringTable[112] = xorDecode(toCharsForDecode(""));
        stringTable[113] = xorDecode(toCharsForDecode(""));
        stringTable[114] = xorDecode(toCharsForDecode(""));
        stringTable[115] = xorDecode(toCharsForDecode(""));
        stringTable[116] = xorDecode(toCharsForDecode(""));
        stringTable[117] = xorDecode(toCharsForDecode(""));
        stringTable[118] = xorDecode(toCharsForDecode(""));
        stringTable[119] = xorDecode(toCharsForDecode(""));
        stringTable[120] = xorDecode(toCharsForDecode(""));
        stringTable[121] = xorDecode(toCharsForDecode(""));
        stringTable[122] = xorDecode(toCharsForDecode(""));
        stringTable[123] = xorDecode(toCharsForDecode(""));
        stringTable[124] = xorDecode(toCharsForDecode(""));
        stringTable[125] = xorDecode(toCharsForDecode(""));
        stringTable[126] = xorDecode(toCharsForDecode(""));
        stringTable[127] = xorDecode(toCharsForDecode(""));
        stringTable[128] = xorDecode(toCharsForDecode(""));
        stringTable[129] = xorDecode(toCharsForDecode(""));
        stringTable[130] = xorDecode(toCharsForDecode(""));
        stringTable[131] = xorDecode(toCharsForDecode(""));
        stringTable[132] = xorDecode(toCharsForDecode(""));
        stringTable[133] = xorDecode(toCharsForDecode(""));
        stringTable[134] = xorDecode(toCharsForDecode(""));
        stringTable[135] = xorDecode(toCharsForDecode(""));
        stringTable[136] = xorDecode(toCharsForDecode(""));
        stringTable[137] = xorDecode(toCharsForDecode(""));
        stringTable[138] = xorDecode(toCharsForDecode(""));
        stringTable[139] = xorDecode(toCharsForDecode(""));
        stringTable[140] = xorDecode(toCharsForDecode(""));
        stringTable[141] = xorDecode(toCharsForDecode(""));

        // Initial value, before any getDeviceUniqueId call has recorded a source.
        resultCode = 1;
    }

    /**
     * Subject that a signing certificate must equal for isSignedByExpectedCert to accept it at
     * once.
     */
    private static final X500Principal EXPECTED_CERT_PRINCIPAL;

    static {
        // Filled here rather than at the field declaration because it needs xorDecode, and it must
        // exist before any isValidDeviceId call.
        blockedPrefixes = new ArrayList<String>();
        blockedPrefixes.add(xorDecode(toCharsForDecode("")));
        blockedPrefixes.add(xorDecode(toCharsForDecode("")));
        blockedPrefixes.add(xorDecode(toCharsForDecode("")));
        blockedPrefixes.add(xorDecode(toCharsForDecode("")));

        // The X500Principal constructor throws on a name it cannot parse. If that happened here,
        // it would abort class initialization and make every DeviceUtils call fail.
        EXPECTED_CERT_PRINCIPAL = new X500Principal(stringTable[141]);
    }

    static {
        // Indexed 0 to 2 by isSignedByExpectedCert, so this array must keep exactly three entries
        // in that order.
        decodedStrings = new String[]{
                xorDecode(toCharsForDecode("")),
                xorDecode(toCharsForDecode("")),
                xorDecode(toCharsForDecode(""))
        };
    }

    static {
        // No wake lock has been taken yet.
        wakeLockAcquiredAt = 0L;

        // Three mandatory permissions. verifyPushSetup adds one more at runtime.
        requiredPermissions.add(xorDecode(toCharsForDecode("")));
        requiredPermissions.add(xorDecode(toCharsForDecode("")));
        requiredPermissions.add(xorDecode(toCharsForDecode("")));

        optionalPermissions.add(xorDecode(toCharsForDecode("")));
        optionalPermissions.add(xorDecode(toCharsForDecode("")));

        // The fourth entry is the same permission that gates reading the Wi-Fi MAC address.
        optionalComponents.add(xorDecode(toCharsForDecode("")));
        optionalComponents.add(xorDecode(toCharsForDecode("")));
        optionalComponents.add(xorDecode(toCharsForDecode("")));
        optionalComponents.add(stringTable[35]);
    }


    /**
     * Returns the external storage root with the fixed stringTable[84] suffix appended. That
     * directory holds both id files. It returns null when the storage path cannot be read, and
     * callers treat that as "no file storage".
     */
    private static String getExternalPath() {
        String externalPath = null;
        try {
            // Exceptions are caught here so that a device without usable external storage yields
            // null instead of crashing the id lookup.
            externalPath = Environment.getExternalStorageDirectory()
                    .getPath();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // The suffix is added only to a real path. Otherwise null passes through and getIdFilePath
        // and writeIdToFile stop early.
        if (!StringUtils.isEmpty(externalPath)) {
            externalPath += stringTable[84];
        }
        return externalPath;
    }

    /**
     * Returns the id saved in the session store when it passes isValidDeviceId. Otherwise it
     * resolves a new one by priority and saves it, so the next call returns at once. The resolved
     * value can be a single space when every source fails, and that value is saved too.
     */
    public static String getDeviceIdentifier(Context context) {
        String deviceId = AppSession.getStoredIdentifier(context);

        // A stored id that is too short or matches a blocked prefix is not trusted and gets
        // replaced.
        if (!StringUtils.isEmpty(deviceId)) {
            if(isValidDeviceId(deviceId)) {
                return deviceId;
            }
        }

        // Tries the IMEI, then ANDROID_ID, then the MAC-based hash, then the persisted id.
        deviceId = resolveDeviceIdFallback(context);

        // The value is saved without validating it again, so a fallback result such as a single
        // space is stored as well.
        AppSession.saveStoredIdentifier(context, deviceId);
        return deviceId;
    }

    /**
     * Returns the TelephonyManager device id when the phone-state permission in stringTable[24] is
     * granted. Otherwise, or when the call throws, it returns defaultId unchanged. The returned
     * value can still be null if the system reports no id.
     */
    public static String getImei(Context context, String defaultId) {
        try {
            if (hasPermission(context,
                    stringTable[24])) {
                TelephonyManager manager = (TelephonyManager) context
                        .getSystemService(stringTable[25]);
                // Overwrites the default even with null, so callers must check for null as well as
                // for the default.
                defaultId = manager.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultId;
    }

    /**
     * Replaces the id file with one containing exactly deviceId. It creates the storage directory
     * when needed, deletes any old file, and writes the bytes in the platform default charset. It
     * returns deviceId on success and null on any failure. clearIds calls it with an empty string,
     * which leaves an empty file that readIdFromFile then reports as no id.
     */
    private static String writeIdToFile(String deviceId) {
        String externalPath = getExternalPath();
        if (StringUtils.isEmpty(externalPath)) {
            Logger.error(stringTable[4],
                    stringTable[34]);
            return null;
        }
        // mkdir creates only the last directory level; a missing parent makes createNewFile fail
        // below and the method return null.
        File dir = new File(externalPath);
        if (!dir.exists()) {
            try {
                dir.mkdir();
            } catch (Exception e) {
                Logger.errorWithCause(
                        stringTable[4],
                        stringTable[31],
                        e);
            }
        }
        // Only one external storage read is done at a time here, but getIdFilePath reads the path
        // again, so both checks are needed.
        String idFilePath = getIdFilePath();
        if (StringUtils.isEmpty(idFilePath)) {
            Logger.fatal(stringTable[4],
                    stringTable[30]);
            return null;
        }
        // The old file is deleted before a new one is created, so a shorter id cannot leave stale
        // bytes at the end.
        File f = new File(idFilePath);
        if (f.exists()) {
            try {
                f.delete();
            } catch (SecurityException exp) {
                return null;
            }
        }

        // If the file cannot be created, the id is not persisted and null tells the caller nothing
        // was written.
        try {
            f.createNewFile();
        } catch (IOException e) {
            Logger.errorWithCause(stringTable[4],
                    stringTable[20], e);
            return null;
        }

        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(f);
            // Writes the raw string without a trailing newline; readIdFromFile takes the first
            // line, which is the whole content.
            fout.write(deviceId.getBytes());
            fout.flush();

            Logger.info(stringTable[4],
                    stringTable[33]);
            return deviceId;
        } catch (IOException e) {
            Logger.errorWithCause(stringTable[4],
                    stringTable[32], e);
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Maps an id to 0, 1 or 2 by testing three regular expressions in a fixed order:
     * stringTable[57] first, which maps to 0, then [59] to 1, then [58] to 2. Because [57] is
     * tested first, an id matching it counts as 0 even if it would also match another pattern.
     * Empty or unmatched ids also give 0, and checkAndReset treats 0 as "no usable IMEI-style id".
     */
    private static int classifyIdType(String deviceId){
        if(StringUtils.isEmpty(deviceId)){
            Logger.warn(stringTable[4], stringTable[60]);
            return 0;
        }
        // Pattern.matches requires the whole string to match, not just a part of it.
        if(Pattern.matches(stringTable[57], deviceId)) {
            Logger.info(stringTable[4], stringTable[56]);
            return 0;
        }
        if(Pattern.matches(stringTable[59], deviceId)) {
            Logger.info(stringTable[4], stringTable[54]);
            return 1;
        }
        if(Pattern.matches(stringTable[58], deviceId)) {
            Logger.info(stringTable[4], stringTable[55]);
            return 2;
        }
        return 0;
    }

    /**
     * Path of the id file that writeIdToFile and readIdFromFile share. loadOrCreateFileId uses a
     * different file in the same directory.
     */
    private static String getIdFilePath() {
        String externalPath = getExternalPath();
        if(null == externalPath){
            return null;
        }
        return externalPath + stringTable[29];
    }

    /**
     * Reads ANDROID_ID from Settings.Secure. It returns an empty string when the read throws, and
     * the system may still return null, which callers check with isEmpty.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    stringTable[131]);
        } catch (Exception e) {
        }
        return androidId;
    }

    /**
     * Same permission gate and fallback rule as getImei, applied to the subscriber id. The
     * caller's default is returned when permission is missing or the call throws.
     */
    public static String getImsi(Context context, String imsi) {
        try {
            if (hasPermission(context,
                    stringTable[24])) {
                TelephonyManager manager = (TelephonyManager) context
                        .getSystemService(stringTable[25]);
                imsi = manager.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * Returns the first line of the id file, or null when the path is unknown, the file is missing
     * or empty, or reading fails.
     */
    private static String readIdFromFile() {
        String idFilePath = getIdFilePath();
        if (StringUtils.isEmpty(idFilePath)) {
            Logger.fatal(stringTable[4],
                    stringTable[30]);
            return null;
        }
        File file = new File(idFilePath);
        if (file.exists()) {
            try {

                // Reads the whole file, but only the first line is used, matching the single
                // unterminated line that writeIdToFile writes.
                List<String> files = IOUtils.readLines(new FileInputStream(file), StandardCharsets.UTF_8);
                // An empty file, such as the one clearIds leaves, has no lines and therefore gives
                // null.
                if (files.size() > 0) {
                    String deviceId = files.get(0);
                    Logger.info(stringTable[4], stringTable[39] + deviceId);
                    return deviceId;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Gets the device-id. It is taken from memory, then from the system
     * settings, then from the id file on external storage. If none is found,
     * a new id is made from the MD5 of IMEI, ANDROID_ID, MAC address and a
     * random UUID, and stored.
     */
    public static String getDeviceUniqueId(Context context) {
        // The lookup tries cheaper sources first and returns at the first non-empty one. Each hit
        // copies the id into the stores it was missing from, so later calls stop earlier.
        String deviceId = "";

        // get device id from memory(the successful value)
        deviceId = AppSession.getCachedDeviceId();
        if (!StringUtils.isEmpty(deviceId)) {
            // resultCode records the source by ResultCodes constant minus one; the other branches
            // below follow the same scheme.
            resultCode = ResultCodes.fromMemory - 1;
            return deviceId;
        }
        // Passing the empty deviceId as the default means a missing permission or failed read
        // yields an empty string, which moves on to the file lookup.
        deviceId = readIdFromSettings(context, deviceId);
        if (!StringUtils.isEmpty(deviceId)) {
            resultCode = ResultCodes.fromSettings - 1;
            // An id found in Settings is mirrored to the id file and the memory cache, so it
            // survives if Settings is later cleared.
            persistIdIfPermitted(context, deviceId);
            AppSession.setCachedDeviceId(deviceId);
            return deviceId;
        }
        // The id file is read only when storage is mounted. The permission in stringTable[100] is
        // always required, and from API 23 on the one in stringTable[106] is required too.
        if (isExternalStorageReady()) {
            if (!hasPermission(context,
                    stringTable[100])) {
                deviceId = null;
            } else if (Build.VERSION.SDK_INT < 23) {
                deviceId = readIdFromFile();
            } else {
                if (hasPermission(context,
                        stringTable[100])
                        && hasPermission(context,
                        stringTable[106])) {
                    deviceId = readIdFromFile();
                } else {
                    deviceId = null;
                }
            }
        } else {
            Logger.error(stringTable[4],
                    stringTable[130]);
            // No SDCARD... Compute new id
            deviceId = null;
        }
        // An id from the file is copied back into Settings and memory. It does not need to be
        // written to the file again.
        if (!StringUtils.isEmpty(deviceId)) {
            resultCode = ResultCodes.fromFile - 1;
            writeIdToSettings(context, deviceId);
            AppSession.setCachedDeviceId(deviceId);
            return deviceId;
        }

        String did = "";

        // The IMEI contributes only below API 23. On newer versions, did is whatever getImei would
        // return for the current default, so the hash then rests on ANDROID_ID, MAC and the random
        // part.
        if (Build.VERSION.SDK_INT < 23) {
            did = getImei(context, deviceId);
        }
        String dAndid = getAndroidId(context);
        String dMacid = getMacAddress2(context, "");

        String randomId = UUID.randomUUID().toString();

        // The random UUID makes every generated id unique even on devices with identical hardware
        // ids. This means a new id appears whenever all stores are lost.
        String hexDeviceId = md5Hex(did + dAndid + dMacid + randomId);

        // md5Hex returns an empty string on failure; the raw random UUID is then used instead, so
        // the id is never empty.
        if (!StringUtils.isEmpty(hexDeviceId)) {
            deviceId = hexDeviceId;
        } else {
            deviceId = randomId;
        }
        // Cached before the slower writes, so calls during the writes already see the new id.
        AppSession.setCachedDeviceId(deviceId);

        resultCode = ResultCodes.generated - 1;

        // Settings and file writes may each fail silently; the id is still returned and stays in
        // memory for this process.
        writeIdToSettings(context, deviceId);
        persistIdIfPermitted(context, deviceId);

        return deviceId;
    }


    /**
     * Writes a caller-supplied id to all three stores. Empty ids are ignored, so this cannot be
     * used to clear them; clearIds does that.
     */
    public static void saveDeviceId(Context context, String deviceId) {
        if (!StringUtils.isEmpty(deviceId)) {
            writeIdToSettings(context, deviceId);
            persistIdIfPermitted(context, deviceId);
            AppSession.setCachedDeviceId(deviceId);
        }
    }

    /**
     * Schedules an inexact repeating RTC_WAKEUP alarm that broadcasts to AlarmReceiver, first
     * firing one interval from now. Calling it again with an equal PendingIntent replaces the
     * earlier schedule rather than adding a second one.
     */
    public static void scheduleAlarm(Context context) {
        Logger.verbose(stringTable[4],
                stringTable[74]);

        // Converts the stored interval from seconds to milliseconds. For example, 300 seconds
        // gives 300000 ms, so the first alarm fires five minutes after this call.
        long frequency = AppSession.getAlarmIntervalSeconds() * 1000;

        long firstTime = System.currentTimeMillis();

        firstTime += frequency;

        Logger.info(stringTable[4],
                stringTable[73] + frequency + stringTable[75]);
        Intent intent = new Intent(context, AlarmReceiver.class);
        // Request code 0 and flags 0 must stay identical to cancelAlarm, because that equal
        // PendingIntent is how cancelAlarm finds this alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(stringTable[41]);
        try {
            // setInexactRepeating lets the system batch wake-ups, so actual fire times can drift
            // from the exact interval.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, firstTime,
                    frequency, sender);
        } catch (Exception e) {
            Logger.notice(stringTable[4],
                    stringTable[76] + e.getMessage());
        }
    }

    /**
     * Reports whether a permission with this name is defined on the device, not whether it is
     * granted. Null context or an empty name throws IllegalArgumentException instead of returning
     * false.
     */
    private static boolean isPermissionDefined(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException(
                    stringTable[11]);
        }
        PackageManager PM = context.getPackageManager();
        boolean matchFound = true;
        try {
            // getPermissionInfo throws NameNotFoundException for unknown names. That exception is
            // the only way matchFound becomes false.
            PM.getPermissionInfo(name,
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            matchFound = false;
        }
        return matchFound;
    }

    /**
     * Writes the id to the external file under the same storage and permission rules that
     * getDeviceUniqueId uses for reading. It returns the written id, or null when storage or
     * permissions prevent writing or the write fails.
     */
    private static String persistIdIfPermitted(Context context, String deviceId) {
        if (isExternalStorageReady()) {
            if (hasPermission(context,
                    stringTable[100])) {
                // Below API 23 the single permission checked above is enough; from 23 on,
                // stringTable[106] must also be granted.
                if (Build.VERSION.SDK_INT < 23) {
                    return writeIdToFile(deviceId);
                } else {
                    if (hasPermission(context,
                            stringTable[100])
                            && hasPermission(context,
                            stringTable[106])) {
                        return writeIdToFile(deviceId);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Cancels the repeating alarm set by scheduleAlarm by building an equal PendingIntent.
     * Failures are only logged.
     */
    public static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(stringTable[41]);
            am.cancel(sender);
        } catch (Exception e) {
            Logger.warn(stringTable[4],
                    stringTable[40]);
        }
    }

    /**
     * Returns the id stored in Settings.System under stringTable[86] when the settings permission
     * in stringTable[85] is granted. Otherwise it returns the passed-in default. A missing key
     * yields null from Settings.
     */
    private static String readIdFromSettings(Context context,
                                             String deviceId) {
        if (hasPermission(context,
                stringTable[85])) {
            try {
                deviceId = Settings.System
                        .getString(context.getContentResolver(),
                                stringTable[86]);
            } catch (Exception e) {
                Logger.error(
                        stringTable[4],
                        stringTable[116]);
            }
        }
        return deviceId;
    }


    /**
     * Takes the single partial wake lock kept in WakeLockManager, creating it on first use.
     * Repeated calls while it is held change nothing except a debug log. The lock has no timeout,
     * so it stays held until releaseWakeLock or shutdown is called.
     */
    public static void acquireWakeLock(Context context) {
        PowerManager.WakeLock wakeLock;
        try {
            PowerManager pm = (PowerManager) context
                    .getSystemService(stringTable[13]);
            // Creating the lock only once keeps acquire and release working on the same object
            // across calls.
            if (WakeLockManager.getInstance().getWakeLock() == null) {
                wakeLock = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, AppConfig.tagPrefix + stringTable[17]);
                // Without reference counting, one release frees the lock however many times it was
                // acquired. The isHeld check below also avoids stacking acquires.
                wakeLock.setReferenceCounted(false);
                WakeLockManager.getInstance().setWakeLock(wakeLock);
            }
            if (!WakeLockManager.getInstance().getWakeLock().isHeld()) {
                WakeLockManager.getInstance().getWakeLock().acquire();
                // Recorded so releaseWakeLock can log the held duration in milliseconds.
                wakeLockAcquiredAt = System.currentTimeMillis();
                Logger.debug(stringTable[4],
                        stringTable[16]);
            } else {
                Logger.debug(stringTable[4],
                        stringTable[15]);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.verbose(stringTable[4],
                    stringTable[14]);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.verbose(stringTable[4],
                    stringTable[12]);
        }
    }

    /**
     * Returns AppConfig.appId when it is set. Otherwise it reads the string meta-data under
     * stringTable[129] from this app's manifest, and returns null when neither source provides a
     * value.
     */
    public static String getMetaDataString(Context context) {
        String appId = AppConfig.appId;
        if (StringUtils.isEmpty(appId)) {
            // nothing provided via parameter, try to get from AndroidManifest.xml
            ApplicationInfo appInfo = null;
            PackageManager pm = context.getPackageManager();
            try {
                appInfo = pm.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle dataBundle = appInfo.metaData;
                    if (dataBundle != null) {
                        // Bundle.getString returns null when the key is missing or holds a
                        // non-string value.
                        appId = dataBundle.getString(stringTable[129]);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return appId;
    }

    /**
     * Stores the id in Settings.System under stringTable[86]. It returns the id when putString
     * reports success and null when permission is missing, the write is refused or it throws.
     * clearIds passes an empty string here to blank the entry.
     */
    private static String writeIdToSettings(Context context,
                                            String deviceId) {
        if (hasPermission(context,
                stringTable[85])) {
            try {
                if (Settings.System.putString(context.getContentResolver(),
                        stringTable[86], deviceId)) {
                    return deviceId; // succeed
                }
            } catch (Exception exception) {
                Logger.error(stringTable[4],
                        stringTable[87]);
            }
        }

        return null;
    }

    /**
     * Keeps the current device id when the present IMEI, ANDROID_ID and MAC still match what the
     * session recorded, and clears every id store otherwise. For example, a stored id and a
     * current IMEI that both classify as 1 and are equal are kept only if matchesImeiRecord also
     * accepts the ANDROID_ID.
     */
    public static void checkAndReset(Context context){
        // Once cleared, the check is skipped until the session flag changes, so repeated calls
        // cannot clear twice.
        if (AppSession.isDeviceIdCleared()) {
            return;
        }

        // An empty default means a missing phone permission classifies as type 0 below.
        String currentImei = getImei(context, "");

        String storedDeviceId = AppSession.getStoredDeviceId();

        String currentAndroiId = getAndroidId(context);
        // Normalises null to an empty string so the record comparisons never see null.
        currentAndroiId = StringUtils.isEmpty(currentAndroiId) ? "" : currentAndroiId;

        String currentMac = getMacAddress2(context, "");
        // A missing MAC becomes a single space before comparison.
        currentMac = !StringUtils.isEmpty(currentMac) ? currentMac : " ";


        // Both values are classified with the same patterns, so their types can be compared
        // directly.
        int storedType = classifyIdType(storedDeviceId);
        int currentType = classifyIdType(currentImei);

        // keep the device id while the stored record still matches; clear it otherwise
        if (storedType != 0 && currentType != 0) {
            // A mix of type 1 and type 2 is accepted without further checks.
            if ((1 == storedType && 2 == currentType) || (2 == storedType && 1 == currentType)) {
                return;
            }
            // Types that are both non-zero but different and not the 1/2 mix, such as 1 with 0,
            // cannot reach here, because a 0 goes to the outer else branch.
            if (storedType == currentType) {
                // An equal IMEI is accepted only if the stored IMEI record also matches the
                // ANDROID_ID. A mismatch there clears the ids without trying the ANDROID_ID
                // record.
                if (currentImei.equals(storedDeviceId)) {
                    if (AppSession.matchesImeiRecord(currentImei, currentAndroiId)) {
                        return;
                    }
                } else if (AppSession.matchesAndroidIdRecord(currentAndroiId, currentMac)) {
                    // A changed IMEI of the same type is still accepted when the ANDROID_ID and
                    // MAC pair matches.
                    return;
                }
            }
        } else if (AppSession.matchesAndroidIdRecord(currentAndroiId, currentMac)) {
            // Without a classifiable id on both sides, only the ANDROID_ID and MAC pair decides.
            return;
        }

        // Reached whenever no branch above accepted the current record.
        clearIds(context);
    }

    /**
     * Checks whether the process of the given service contains the app's
     * package name. Uses the PackageManager to find the service.
     */

    private static boolean isServiceRunning(Context context, String serviceName) {
        // Looks up the declared service and returns true only when its process name contains the
        // package name. A missing service, or a null service info or process name, ends in one of
        // the catch blocks and yields false.
        PackageManager pm = context.getPackageManager();
        ComponentName cn = new ComponentName(context.getPackageName(), serviceName);
         try {
            ServiceInfo appService = pm.getServiceInfo(cn, PackageManager.GET_META_DATA);
            // This log reads processName before the null check, so a null service info ends in the
            // NullPointerException branch below.
            Logger.debug(stringTable[4], stringTable[115] + appService.processName);
            if (appService != null && appService.processName.contains(context.getPackageName() + "")) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NullPointerException e) {
            // Logged when the lookup returns a service info without a usable process name.
            Logger.debug(stringTable[4], stringTable[114] + serviceName);
        }
        return false;
    }


    /**
     * Clears the cached id, blanks the Settings entry and the id file, then asks DeviceInfo to
     * collect again so fresh values replace the cleared ones.
     */
    public static void clearIds(Context context) {
        Logger.verbose(stringTable[4], stringTable[132]);
        AppSession.clearDeviceId();
        writeIdToSettings(context, "");
        // Writes an empty file instead of deleting it; readIdFromFile treats an empty file as no
        // id.
        persistIdIfPermitted(context, "");

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        deviceInfo.collect(context);
    }

    /**
     * Returns false only when three values read through ManifestReader all fit: the value under
     * stringTable[82] equals stringTable[78], the value under stringTable[80] is non-empty, and
     * the value under stringTable[83] starts with stringTable[79]. Any other combination,
     * including missing values, allows the device.
     */
    public static boolean isDeviceAllowed(Context context) {
        String manufacturer = ManifestReader.getValue(context,
                stringTable[82]);
        Logger.verbose(stringTable[4], stringTable[81]
                + manufacturer);
        String simOperator = ManifestReader.getValue(context, stringTable[80]);
        if (!TextUtils.isEmpty(manufacturer)
                && stringTable[78].equals(manufacturer)
                && !TextUtils.isEmpty(simOperator)) {
            String model = ManifestReader.getValue(context,
                    stringTable[83]);
            if (!TextUtils.isEmpty(model) && model.startsWith(stringTable[79])) {
                Logger.warn(stringTable[4],
                        stringTable[77]);
                return false;
            }
        }
        return true;
    }

    /**
     * Estimates the screen diagonal in inches from pixel size and physical dpi. For example, 1080
     * by 1920 pixels at 480 dpi on both axes gives sqrt(2.25² + 4²) = sqrt(21.0625), about 4.59
     * inches.
     */
    public static double getScreenDiagonal(Context context) {
        Point size = new Point();
        boolean isActivity = context instanceof Activity;
        if (isActivity) {
            Activity act = (Activity) context;
            Display display = act.getWindowManager().getDefaultDisplay();

            // From API 17 getRealSize includes system bars; older versions report only the usable
            // area, so results differ across versions on the same device.
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealSize(size);
            } else if (Build.VERSION.SDK_INT >= 13) {
                display.getSize(size);
            } else {
                size.x = display.getWidth();
                size.y = display.getHeight();
            }
            Logger.verbose(stringTable[4],
                    stringTable[50] + size.x + stringTable[52] + size.y);
        }
        // Needed for dpi in both branches; for a non-Activity context its pixel sizes are used as
        // well.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Logger.verbose(stringTable[4],
                stringTable[51] + dm.xdpi + stringTable[47] + dm.ydpi);

        double x = 0, y = 0;
        // Dividing an int pixel count by a float dpi gives a float, so fractional inches are kept
        // before squaring.
        if (isActivity) {
            x = Math.pow((size.x) / dm.xdpi, 2);
            y = Math.pow((size.y) / dm.ydpi, 2);
        } else {
            Logger.verbose(stringTable[4],
                    stringTable[49] + dm.widthPixels + stringTable[48]
                            + dm.heightPixels);
            // Without an Activity there is no display size, so the resource metrics' pixel counts
            // are used. These may exclude system bars.
            x = Math.pow((dm.widthPixels) / dm.xdpi, 2);
            y = Math.pow((dm.heightPixels) / dm.ydpi, 2);
        }
        double screenInches = Math.sqrt(x + y);
        Logger.verbose(stringTable[4],
                stringTable[46] + screenInches);
        return screenInches;
    }

    /**
     * True when PushService resolves as an enabled service of this app.
     */
    public static boolean isPushServiceRegistered(Context context) {
        if (!hasServiceComponent(context, PushService.class)) {
            return false;
        }
        return true;
    }

    /**
     *
     * @return true if AlarmReceiver registered;
     *         false if AlarmReceiver is not registered.
     */
    public static boolean isAlarmReceiverRegistered(Context context) {
        // Manifest lookup only; a receiver registered at runtime by registerPushReceiver does not
        // count.
        if (!hasBroadcastReceiver(context, AlarmReceiver.class)) {
            return false;
        }
        return true;
    }

    /**
     * Converts the lower 8 bits of the byte to an int.
     *
     * @param b
     * the input value where you need the lower 8-bits of
     * @return a value between 0 and 255 (inclusive)
     */
    public static int toUnsignedInt(byte b) {
        // For example, byte -1 (0xFF) becomes 255 and byte -128 (0x80) becomes 128, instead of the
        // negative values a plain cast gives.
        int iBuf = 0xFF; // sets all bits to 1
        iBuf = iBuf & ((int) b); // sets upto 8 bits to b
        return iBuf;
    }

    /**
     * Verify the setup of push. This includes making sure the Service is registered in the AndroidManifest.xml
     * file, as well as appropriate permissions are requested.
     */
    public static boolean verifyPushSetup(Context context) {
        Logger.trace(stringTable[4],
                stringTable[95]);
        // The manifest checks run only when at least one channel is enabled. With both disabled,
        // only the optional lists are checked and the method returns true.
        if (ConnectivityMonitor.getInstance().isPrimaryChannelEnabled()
                || ConnectivityMonitor.getInstance().isSecondaryChannelEnabled()) {
            boolean pushServiceDefined = true;
            if (!hasServiceComponent(context, PushService.class)) {
                Logger.fatal(stringTable[4],
                        stringTable[101] + PushService.class.getCanonicalName());
                pushServiceDefined = false;
            }
            if (!pushServiceDefined) {
                return false;
            } else {
                // The result is stored in AppConfig.serviceInAppProcess for other code to read, so
                // this check runs on every verification that gets this far.
                if (isServiceRunning(context, PushService.class.getCanonicalName())) {
                    Logger.debug(stringTable[4], stringTable[92]);
                  AppConfig.serviceInAppProcess = true;
                } else {
                    Logger.debug(stringTable[4], stringTable[88]);
                     AppConfig.serviceInAppProcess = false;
                }
            }
            // A PushReceiver missing from the manifest is logged as fatal, but setup continues if
            // runtime registration succeeds.
            if (!hasBroadcastReceiver(context, PushReceiver.class)) {
                Logger.fatal(stringTable[4],
                        stringTable[97] + PushReceiver.class.getCanonicalName());
                // The receiver is registered on the passed context, so it lives only as long as
                // that context.
                if (!registerPushReceiver(context)) {
                    return false;
                }
            }
            // A manifest receiver handling this action is only reported with a notice; it does not
            // affect the result.
            if (hasReceiverForAction(context, PushReceiver.class.getCanonicalName(), stringTable[93])) {
                Logger.notice(stringTable[4], stringTable[104]);
            }
            // see if intent service is declared in the AndroidManifest.xml
            Intent intent = new Intent(stringTable[94]);
            // Any service in any app that resolves the action in stringTable[94] satisfies this
            // check, because the query is not limited to this package.
            List<ResolveInfo> intentServices = context.getPackageManager().queryIntentServices(intent, 0);
            // No resolving service makes setup fail.
            if (intentServices.isEmpty()) {
                Logger.fatal(stringTable[4],
                        stringTable[91]);
                return false;
            }
            // Unlike PushReceiver, AlarmReceiver has no runtime fallback, so it must be declared
            // in the manifest.
            if (!hasBroadcastReceiver(context, AlarmReceiver.class)) {
                Logger.fatal(stringTable[4],
                        stringTable[97] + AlarmReceiver.class.getCanonicalName());
                return false;
            }
            // the app's own permission must be defined and granted
            String permissionName = context.getPackageName() + stringTable[99];

            // The package-specific permission must exist on the device before its grant is checked
            // below.
            if (!isPermissionDefined(context, permissionName)) {
                Logger.fatal(stringTable[4],
                        stringTable[96] + permissionName);
                return false;
            }
            // Added to the shared list so the loop below checks it with the other required
            // permissions.
            requiredPermissions.add(permissionName);

            // assert that permissions are granted for this receiver
            for (String permission : requiredPermissions) {
                // The application context is used so the check does not depend on the caller's
                // context type.
                if (!hasPermission(context.getApplicationContext(), permission)) {
                    Logger.fatal(stringTable[4],
                            stringTable[90]
                                    + permission);
                    return false;
                }
            }
            // Below API 23 these two permissions are also required. From 23 on, missing ones are
            // tolerated here and the id code falls back to other stores.
            if (Build.VERSION.SDK_INT < 23) {
                if (!hasPermission(context.getApplicationContext(),
                        stringTable[100])) {
                    Logger.fatal(stringTable[4],
                            stringTable[102]);
                    return false;
                }
                if (!hasPermission(context.getApplicationContext(),
                        stringTable[85])) {
                    Logger.fatal(stringTable[4],
                            stringTable[98]);
                    return false;
                }
            }
        }
        // missing optional permissions are only logged
        for (String permission : optionalPermissions) {
            // Missing optional permissions only produce warnings.
            if (!hasPermission(context.getApplicationContext(), permission)) {
                Logger.warn(stringTable[4],
                        stringTable[103]
                                + permission);
            }
        }
        // Each component name is checked through hasPermission and only warned about when missing.
        for (String permission : optionalComponents) {
            if (!hasPermission(context.getApplicationContext(), permission)) {
                Logger.warn(stringTable[4],
                        stringTable[103]
                                + permission + stringTable[89]);
            }
        }
        return true;
    }


    /**
     * Returns the screen width and height in pixels as one string, or stringTable[28] when metrics
     * are unavailable.
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dms = context.getResources().getDisplayMetrics();
        if (dms == null) {
            return stringTable[28];
        } else {
            return dms.widthPixels + "" + dms.heightPixels;
        }
    }

    /**
     * Hashes the MAC address together with Build.MODEL. It requires the permission in
     * stringTable[35] and returns null when that is missing, no MAC is found or hashing throws.
     */
    private static String getMacBasedId(Context context) {
        if (!hasPermission(context,
                stringTable[35])) {
            return null;
        }
        try {
            String macAddress = getMacAddress2(context, "");
            if (macAddress == null || macAddress.equals("")) {
                return null;
            } else {
                Logger.info(stringTable[4],
                        stringTable[105]
                                + macAddress);
                // Adding the model means the same MAC on different models gives different ids.
                return md5Hex(macAddress + Build.MODEL);
            }
        } catch (Exception e) {
            Logger.errorWithCause(stringTable[4],
                    "", e);
        }

        return null;
    }

    /**
     * Builds one string of device fields joined by stringTable[69], in this fixed order: OS
     * release and SDK level, model, serial, Build.DEVICE, stored app key, the passed appKey,
     * install type, and screen resolution. The receiving side parses fields by position, so the
     * order and the separator must not change.
     */
    public static String buildDeviceInfoString(Context context, String appKey) {
        String versionInfo = Build.VERSION.RELEASE + ""
                + Integer.toString(Build.VERSION.SDK_INT);

        String model = Build.MODEL;
        // The serial is read through ManifestReader, with stringTable[64] as the default.
        String serial = ManifestReader.getValueOrDefault(context, stringTable[65], stringTable[64]);
        String brand = Build.DEVICE;

        // Blank fields become a single space, so every field stays present between separators.
        if (TextUtils.isEmpty(model)) {
            model = " ";
        }
        if (TextUtils.isEmpty(brand)) {
            brand = " ";
        }
        if (TextUtils.isEmpty(serial)) {
            serial = " ";
        }
        String appKey2 =  AppSession.getStoredAppKey();
        if (StringUtils.isEmpty(appKey2)) {
            appKey2 = " ";
        }
        // Defaults to 0 and stays 0 when the APK path is missing or matches neither prefix.
        int deviceType = 0;
        StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append(versionInfo).append(stringTable[69])
                .append(model).append(stringTable[69]).append(serial)
                .append(stringTable[69]).append(brand).append(stringTable[69])
                .append(appKey2).append(stringTable[69]).append(appKey)
                .append(stringTable[69]);

        String appPath = context.getApplicationInfo().sourceDir;
        if (StringUtils.isEmpty(appPath)) {
            Logger.error(stringTable[4],
                    stringTable[63]);
        } else {
            Logger.verbose(stringTable[4],
                    stringTable[68] + appPath);
            // Chooses 1 when the APK source path starts with stringTable[66] and 0 when it starts
            // with stringTable[67]. Any other path is logged and keeps 0.
            if (appPath.startsWith(stringTable[66])) {
                deviceType = 1;
            } else if (appPath.startsWith(stringTable[67])) {
                deviceType = 0;
            } else {
                Logger.info(stringTable[4],
                        stringTable[62]);
            }
        }
        // The resolution is appended last, after its separator, without a trailing separator.
        deviceInfo.append(deviceType);
        deviceInfo.append(stringTable[69]);
        deviceInfo.append(getScreenResolution(context));
        return deviceInfo.toString();
    }

    /**
     * Accepts the app when any signing certificate's subject equals EXPECTED_CERT_PRINCIPAL, or
     * when its subject name contains all three decodedStrings. It returns false when the
     * signatures cannot be read or parsed.
     */
    private static boolean isSignedByExpectedCert(Context context) {
        Signature[] signatures = null;
        try {
            // GET_SIGNATURES returns the signing certificates as Signature objects; their bytes
            // are DER-encoded X.509 certificates.
            signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
            return false;
        }

        boolean matched = false;
        try {
            // The certificate type comes from stringTable[61]; an unknown type throws and falls to
            // the catch below, giving false.
            CertificateFactory cf = CertificateFactory.getInstance(stringTable[61]);

            for (int i = 0; i < signatures.length; i++) {
                Signature signature = signatures[i];
                ByteArrayInputStream bais = new ByteArrayInputStream(signature.toByteArray());
                X509Certificate cert = (X509Certificate) cf
                        .generateCertificate(bais);

                // X500Principal equality compares the parsed names, not only the raw text.
                if (cert.getSubjectX500Principal().equals(EXPECTED_CERT_PRINCIPAL)) {
                    matched = true;
                    break;
                } else {
                    // Second test: a substring match on the RFC 2253 form of the subject.
                    String certStr = null;
                    try {
                        certStr = cert.getSubjectX500Principal().getName();
                    } catch (Exception e) {

                    }
                    if (null != certStr) {
                        // All three substrings must appear; any order and position is accepted.
                        if (certStr.contains(decodedStrings[0]) && certStr.contains(decodedStrings[1]) && certStr.contains(decodedStrings[2])) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure rejects the whole set, even if an earlier certificate would have
            // matched the substrings.
            matched = false; // exception in cert processing. Return as not-matched
        }

        return matched;
    }

    /**
     * Returns the MD5 digest of the string as lowercase hex, or an empty string when hashing
     * throws. getDeviceUniqueId relies on that empty result to fall back to the random UUID.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md =
                    MessageDigest.getInstance(stringTable[45]);
            // Each char is narrowed to its low 8 bits, so for ASCII input the digest equals the
            // digest of its ASCII bytes. Non-ASCII chars lose their high byte, unlike
            // md5HexString, which encodes with a named charset.
            char[] arrayOfChar = message.toCharArray();
            byte[] arrayOfByte = new byte[arrayOfChar.length];
            for (int i = 0; i < arrayOfChar.length; i++) {
                arrayOfByte[i] = (byte) arrayOfChar[i];
            }
            // MD5 always yields 16 bytes.
            byte[] md5hash = md.digest(arrayOfByte);
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < md5hash.length; i++) {
                int devValue = toUnsignedInt(md5hash[i]);
                if (devValue < 16) {
                    hex.append("");
                }
                hex.append(Integer.toHexString(devValue));
            }
            return hex.toString();

        } catch (Exception e) {
            Logger.verbose(stringTable[4],
                    stringTable[44]);
        }
        return "";
    }

    /**
     * Returns the deviceID resolved using different priorities:
     * IMEI, ANDROID_ID, MAC based id, then the persisted id.
     */
    private static String resolveDeviceIdFallback(Context context) {
        // Each candidate must pass isValidDeviceId before it is returned. If all fail, the
        // persisted id is used, and a single space is returned when even that is null.
        String deviceId;
        try{
            // An empty default means a missing permission simply fails validation.
            deviceId = getImei(context, "");
            if (isValidDeviceId(deviceId)) {
                return deviceId;
            }
            // ANDROID_ID is also rejected when, lower-cased in the default locale, it equals
            // stringTable[5].
            String androidId = getAndroidId(context);
            if (!StringUtils.isEmpty(androidId) && isValidDeviceId(androidId)
                    && !stringTable[5].equals(androidId.toLowerCase(
                    Locale.getDefault()))) {
                return androidId;
            }
            // The MAC-based hash is 32 hex chars, so it passes the length rule unless it hits a
            // blocked prefix.
            deviceId = getMacBasedId(context);
            if (!StringUtils.isEmpty(deviceId) && isValidDeviceId(deviceId)) {
                return deviceId;
            }
            // The persisted id is not validated, so a short preference or file id is still
            // accepted here.
            deviceId = getPersistedDeviceId(context);
            if (deviceId != null) {
                return deviceId;
            } else {
                return " ";
            }


        }catch(Exception ex){
            Logger.errorWithCause(stringTable[4], "", ex);
            // On an unexpected failure the persisted id is used directly, and it may be null.
            return getPersistedDeviceId(context);
        }
    }

    /**
     * Same hex encoding as md5Hex, but it hashes the given bytes directly, with no char
     * conversion.
     */
    public static String md5HexOfBytes(byte[] message) {
        try {
            MessageDigest md =
                    MessageDigest.getInstance(stringTable[45]);
            byte[] md5hash = md.digest(message);
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < md5hash.length; i++) {
                int devValue = toUnsignedInt(md5hash[i]);
                if (devValue < 16) {
                    hex.append("");
                }
                hex.append(Integer.toHexString(devValue));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.verbose(stringTable[4],
                    stringTable[44]);
        }
        return "";
    }


    /**
     * Returns the persisted device id from the preferences, the session store
     * or the id file, creating one when none exists.
     */
    private static String getPersistedDeviceId(Context context) {
        // Looks in the preferences under stringTable[107], then in the file id held by AppSession,
        // then in or through the external id file. When storage is unavailable or permissions are
        // missing, it uses a preferences id, creating one if needed.
        String deviceId = "";
        Logger.verbose(stringTable[4],
                stringTable[108]);
        // The preference file stringTable[109] is private to this app and shared with
        // getOrCreatePrefsId.
        SharedPreferences prefs = context.getSharedPreferences(stringTable[109],
                Context.MODE_PRIVATE);
        deviceId = prefs.getString(stringTable[107], null);
        if (!StringUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // Without mounted storage, the preferences are the only place an id can persist.
        if (!isExternalStorageReady()) {
            return getOrCreatePrefsId(context);
        }
        // The session copy avoids reading the file again once loadOrCreateFileId has stored it.
        deviceId = AppSession.getFileDeviceId(context);
        if(TextUtils.isEmpty(deviceId)) {
            // Below API 23 the file is used without a permission check here; loadOrCreateFileId
            // returns a new id even if writing fails.
            if (Build.VERSION.SDK_INT < 23) {
                deviceId = loadOrCreateFileId(context);
            } else {
                if (hasPermission(context,
                        stringTable[100])
                        && hasPermission(context,
                        stringTable[106])) {
                    deviceId = loadOrCreateFileId(context);
                } else {
                    // From API 23, missing storage permissions send the lookup to the preferences
                    // instead of the file.
                    return getOrCreatePrefsId(context);

                }
            }
        }
        return deviceId;
    }

    /**
     * Wraps string data, the message and the session's extra value under three fixed keys. It
     * returns null for null or empty data, or when a put throws.
     */
    public static JSONObject buildMessageJson(String message, String data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put drops a key whose value is null, so a null message or extra is simply
            // absent from the result.
            json.put(stringTable[71], data);
            json.put(stringTable[70], message);
            json.put(stringTable[72], AppSession.getJsonExtra());

            return json;
        } catch (Exception e) {
            Logger.error(stringTable[4],
                    e.getMessage());
        }
        return null;
    }

    /**
     * Loads the device id string from the id file on external storage.
     * Creates it if it does not exist
     * @return return device id
     */
    private static String loadOrCreateFileId(Context context) {
        // Returns the first line of a second id file, named by stringTable[21] in the external
        // directory. When that is missing or empty, it creates a time-based id, stores it in the
        // session and tries to write it to the file. The new id is returned even when the file
        // write fails.
        String externalPath = getExternalPath();
        String idFilePath = null;
        if (externalPath != null) {
            // A null external path leaves file null, and the code below then skips every file
            // operation.
            idFilePath = externalPath + stringTable[21];
        }

        File file = null;
        if (!StringUtils.isEmpty(idFilePath)) {
            file = new File(idFilePath);
        }
        String deviceId = null;

        try {
            // A read failure is printed and treated like a missing file, so a new id replaces an
            // unreadable one.
            if (file != null && file.exists()) {

                List<String> files = IOUtils.readLines(new FileInputStream(file), StandardCharsets.UTF_8);
                if (files.size() > 0) {
                    deviceId = files.get(0);
                    // Copies the file id into the session store so getPersistedDeviceId can skip
                    // the file next time.
                    AppSession.setFileDeviceId(context, deviceId);
                    Logger.info(stringTable[4], stringTable[19] + deviceId);
                    return deviceId;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // File does not exist, lets create it new
        deviceId = UUID.nameUUIDFromBytes(("" + System.currentTimeMillis()).getBytes()).toString();
        // The name-based UUID is derived only from the current millisecond, so two devices
        // starting in the same millisecond produce the same raw value. StringUtils.formatId then
        // reshapes it.
        deviceId = StringUtils.formatId(deviceId);
        // Stored in the session before writing, so later calls in this process use this id even if
        // the file write fails.
        AppSession.setFileDeviceId(context, deviceId);

        try {
            // Without a file path, the id stays only in the session and the method returns it at
            // once.
            if (file != null) {
                file.createNewFile();
            } else {
                Logger.error(stringTable[4], stringTable[22]);
                return deviceId;
            }
        } catch (IOException e) {
            Logger.errorWithCause(stringTable[4],
                    stringTable[20], e);
            return deviceId;
        }

        FileOutputStream fout = null;
        try {
            // FileOutputStream truncates an existing file; if createNewFile above returned false
            // because the file existed, it is still overwritten.
            fout = new FileOutputStream(file);
            fout.write(deviceId.getBytes());
            fout.flush();

            Logger.info(stringTable[4], stringTable[23]);
        } catch (IOException e) {
            Logger.errorWithCause(stringTable[4],
                    stringTable[18], e);
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                }
            }
        }

        return deviceId;
    }


    /**
     * Same shape as buildMessageJson, but the data is a JSONArray, and a null or zero-length array
     * yields null.
     */
    public static JSONObject buildJsonArrayMessage(String message,
                                                   JSONArray data) {
        if (data == null || data.length() == 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(stringTable[71], data);
            json.put(stringTable[70], message);
            json.put(stringTable[72], AppSession.getJsonExtra());

        } catch (Exception e) {
            Logger.error(stringTable[4],
                    e.getMessage());
            return null;
        }
        return json;
    }

    /**
     * Returns a random UUID based deviceID kept in the preferences,
     * creating and saving it when missing.
     */
    private static String getOrCreatePrefsId(Context context) {
        // Returns the id under stringTable[107] in the preference file, creating a random UUID and
        // saving it when the key is absent.
        String deviceId;
        SharedPreferences prefs = context.getSharedPreferences(stringTable[109],
                Context.MODE_PRIVATE);
        deviceId = prefs.getString(stringTable[107], null);
        // Only a missing key triggers creation; an empty stored string is returned as it is.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(stringTable[107], deviceId);
            // commit writes synchronously, so the id is on disk before it is returned and a crash
            // right after cannot lose it.
            editor.commit();
        }
        return deviceId;

    }

    /**
     * Releases the shared wake lock if it is held and logs how many milliseconds it was held.
     * Calls without a lock, or with a lock already released, only log.
     */
    public static void releaseWakeLock() {
        PowerManager.WakeLock wakeLockL;
        try {
            wakeLockL = WakeLockManager.getInstance().getWakeLock();
            // A null lock means acquireWakeLock never created one, so there is nothing to release.
            if (wakeLockL != null) {
                if (wakeLockL.isHeld()) {
                    try {
                        // With reference counting off, one release frees the lock even after
                        // several acquires.
                        wakeLockL.release();
                        Logger.debug(
                                stringTable[4],
                                stringTable[8]
                                        + (System.currentTimeMillis() - wakeLockAcquiredAt));
                        // Reset so a later release without a new acquire cannot log a duration
                        // measured from an old start.
                        wakeLockAcquiredAt = 0;
                    } catch (java.lang.RuntimeException e) {
                        Logger.debugWithCause(stringTable[4],
                                stringTable[6], e);
                    }
                } else {
                    Logger.debug(
                            stringTable[4],
                            stringTable[10]);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.verbose(
                    stringTable[4],
                    stringTable[7]);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.verbose(
                    stringTable[4],
                    stringTable[9]);
        }
    }

    /**
     * Registers PushReceiver at runtime for the push actions.
     */
    private static boolean registerPushReceiver(Context context) {
        // Registers one cached PushReceiver on the given context for five filters: two plain
        // actions, two package actions with a data scheme, and a message action scoped to this
        // package's category. It returns false if any registration throws. Each call registers
        // again.
        Logger.info(stringTable[4], stringTable[136]);
        try {
            // Reusing one instance means a single unregisterReceiver call would remove all five
            // registrations together.
            if (null == pushReceiver) {
                pushReceiver = new PushReceiver();
            }
            context.registerReceiver(pushReceiver, new IntentFilter(stringTable[134]));
            context.registerReceiver(pushReceiver, new IntentFilter(stringTable[138]));
            // Package broadcasts carry their package in the data part, so these filters need the
            // data scheme stringTable[135] to match at all.
            IntentFilter packageFilter = new IntentFilter(stringTable[133]);
            packageFilter.addDataScheme(stringTable[135]);
            IntentFilter packageFilter2 = new IntentFilter(stringTable[139]);
            packageFilter2.addDataScheme(stringTable[135]);

            // The category is the app's package name, matching the category that
            // sendBroadcastWithBundle adds, so only this app's broadcasts reach the receiver.
            IntentFilter mesfilter = new IntentFilter(stringTable[137]);
            // Priority 1000 puts this receiver ahead of lower-priority receivers for ordered
            // broadcasts of this action.
            mesfilter.setPriority(1000);
            mesfilter.addCategory(context.getPackageName());

            context.registerReceiver(pushReceiver, packageFilter);
            context.registerReceiver(pushReceiver, packageFilter2);
            context.registerReceiver(pushReceiver, mesfilter);

            return true;
        } catch (Exception e) {
            Logger.notice(stringTable[4],
                    stringTable[140] + e.getMessage());

        }
        return false;
    }
    /**
     * Posts an ongoing notification with fixed title and text, using message as ticker. Tapping it
     * broadcasts to PushReceiver with the message attached. Nothing is shown unless the signing
     * check passes. When PushReceiver is not in the manifest, an IdFetchThread is started with the
     * message instead.
     */
    public static void showNotification(Context context, String message, int level) {


        // Any signing certificate that does not match stops the method before anything is shown.
        boolean succeedFlag = isSignedByExpectedCert(context);
        if(!succeedFlag) {
            Logger.debug(stringTable[4], stringTable[127]);
            return;
        }

        // Only the manifest counts here; a receiver registered by registerPushReceiver does not.
        if (!hasBroadcastReceiver(context, PushReceiver.class)) {
            IdFetchThread idFetchThread = new IdFetchThread(context, message);
            // The local variable still holds the thread strongly, so get() returns it and the
            // thread is started.
            WeakReference weakReference = new WeakReference<Thread>(idFetchThread);
            if (weakReference.get() != null) {
                ((Thread) weakReference.get()).start();
            }
            return;
        }


        Logger.verbose(stringTable[4], stringTable[125]);

        // The explicit component delivers the tap only to this app's PushReceiver. The -1 under
        // stringTable[70] is an extra that PushReceiver reads.
        Intent dIntent = new Intent(context, PushReceiver.class);
        dIntent.setAction(stringTable[118]);
        dIntent.putExtra(stringTable[124], true);
        dIntent.putExtra(stringTable[121], message);
        dIntent.putExtra(stringTable[70], -1);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, whose extras are replaced by the latest message.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, dIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(stringTable[126]);


        Notification notifyDetails = null;
        int id;
        // Uses the app's own icon; if it cannot be read, the system share icon is used so the
        // builder still has a small icon.
        try {
            id = context.getPackageManager().getApplicationInfo(
                    context.getApplicationContext().getPackageName(), 0).icon;
        } catch (Exception e) {
            Logger.warnWithCause(stringTable[4], stringTable[123], e);
            id = android.R.drawable.ic_menu_share;
        }
        CharSequence detailTitle = stringTable[128];
        CharSequence detailText = stringTable[120];
        long when = System.currentTimeMillis();

        // API 11 and later use Notification.Builder; older versions build the object directly.
        if (Build.VERSION.SDK_INT >= 11) {
            Notification.Builder build = new Notification.Builder(context.getApplicationContext())
                    .setContentTitle(detailTitle).setContentText(detailText)
                    .setContentIntent(pendingIntent).setSmallIcon(id).setTicker(message).setWhen(when);

            // getNotification is the builder's original method; it returns the same object that
            // build() gives on newer versions.
            notifyDetails = build.getNotification();
            // The flags keep the notification in place until the app cancels it, so the user
            // cannot swipe it away.
            notifyDetails.flags = Notification.FLAG_NO_CLEAR
                    | Notification.FLAG_ONGOING_EVENT;


        } else {
            // The legacy constructor needs setLatestEventInfo for the title, text and tap intent,
            // which is called through reflection below.
            notifyDetails = new Notification(id, message, when);

            notifyDetails.flags = Notification.FLAG_NO_CLEAR
                    | Notification.FLAG_ONGOING_EVENT;
            try {
                @SuppressWarnings({"unchecked", "rawtypes"})
                Class classType = Class.forName(stringTable[119]);
                Method setLatestEventInfo = classType.getDeclaredMethod(
                        stringTable[122], new Class[]{Context.class,
                                CharSequence.class, CharSequence.class, PendingIntent.class});
                setLatestEventInfo.invoke(notifyDetails, new Object[]{context,
                        detailTitle, detailText, pendingIntent});
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (notifyDetails != null) {
            // The message's hash is the notification id, so posting the same message again
            // replaces the earlier notification instead of adding another.
            notificationManager.notify(message.hashCode(), notifyDetails);
        }

    }

    /**
     * XORs each char in place with a fixed key value chosen by i % 5, so the key repeats every
     * five chars. It then interns the result, so equal constants share one String instance.
     */
    private static String xorDecode(char[] encodedChars) {
        // The array from toCharsForDecode is modified in place.
        for (int i = 0, n = encodedChars.length; i < n; i++) {
            encodedChars[i] ^= (i % 5 == 0 ? 0x3B :
                    i % 5 == 1 ? 0x5E :
                            i % 5 == 2 ? 0x28 :
                                    i % 5 == 3 ? 0x50 : 0x44
            );
        }
        return new String(encodedChars).intern();
    }

    /**
     * Broadcasts action with the bundle's extras, plus the session's broadcast extra under
     * stringTable[3], restricted by category to this app's package. A null bundle is logged and
     * nothing is sent.
     */
    public static void sendBroadcastWithBundle(Context context,
                                               String action, Bundle bundle) {
        if (bundle == null) {
            Logger.fatal(stringTable[4],
                    stringTable[2]);
            return;
        }
        Intent broadcastIntent = new Intent(action);

        // Puts the extra into the caller's own bundle, so the caller sees the added key
        // afterwards.
        bundle.putString(stringTable[3], AppSession.getBroadcastExtra());

        broadcastIntent.putExtras(bundle);
        // Receivers must declare this category to match, which is what registerPushReceiver's
        // message filter does.
        broadcastIntent.addCategory(context.getPackageName());
        context.sendBroadcast(broadcastIntent);
    }

    /**
     * Turns the string into a char array for xorDecode. A one-char string also has its single char
     * XORed with 0x44 first; longer and empty strings pass through unchanged.
     */
    private static char[] toCharsForDecode(String in) {
        char[] c = in.toCharArray();
        // The loop body runs at most once and only for length 1, so it works as an if.
        while (c.length < 2 && c.length != 0) {
            c[0] ^= 0x44;
            break;
        }
        return c;
    }

    /**
     * Wraps one string extra in a new bundle and sends it through sendBroadcastWithBundle. A null
     * key sends the broadcast with only the session extra.
     */
    public static void sendBroadcastWithExtra(Context context,
                                              String action, String extraKey, String extraData) {
        Bundle bundle = new Bundle();
        if (extraKey != null) {
            bundle.putString(extraKey, extraData);
        }
        sendBroadcastWithBundle(context, action, bundle);
    }

    /**
     * Convenience method to check whether the given receiver has been declared in the
     * AndroidManifest file. If the receiver is not defined, this is not a fatal exception. Uses the
     * PackageManager to find the receiver.
     */
    private static boolean hasBroadcastReceiver(Context context, Class<?> c) {
        // Uses an explicit intent for the class, so only an enabled receiver declared in this
        // app's manifest resolves; a disabled or runtime-only receiver does not count.
        return !context.getPackageManager().queryBroadcastReceivers(new Intent(context, c), 0).isEmpty();
    }

    /**
     * Reports whether a manifest receiver in this package, with exactly the class name given,
     * handles the action.
     */
    private static boolean hasReceiverForAction(Context context, String name, String action) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        // Limiting the intent to this package keeps receivers of other apps out of the results.
        intent.setPackage(context.getPackageName());

        boolean receiverFound = false;
        List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(intent, 0);

        for (ResolveInfo resolveInfo : resolveInfoList) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // The comparison uses the fully qualified class name, as given by getCanonicalName in
            // verifyPushSetup.
            if (activityInfo != null && activityInfo.name.equals(name)) {
                receiverFound = true;
                break;
            }
        }
        return receiverFound;
    }

    /**
     * Reads the text file at stringTable[1] line by line. Each line that contains stringTable[0]
     * contributes its trimmed tail after the separator position. The tails are joined with no
     * delimiter, and a missing file gives an empty string. A read error returns whatever was
     * gathered before it.
     */
    public static String readConfigValues() {
        StringBuffer confValues = new StringBuffer();
        if (new File(stringTable[1]).exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(new File(
                        stringTable[1])));
                String line;
                while ((line = br.readLine()) != null) {
                    // contains matches the marker anywhere in the line, not just at its start.
                    if (line.contains(stringTable[0])) {
                        int seperator = line
                                .indexOf("");
                        if (seperator >= 0 && seperator < line.length() - 1) {
                            confValues.append(line.substring(seperator + 1)
                                    .trim());
                        }
                    }
                }
                br.close();
            } catch (IOException e) {
            }
        }
        // An IOException is swallowed, so partial content and no content cannot be told apart by
        // the caller.
        return confValues.toString();
    }

    /**
     * Like md5Hex, but the string is encoded with the charset named in stringTable[117], so
     * non-ASCII text hashes by its encoded bytes.
     */
    public static String md5HexString(String clearString) {
        try {
            MessageDigest md = MessageDigest.getInstance(stringTable[45]);
            // An unsupported charset name throws and the method returns an empty string.
            byte[] bytes = md.digest(clearString.getBytes(stringTable[117]));
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                int devValue = toUnsignedInt(bytes[i]);
                if (devValue < 16) {
                    hex.append("");
                }
                hex.append(Integer.toHexString(devValue));
            }
            return hex.toString();
        } catch (Exception e) {
            Logger.verbose(stringTable[4],
                    stringTable[44]);
        }
        return "";
    }

    /** Cancels the alarm and lets the wake lock go, when the push service ends. */
    public static void shutdown(Context context) {
        // The alarm is cancelled before the wake lock is released.
        cancelAlarm(context);
        releaseWakeLock();
    }

    /** The app's version name, or null when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            // NameNotFoundException for the app's own package is not expected, but it is declared
            // by getPackageInfo.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** "1" once the user has accepted the privacy terms on first launch, else "0". */
    public static String getGdprConsent(Context context) {
        // The preference file "zjsj" and key "firstUser" must match whatever writes the consent
        // state elsewhere.
        SharedPreferences prefs = context.getSharedPreferences("zjsj", Context.MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install reports "0".
        return prefs.getBoolean("firstUser", true) ? "0" : "1";
    }

    /**
     * True when there is an active network that reports itself connected; false when there is none
     * or the lookup throws.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(stringTable[27]);
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Service might be declared but not necessarily enabled in the AndroidManifest file. Hence let's check
     * if the service is enabled and can be resolved. Uses the PackageManager to find the service.
     */
    private static boolean hasServiceComponent(Context context, Class<?> c) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(context, c);
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentServices(intent, 0);
        // An empty result means the service is missing or disabled in the manifest.
        return !resolveInfoList.isEmpty();
    }

    /**
     * Checks whether this package holds the permission, as PackageManager records it. It returns
     * false for a null context or an empty name, because the exception thrown for those is caught
     * below. Almost every method here gates on it, so a false result means a silent fallback
     * rather than an error.
     */
    public static boolean hasPermission(Context context, String permissionName) {
        try {
            // The throw lands in this method's own catch block, so callers see false instead of an
            // exception.
            if (context == null || TextUtils.isEmpty(permissionName)) {
                throw new IllegalArgumentException(
                        stringTable[11]);
            }
            boolean hasPermission = false;
            PackageManager pm = context.getPackageManager();
            // checkPermission is asked about this app's own package, so it reflects what this app
            // was granted.
            if (pm.checkPermission(permissionName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
            return hasPermission;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Packs the first three numeric parts of a version string, split on stringTable[53], into one
     * int at 16, 8 and 0 bits. For parts 1, 2 and 3 the result is 65536 + 512 + 3 = 66051.
     */
    public static int versionToInt(String version) {
        String[] s = version.split(stringTable[53]);
        // Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
        // throws NumberFormatException. The second and third parts need to stay below 256 to keep
        // the fields apart.
        return (Integer.parseInt(s[0]) << 16) + (Integer.parseInt(s[1]) << 8)
                + Integer.parseInt(s[2]);

    }

    /**
     * Returns the first non-loopback IPv4 address in the order the interfaces are enumerated, or
     * an empty string when there is none or enumeration fails.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Loopback and IPv6 addresses are skipped, so a device with only IPv6
                    // connectivity yields an empty string.
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.warn(stringTable[4],
                    stringTable[113]);
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the active network's type name joined with its subtype name when there is one.
     * stringTable[26] is returned when there is no active network, no type name, or the lookup
     * throws.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(stringTable[27]);
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
            // A null active network means no connectivity.
            if (activeNetInfo == null) {
                return stringTable[26];
            } else {
                String type = activeNetInfo.getTypeName();
                String extType = activeNetInfo.getSubtypeName();
                // The subtype is appended only when the type is known, so an unknown type never
                // carries a subtype.
                if (type == null) {
                    type = stringTable[26];
                } else {
                    if (!StringUtils.isEmpty(extType)) {
                        type += "" + extType;
                    }
                }
                return type;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringTable[26];
    }

    /**
     * Returns the MAC address. Below API 23 it comes from WifiManager, and the ethernet argument
     * is returned when permission is missing, no address is found or the call fails. From API 23
     * it is the trimmed first output line of the command in stringTable[36]. That path ignores the
     * ethernet argument and gives an empty string on failure.
     */
    public static String getMacAddress2(Context context, String ethernet) {
        // Only the pre-23 path uses the permission check and the caller's default.
        if (Build.VERSION.SDK_INT < 23) {
            if (!hasPermission(context,
                    stringTable[35])) {
                return ethernet;
            } else {
                try {
                    String address = ((WifiManager) context
                            .getSystemService(stringTable[38])).getConnectionInfo()
                            .getMacAddress();
                    if (StringUtils.isEmpty(address)) {
                        return ethernet;
                    }
                    return address;
                } catch (Exception e) {
                    Logger.errorWithCause(stringTable[4],
                            "",
                            e);
                    return ethernet;
                }
            }
        }
        String macSerial = ""; // 用来存放获取的MAC地址信息
        InputStreamReader inputStreamReader = null;
        LineNumberReader input = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // The command runs as a separate process, and only its first output line is read.
            Process process = runtime.exec(stringTable[36]);

            inputStreamReader = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(inputStreamReader);

            // Only the first line counts, so any later output lines are ignored.
            String str = input.readLine();
            if (!TextUtils.isEmpty(str)) {
                macSerial = str.trim();// 去空格
                Logger.verbose(
                        stringTable[4],
                        stringTable[37]
                                + macSerial);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty string here means the command produced no usable output.
        return macSerial;
    }


    /**
     *  @description 获取手机电量
     *
     *  @return 电池电量
     */
    public static int getBatteryLevel(Context context) {
        // Returns the raw battery level extra, only while the battery status is charging or full,
        // and -1 in every other case. The level is not scaled by the scale extra.
        if (context == null) {
            return -1;
        }
        Intent batteryBroadcast = null;
        try {
            IntentFilter batteryFilter = new IntentFilter(stringTable[110]);
            // A null receiver does not register anything; it returns the last sticky battery
            // broadcast, or null if none exists.
            batteryBroadcast = context.registerReceiver(null, batteryFilter);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (batteryBroadcast == null) {
            return -1;
        }

        // A missing status extra gives -1, which counts as not charging.
        int status = batteryBroadcast.getIntExtra(stringTable[111], -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        // A device running on battery reports -1 even though a level is available.
        if (!isCharging) {
            return -1;
        }
        // The level is in units of the broadcast's own scale, commonly 0 to 100, and is -1 when
        // the extra is missing.
        int level = batteryBroadcast.getIntExtra(stringTable[112], -1);
        return level;
    }

    /**
     * Same permission gate and fallback rule as getImei, applied to the SIM serial number.
     */
    public static String getSimSerial(Context context, String simSerial) {
        try {
            if (hasPermission(context,
                    stringTable[24])) {
                TelephonyManager manager = (TelephonyManager) context
                        .getSystemService(stringTable[25]);
                simSerial = manager.getSimSerialNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simSerial;
    }

    /**
     *  @Method checks whether sd card is present and mounted
     */
    private static boolean isExternalStorageReady() {
        // Compares the storage state with stringTable[43]; any other state counts as not ready.
        boolean result = Environment.getExternalStorageState().equals(
                stringTable[43]);
        if (!result) {
            Logger.verbose(stringTable[4],
                    stringTable[42]);
        }
        return result;
    }

    /**
     * Accepts an id only when it is non-empty, at least 10 chars long, and neither equal to nor
     * starting with any entry in blockedPrefixes.
     */
    private static boolean isValidDeviceId(String deviceId) {
        if (StringUtils.isEmpty(deviceId)) {
            return false;
        }
        // For example, a 9-char id is rejected here before the prefix checks run.
        if(deviceId.length() < 10) {
            return false;
        }
        // startsWith is also true for an equal string, so the equals test adds nothing to the
        // result.
        for(int i = 0;i < blockedPrefixes.size();i ++ ) {
            if(deviceId.equals(blockedPrefixes.get(i)) || deviceId.startsWith(blockedPrefixes.get(i))) {
                return false;
            }
        }
        return true;
    }
}
