package cn.jpush.android.core;

import android.content.Context;

/**
 * Stands in for the JPush SDK's event report to its server: nothing is sent.
 */
public final class ExtraInfoProvider {

    private ExtraInfoProvider() {
    }

    public static void report(String appKey, int code, Context context) {
    }
}
