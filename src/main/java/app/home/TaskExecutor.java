/*
 * Holds no state: requests go to AsyncTask's shared thread pool, preference reads and writes
 * forward to PrefsStore, sizes and times forward to DisplayUtils and FormatUtils, and the file
 * helpers work under StoragePaths.cacheDir. Many methods are aliases that forward to one
 * implementation, so the behaviour lives in execute, getBooleanPref, putPreference and dpToPx, and
 * a change there reaches every alias of it.
 */
package app.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.net.RequestListener;
import app.net.RequestTask;
import app.store.PrefsStore;
import app.util2.DisplayUtils;
import app.util2.FormatUtils;
import app.widget.LoadingProgressDialog;

/**
 * Runs requests, and the small shared chores pages ask of it: preferences, sizes, times, the app's
 * version and image files.
 */
public class TaskExecutor {

    /**
     * Requests run in parallel, so their responses can arrive in any order.
     */
    public static void execute(RequestTask task, RequestListener listener) {
        // executeOnExecutor with THREAD_POOL_EXECUTOR is used because plain execute() runs
        // AsyncTasks one after another on a serial executor, where one slow request would hold up
        // all the others.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listener);
    }

    public static void executeTask(RequestTask task, RequestListener listener) {
        // Alias of execute, as is runTask.
        execute(task, listener);
    }

    public static void runTask(RequestTask task, RequestListener listener) {
        execute(task, listener);
    }

    /**
     * getPrefBoolean and loadBoolean forward here, so all three read the same key the same way.
     */
    public static boolean getBooleanPref(Context context, String key, boolean def) {
        return PrefsStore.getBoolean(context, key, def);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean def) {
        return getBooleanPref(context, key, def);
    }

    public static boolean loadBoolean(Context context, String key, boolean def) {
        return getBooleanPref(context, key, def);
    }

    public static int getIntPreference(Context context, String key, int def) {
        return PrefsStore.getInt(context, key, def);
    }

    public static String getStringPreference(Context context, String key, String def) {
        return PrefsStore.getString(context, key, def);
    }

    public static String readPreference(Context context, String key, String def) {
        return getStringPreference(context, key, def);
    }

    /**
     * Pairs with writeLong below over the same PrefsStore store.
     */
    public static long readLong(Context context, String key, long def) {
        return PrefsStore.getLong(context, key, def);
    }

    public static void writeLong(Context context, String key, long value) {
        PrefsStore.putLong(context, key, value);
    }

    /**
     * The three putPreference overloads are where every put and save alias below ends up. Java
     * picks the overload from the declared type of value, so saveValue(context, key, 1) stores an
     * int and not a boolean.
     */
    public static void putPreference(Context context, String key, boolean value) {
        PrefsStore.putBoolean(context, key, value);
    }

    public static void putPreference(Context context, String key, int value) {
        PrefsStore.putInt(context, key, value);
    }

    public static void putPreference(Context context, String key, String value) {
        PrefsStore.putString(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putPreference(context, key, value);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        putPreference(context, key, value);
    }

    public static void putPref(Context context, String key, boolean value) {
        putPreference(context, key, value);
    }

    public static void putPref(Context context, String key, int value) {
        putPreference(context, key, value);
    }

    public static void savePref(Context context, String key, boolean value) {
        putPreference(context, key, value);
    }

    public static void savePref(Context context, String key, int value) {
        putPreference(context, key, value);
    }

    public static void savePreference(Context context, String key, boolean value) {
        putPreference(context, key, value);
    }

    public static void savePreference(Context context, String key, String value) {
        putPreference(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        putPreference(context, key, value);
    }

    public static void saveValue(Context context, String key, boolean value) {
        putPreference(context, key, value);
    }

    public static void saveValue(Context context, String key, int value) {
        putPreference(context, key, value);
    }

    /**
     * applyDimension multiplies dp by the display density, and the cast truncates: 5dp at density
     * 1.5 gives 7.5, stored as 7 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Alias of dpToPx; GoodsGridDecoration gets its cell gap through it.
     */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static Point getScreenSize(WindowManager windowManager) {
        return DisplayUtils.getScreenSize(windowManager);
    }

    /** Epoch seconds as "2011.12.21 10:23:21". */
    public static String formatTime(long epochSeconds) {
        return FormatUtils.formatEpochDotted(epochSeconds);
    }

    /** Seconds left as "mm:ss". */
    public static String formatCountdown(long seconds) {
        // A long above Integer.MAX_VALUE wraps when it is cast to int.
        return FormatUtils.formatClock((int) seconds);
    }

    /**
     * Looks up the app's own package, which is installed while its code runs, so
     * NameNotFoundException is rethrown unchecked rather than handled.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getAppVersion and getVersionCode each do their own package lookup.
     */
    public static String getAppVersion(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getStorageDir() {
        return StoragePaths.cacheDir;
    }

    /**
     * Writes the bitmap as a PNG under getStorageDir(), replacing a file of the same name.
     */
    public static void saveBitmap(String fileName, Bitmap bitmap) {
        // try-with-resources closes the stream even when compress fails. The quality of 100 has no
        // effect for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream(new File(getStorageDir(), fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Write errors are only logged, so a caller cannot tell whether the file was written.
            Logger.instance.logError(e.toString());
        }
    }

    /**
     * Puts the image files into the phone's gallery, so they can be posted with the copied text.
     */
    public static void saveImages(Context context, ArrayList<String> paths) {
        // Each path is inserted on its own, so a failing one is logged and the rest still go in.
        for (String path : paths) {
            try {
                // insertImage adds a copy of the image to MediaStore, titled with the file's name;
                // the file at path stays where it is.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), path, new File(path).getName(), null);
            } catch (IOException e) {
                Logger.instance.logError(e.toString());
            }
        }
    }

    /**
     * Offers the image files to the apps that share images.
     */
    public static void shareImages(Context context, ArrayList<String> paths) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // A null title leaves the chooser with the system's default title. No NEW_TASK flag is
        // added, so context should be an Activity.
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static LoadingProgressDialog showLoadingDialog(Activity activity, String title, String message) {
        return LoadingProgressDialog.createSpinner(activity, title, message);
    }

    public static void dismissDialog(LoadingProgressDialog dialog) {
        dialog.dismiss2();
    }

    /**
     * Unregisters the receiver, doing nothing when it isn't registered.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Catching it lets a page unregister again, or unregister before it ever
            // registered, without crashing.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
