/*
 * Shows short toast messages through the application context. Most methods reduce to
 * showMessageAt, which drops null or empty text and passes the rest to showText. showText reuses
 * one static Toast, while showTextThrottled makes a new toast each time but suppresses repeats of
 * the same text.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

import com.jalvador.westore.AgentApplication;

public class ToastUtil {
    /**
     * Created on the first showText call with that call's context; after that only its text
     * changes, so a new message replaces the one on screen instead of queueing behind it.
     */
    private static Toast toast;
    private static String lastMessage;
    private static long lastShownTime;

    public static void showMessageDefault(String message) {
        showMessageAt(message, 0, 0, 80);
    }

    public static void showMessageWithOffset(String message, int yOffset) {
        showMessageAt(message, 0, yOffset, 80);
    }

    public static void showMessageAt(String message, int xOffset, int yOffset, int gravity) {
        // 偏移量和对齐方式未使用
        if ((message != null) && (!message.equalsIgnoreCase(""))) {
            showText(AgentApplication.getInstance(), message);
        }
    }
    
    public static void showMessage(String message) {
        showMessageAt(message, 0, 0, 80);
    }

    public static void showResourceDefault(int resId) {
        showResourceWithOffsets(resId, 0, 0);
    }

    /**
     * Resource ids resolve through the application context, and formatArgs are substituted by
     * getString.
     */
    public static void showFormattedResourceDefault(int resId, Object... formatArgs) {
        showFormattedResource(resId, 0, 0, 80, formatArgs);
    }

    public static void showResource(int resId) {
        showResourceWithOffset(resId, 0);
    }

    public static void showResourceWithOffset(int resId, int yOffset) {
        showResourceWithOffsets(resId, 0, yOffset);
    }

    public static void showResourceWithOffsets(int resId, int xOffset, int yOffset) {
        showResourceWithGravity(resId, xOffset, yOffset, 80);
    }

    public static void showResourceWithGravity(int resId, int xOffset, int yOffset, int gravity) {
        showMessageAt(AgentApplication.getInstance().getString(resId), xOffset, yOffset, gravity);
    }

    public static void showFormattedResource(int resId, int xOffset, int yOffset, int gravity, Object... formatArgs) {
        showMessageAt(AgentApplication.getInstance().getString(resId, formatArgs), xOffset, yOffset, gravity);
    }

    public static void showText(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void showTextThrottled(Context context, String message, int duration) {
        // 相同的消息3秒内不重复显示
        if (!message.equals(lastMessage)) {
            Toast shownToast = Toast.makeText(context, message, duration);
            shownToast.show();

            lastShownTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastShownTime > 3000L) {
            Toast shownToast = Toast.makeText(context, message, duration);
            shownToast.show();

            lastShownTime = System.currentTimeMillis();
        }
        lastMessage = message;
    }
}
