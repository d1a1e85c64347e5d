package pushsdk.device;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties, not public API) through the
 * context's class loader.
 */
public final class ManifestReader {

    private ManifestReader() {
    }

    /** The property's value, or "" when it is unset or can't be read. */
    public static String getValue(Context context, String key) {
        return getValueOrDefault(context, key, "");
    }

    public static String getValueOrDefault(Context context, String key, String defaultValue) {
        try {
            Class<?> properties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
