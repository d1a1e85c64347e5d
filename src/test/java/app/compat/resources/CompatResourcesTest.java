/*
 * Checks the resource compatibility helpers on the test API level. Colors, color state lists and
 * density drawables must resolve, and screen size values must match the configuration. A theme
 * attribute lookup must fall back when its attribute does not resolve.
 */
package app.compat.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompatResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void themedResourcesResolveOnThisApiLevel() {
        // Black must come back fully opaque, 0xff000000, when read with the application theme.
        assertEquals(0xff000000, ResourceCompat.getColor(resources, android.R.color.black, context.getTheme()));
        // A null theme is accepted here; white's default color is 0xffffffff.
        assertEquals(0xffffffff, ResourceCompat.getColorStateList(resources, android.R.color.white, null).getDefaultColor());
        // 480 dpi asks for a density-specific drawable, with the application theme passed along.
        assertNotNull(ResourceCompat.getDrawableForDensity(resources, android.R.drawable.ic_menu_share, 480, context.getTheme()));
    }

    @Test
    public void screenSizeComesFromTheConfiguration() {
        assertEquals(resources.getConfiguration().screenWidthDp, ScreenSizeCompat.getScreenWidthDp(resources));
        assertEquals(resources.getConfiguration().densityDpi, ScreenSizeCompat.getDensityDpi(resources));
    }

    @Test
    public void themeAttributeFallsBackWhenItDoesNotResolve() {
        assertEquals(android.R.attr.textColorPrimary,
                TypedArrayCompat.resolveThemeAttribute(context, android.R.attr.textColorPrimary, android.R.attr.textColor));
        // This attribute does not resolve in the application theme here, so the fallback textColor
        // is returned.
        assertEquals(android.R.attr.textColor,
                TypedArrayCompat.resolveThemeAttribute(context, android.R.attr.windowSplashScreenAnimatedIcon, android.R.attr.textColor));
    }
}
