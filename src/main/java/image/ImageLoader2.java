package image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an image from a URL (http or "file://" + path) in a view, through the image loader that
 * AgentApplication sets up.
 */
public class ImageLoader2 {

    public static void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    public static void display(String url, ImageView view) {
        displayImage(url, view);
    }

    public static void load(String url, ImageView view) {
        displayImage(url, view);
    }

    public static void loadImage(String url, ImageView view) {
        displayImage(url, view);
    }

    public static void loadInto(String url, ImageView view) {
        displayImage(url, view);
    }

    public static void display(String url, ImageView view, boolean cache) {
        ImageLoader.getInstance().displayImage(url, view,
                new DisplayImageOptions.Builder().cacheInMemory(cache).cacheOnDisk(cache).build());
    }
}
