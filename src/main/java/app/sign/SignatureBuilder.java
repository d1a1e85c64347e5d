package app.sign;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

import app.config.AppConfig;
import app.util.StringUtils;
import pushsdk.device.DeviceUtils;

/**
 * Signs request parameters for the device-security service with the app secret.
 */
public final class SignatureBuilder {

    public SignatureBuilder(Context context) {
    }

    /**
     * The MD5 of the parameters sorted by name as name=value pairs joined by '&', followed by
     * the secret. Parameters with an empty value are left out.
     */
    public String build(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            if (StringUtils.isEmpty(param.getValue())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(param.getKey()).append('=').append(param.getValue());
        }
        if (AppConfig.secret != null) {
            text.append(AppConfig.secret);
        }
        return DeviceUtils.md5Hex(text.toString());
    }

    /** "1" when a secret is set, so requests can be signed, else "0". */
    public static String getEnabled(Context context) {
        return StringUtils.isEmpty(AppConfig.secret) ? "0" : "1";
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceUniqueId(context);
    }
}
