package app.compat.resources;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import android.support.annotation.RequiresApi;

@TargetApi(15)
@RequiresApi(15)
public class DrawableDensityCompat {
    /**
     * Return a drawable object associated with a particular resource ID for the
     * given screen density in DPI.
     *
     * @param id The desired resource identifier.
     * @param density The desired screen density in DPI.
     *
     * @return Drawable An object that can be used to draw this resource.
     *
     * @throws android.content.res.Resources.NotFoundException Throws NotFoundException if the given ID
     * does not exist.
     */
    public static Drawable getDrawableForDensity(Resources resources, int id, int density) throws Resources.NotFoundException {
        return resources.getDrawableForDensity(id, density);
    }
}
