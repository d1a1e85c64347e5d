package app.compat.resources;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class ResourceCompat {
    private ResourceCompat() {
    }

    /**
     * Return a color value associated with a particular resource ID. From API 23 on,
     * the returned color is styled for the specified theme.
     *
     * @param id The desired resource identifier.
     * @param theme The theme used to style the color attributes, may be {@code null}.
     *
     * @return Returns a single color value in the form 0xAARRGGBB.
     *
     * @throws android.content.res.Resources.NotFoundException Throws NotFoundException if the given ID
     * does not exist.
     */
    @ColorInt
    public static int getColor(@NonNull Resources resources, @ColorRes int id, @Nullable Resources.Theme theme) throws Resources.NotFoundException {
        if (Build.VERSION.SDK_INT >= 23) {
            return ThemedColors.getColor(resources, id, theme);
        } else {
            return resources.getColor(id);
        }
    }

    /**
     * Return a color state list associated with a particular resource ID. From API 23 on,
     * the returned color state list is styled for the specified theme.
     *
     * @param id The desired resource identifier.
     * @param theme The theme used to style the color attributes, may be {@code null}.
     *
     * @return The color state list for the resource.
     *
     * @throws android.content.res.Resources.NotFoundException Throws NotFoundException if the given ID
     * does not exist.
     */
    @Nullable
    public static ColorStateList getColorStateList(@NonNull Resources resources, @ColorRes int id, @Nullable Resources.Theme theme) throws Resources.NotFoundException {
        if (Build.VERSION.SDK_INT >= 23) {
            return ThemedColors.getColorStateList(resources, id, theme);
        } else {
            return resources.getColorStateList(id);
        }
    }

    /**
     * Return a drawable object associated with a particular resource ID. From API 21 on,
     * the drawable is styled for the specified theme.
     *
     * @param id The desired resource identifier.
     * @param theme The theme used to style the drawable attributes, may be {@code null}.
     *
     * @return Drawable An object that can be used to draw this resource.
     *
     * @throws android.content.res.Resources.NotFoundException Throws NotFoundException if the given ID
     * does not exist.
     */
    @Nullable
    public static Drawable getDrawable(@NonNull Resources resources, @DrawableRes int id, @Nullable Resources.Theme theme) throws Resources.NotFoundException {
        if (Build.VERSION.SDK_INT >= 21) {
            return ThemedDrawables.getDrawable(resources, id, theme);
        } else {
            return resources.getDrawable(id);
        }
    }

    /**
     * Return a drawable object associated with a particular resource ID for the
     * given screen density in DPI. From API 21 on, the drawable is styled for the specified theme;
     * below API 15 the density is ignored.
     *
     * @param id The desired resource identifier.
     * @param density The desired screen density in DPI.
     * @param theme The theme used to style the drawable attributes, may be {@code null}.
     *
     * @return Drawable An object that can be used to draw this resource.
     *
     * @throws android.content.res.Resources.NotFoundException Throws NotFoundException if the given ID
     * does not exist.
     */
    @Nullable
    public static Drawable getDrawableForDensity(@NonNull Resources resources, @DrawableRes int id, int density, @Nullable Resources.Theme theme) throws Resources.NotFoundException {
        if (Build.VERSION.SDK_INT >= 21) {
            return ThemedDrawables.getDrawableForDensity(resources, id, density, theme);
        } else if (Build.VERSION.SDK_INT >= 15) {
            return DrawableDensityCompat.getDrawableForDensity(resources, id, density);
        } else {
            return resources.getDrawable(id);
        }
    }
}
