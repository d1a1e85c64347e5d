package analytics;

import android.content.Context;

import app.home.Logger;

/**
 * Stand-in for the app's analytics facade over the Umeng statistics SDK, which can't be had here:
 * nothing is reported; page resumes and pauses are only logged while logging is on.
 */
public class AnalyticsHelper {

    public enum UmengMode {
        E_UM_NORMAL
    }

    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initUmeng(Context context, UmengMode mode) {
    }

    public static void setCrashEnabled(boolean enabled) {
    }

    public static void onPageResume(String pageTag) {
        if (logEnabled) {
            Logger.instance.traceWithTag("resume", pageTag);
        }
    }

    public static void onPagePause(String pageTag) {
        if (logEnabled) {
            Logger.instance.traceWithTag("pause", pageTag);
        }
    }
}
