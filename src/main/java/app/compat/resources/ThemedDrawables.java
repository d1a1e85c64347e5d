package app.compat.resources;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import android.support.annotation.RequiresApi;

@TargetApi(21)
@RequiresApi(21)
public class ThemedDrawables {
    /**
     * The drawable for {@code id}, styled for {@code theme}.
     */
    public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme) throws Resources.NotFoundException {
        return resources.getDrawable(id, theme);
    }

    /**
     * The drawable for {@code id} at {@code density} dpi, styled for {@code theme}.
     */
    public static Drawable getDrawableForDensity(Resources resources, int id, int density, Resources.Theme theme) throws Resources.NotFoundException {
        return resources.getDrawableForDensity(id, density, theme);
    }
}
