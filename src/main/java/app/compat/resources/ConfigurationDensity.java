package app.compat.resources;

import android.annotation.TargetApi;
import android.content.res.Resources;

import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

@TargetApi(17)
@RequiresApi(17)
public class ConfigurationDensity {
    /**
     * The current device's density in dpi, taken from the configuration.
     */
    public static int getDensityDpi(@NonNull Resources resources) {
        return resources.getConfiguration().densityDpi;
    }
}
