package app.compat.resources;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

@TargetApi(9)
@RequiresApi(9)
public class DisplayDimensions {
    /**
     * The current device's density in dpi, taken from the display metrics.
     */
    public static int getDensityDpi(@NonNull Resources resources) {
        return resources.getDisplayMetrics().densityDpi;
    }

    /**
     * Current height of the display in dps, computed from the display metrics.
     */
    public static int getScreenHeightDp(@NonNull Resources resources) {
        final DisplayMetrics metrics = resources.getDisplayMetrics();

        return (int) (metrics.heightPixels / metrics.density);
    }

    /**
     * Current width of the display in dps, computed from the display metrics.
     */
    public static int getScreenWidthDp(@NonNull Resources resources) {
        final DisplayMetrics metrics = resources.getDisplayMetrics();

        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * The smaller of the screen width and height in dps.
     */
    public static int getSmallestScreenWidthDp(@NonNull Resources resources) {
        return Math.min(getScreenWidthDp(resources), getScreenHeightDp(resources));
    }
}
