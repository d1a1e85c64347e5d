package app.util2;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalvador.westore.AgentApplication;

/**
 * Screen sizes and unit conversions, from the application's display metrics.
 */
public class DisplayUtils {

    private static DisplayMetrics metrics() {
        return AgentApplication.getAppResources().getDisplayMetrics();
    }

    /** The screen width in pixels. */
    public static float getScreenWidth() {
        return metrics().widthPixels;
    }

    public static float getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float dpToPx(float dp) {
        return dp * metrics().density;
    }

    public static Point getScreenSize(WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * A size in pixels as the sp value that setTextSize takes.
     */
    public static int convertSize(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int scaleSize(Context context, int px) {
        return convertSize(context, px);
    }
}
