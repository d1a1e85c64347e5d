/*
 * Picks one provider once, when the class is initialised, from the running API level, and every
 * public static method forwards to it. The providers form an inheritance chain, Api17Impl extends
 * Api13Impl extends BaseImpl, so each level overrides only what its platform can read directly and
 * inherits the rest. Below API 13 every value comes from DisplayMetrics, with dp sizes computed
 * from pixels. From API 13 the dp sizes come from the Configuration. From API 17 the density does
 * too.
 */
package app.compat.resources;

import android.content.res.Resources;
import android.os.Build;

import android.support.annotation.NonNull;

/**
 * Helper for reading screen size and density values from {@link Resources}, choosing the
 * implementation by the running API level.
 */
public final class ScreenSizeCompat {
    private ScreenSizeCompat() {
    }

    /**
     * The current device's density in dpi.
     */
    public static int getDensityDpi(@NonNull Resources resources) {
        // impl is assigned in the static block, which Java runs during class initialisation before
        // any of these methods can execute, so it is set here.
        return impl.getDensityDpi(resources);
    }

    /**
     * Current height of the display in dps.
     */
    public static int getScreenHeightDp(@NonNull Resources resources) {
        return impl.getScreenHeightDp(resources);
    }

    /**
     * Current width of the display in dps.
     */
    public static int getScreenWidthDp(@NonNull Resources resources) {
        return impl.getScreenWidthDp(resources);
    }

    /**
     * Get the smallest screen width in dps.
     */
    public static int getSmallestScreenWidthDp(@NonNull Resources resources) {
        return impl.getSmallestScreenWidthDp(resources);
    }

    public interface ScreenSizeProvider {
        int getDensityDpi(@NonNull Resources resources);

        int getScreenHeightDp(@NonNull Resources resources);

        int getScreenWidthDp(@NonNull Resources resources);

        int getSmallestScreenWidthDp(@NonNull Resources resources);
    }

    /**
     * All four values come from DisplayMetrics. The dp sizes are pixels divided by density and
     * truncated: 1080 px wide at density 3.0 gives 360 dp. The smallest width is the lesser of the
     * current width and height, so it follows the current orientation.
     */
    public static class BaseImpl implements ScreenSizeProvider {
        @Override
        public int getDensityDpi(@NonNull Resources resources) {
            return DisplayDimensions.getDensityDpi(resources);
        }

        @Override
        public int getScreenHeightDp(@NonNull Resources resources) {
            return DisplayDimensions.getScreenHeightDp(resources);
        }

        @Override
        public int getScreenWidthDp(@NonNull Resources resources) {
            return DisplayDimensions.getScreenWidthDp(resources);
        }

        @Override
        public int getSmallestScreenWidthDp(@NonNull Resources resources) {
            return DisplayDimensions.getSmallestScreenWidthDp(resources);
        }
    }

    /**
     * Keeps BaseImpl's density and replaces the three dp sizes with the values the Configuration
     * reports.
     */
    public static class Api13Impl extends BaseImpl {
        @Override
        public int getScreenHeightDp(@NonNull Resources resources) {
            return ConfigurationDimensions.getScreenHeightDp(resources);
        }

        @Override
        public int getScreenWidthDp(@NonNull Resources resources) {
            return ConfigurationDimensions.getScreenWidthDp(resources);
        }

        @Override
        public int getSmallestScreenWidthDp(@NonNull Resources resources) {
            return ConfigurationDimensions.getSmallestScreenWidthDp(resources);
        }
    }

    /**
     * Inherits the three Configuration-based sizes from Api13Impl and replaces only the density
     * source.
     */
    public static class Api17Impl extends Api13Impl {
        @Override
        public int getDensityDpi(@NonNull Resources resources) {
            return ConfigurationDensity.getDensityDpi(resources);
        }
    }

    /**
     * Not final, but written only by the static block below.
     */
    private static ScreenSizeProvider impl;

    static {
        // The checks run from the highest level down, so the first match wins. SDK 15 fails the
        // first test and gets Api13Impl. SDK 10 falls through to BaseImpl.
        if (Build.VERSION.SDK_INT >= 17) {
            impl = new Api17Impl();
        } else if (Build.VERSION.SDK_INT >= 13) {
            impl = new Api13Impl();
        } else {
            impl = new BaseImpl();
        }
    }
}
