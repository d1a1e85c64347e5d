package app.compat.resources;

import android.annotation.TargetApi;
import android.content.res.Resources;

import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

@TargetApi(13)
@RequiresApi(13)
public class ConfigurationDimensions {
    /**
     * Current height of the display in dps, taken from the configuration.
     */
    public static int getScreenHeightDp(@NonNull Resources resources) {
        return resources.getConfiguration().screenHeightDp;
    }

    /**
     * Current width of the display in dps, taken from the configuration.
     */
    public static int getScreenWidthDp(@NonNull Resources resources) {
        return resources.getConfiguration().screenWidthDp;
    }

    /**
     * The smallest screen width in dps, taken from the configuration.
     */
    public static int getSmallestScreenWidthDp(@NonNull Resources resources) {
        return resources.getConfiguration().smallestScreenWidthDp;
    }
}
