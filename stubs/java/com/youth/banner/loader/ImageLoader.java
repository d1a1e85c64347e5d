// Stands in for com.youth.banner.loader.ImageLoader (youth banner 1.4.x), which isn't served here:
// the base of the loaders that put each banner image into its ImageView (app.image.BannerImageLoader).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows path, one of the list given to Banner.setImages, in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
