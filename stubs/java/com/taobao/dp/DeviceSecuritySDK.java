package com.taobao.dp;

import android.content.Context;

import com.taobao.dp.client.IInitResultListener;

/**
 * Stands in for Alibaba's device-security SDK. There is no security service here: no token is
 * ever issued, and init answers at once with no token and a failure code.
 */
public final class DeviceSecuritySDK {
    /** The code init reports: the service is not available. */
    public static final int INIT_FAILED = -1;

    private static DeviceSecuritySDK instance;

    private DeviceSecuritySDK() {
    }

    public static synchronized DeviceSecuritySDK getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceSecuritySDK();
        }
        return instance;
    }

    /** null: no token has been issued. */
    public String getSecurityToken() {
        return null;
    }

    public int initAsync(String appKey, int mode, Object options, IInitResultListener listener) {
        if (listener != null) {
            listener.a(null, INIT_FAILED);
        }
        return INIT_FAILED;
    }
}
