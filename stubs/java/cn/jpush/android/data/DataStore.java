package cn.jpush.android.data;

import android.content.Context;

/**
 * Stands in for the JPush SDK's store of other apps' push registrations: it holds none.
 */
public final class DataStore {

    private DataStore() {
    }

    /** The record kept for the package, null when there is none (always, here). */
    public static String query(Context context, String packageName) {
        return null;
    }
}
