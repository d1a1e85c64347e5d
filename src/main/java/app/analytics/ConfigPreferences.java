/*
 * Static helpers that open private SharedPreferences files, either one fixed general-config file
 * or any file the caller names.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPreferences {

    private static final String CONFIG_PREFS_NAME = "umeng_general_config";

    private ConfigPreferences() {
    }

    public static SharedPreferences getConfigPreferences(Context context) {
        // Private mode limits access to this app, and the framework returns the same
        // SharedPreferences instance for the same name.
        return context.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
