package cn.jpush.android.api;

import android.content.Context;

/**
 * Stands in for the JPush SDK's callback dispatch: there are no registered callbacks.
 */
public final class CallbackHelper {

    private CallbackHelper() {
    }

    public static void dispatch(Context context, String appKey) {
    }
}
