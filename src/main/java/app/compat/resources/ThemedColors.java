package app.compat.resources;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.Resources;

import android.support.annotation.RequiresApi;

@TargetApi(23)
@RequiresApi(23)
public class ThemedColors {
    /**
     * The color for {@code id}, styled for {@code theme}.
     */
    public static int getColor(Resources resources, int id, Resources.Theme theme) throws Resources.NotFoundException {
        return resources.getColor(id, theme);
    }

    /**
     * The color state list for {@code id}, styled for {@code theme}.
     */
    public static ColorStateList getColorStateList(Resources resources, int id, Resources.Theme theme) throws Resources.NotFoundException {
        return resources.getColorStateList(id, theme);
    }
}
