package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the JPush SDK's service-intent handling: the intents are ignored.
 */
public final class ServiceIntentHandler {

    private ServiceIntentHandler() {
    }

    public static void prepare() {
    }

    public static void handleIntent(Context context, Intent intent) {
    }
}
