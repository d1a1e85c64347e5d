package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import image.ImageLoader2;

/**
 * Puts each banner image, given by its URL, into its view through the app's image loader.
 */
public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader2.displayImage(String.valueOf(path), imageView);
    }
}
