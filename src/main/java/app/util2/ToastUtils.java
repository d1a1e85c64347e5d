/*
 * Shows short text notices through Android Toast, from raw strings or string resources. Resource
 * and message methods resolve their text via the application instance and pass through
 * showIfNotEmpty, which drops null or empty text and then calls showToast with the application as
 * context. showToast keeps one Toast in a static field and only changes its text on later calls.
 * showToastThrottled and showToastLong build a new Toast each time, the former using two further
 * static fields to suppress repeats of the same text.
 */
package app.util2;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.jalvador.westore.AgentApplication;

/**
 * 显示提示
 */
public class ToastUtils {
	/**
	 * Created by the first showToast call with that call's context; every later showToast call
	 * reuses it.
	 */
	private static Toast lastToast = null;
	/**
	 * Read and written only by showToastThrottled; holds the text of its previous call, whether or
	 * not that text was shown.
	 */
	private static String lastMessage = null;
	/**
	 * Updated only when showToastThrottled actually shows a Toast.
	 */
	private static long lastShowTime = 0;
	/**
	 * 字符串资源ID显示Toast
	 * 
	 * @param strId
	 */
	public static void showStringRes(int strId) {
		showStringResAtPosition(strId, 0, 0);
	}

	/**
	 * 字符串资源ID显示Toast
	 * 
	 * @param strId
	 * @param yOffset
	 */
	public static void showStringResAt(int strId, int yOffset) {
		showStringResAtPosition(strId, 0, yOffset);
	}

	/**
	 * 字符串资源ID显示Toast(底部)
	 * 
	 * @param strId
	 * @param xOffset
	 * @param yOffset
	 */
	public static void showStringResAtPosition(int strId, int xOffset,
			int yOffset) {
		showStringResWithPosition(strId, xOffset, yOffset, Gravity.BOTTOM);
	}

	/**
	 * 字符串资源ID显示Toast
	 * 
	 * @param strId
	 * @param xOffset
	 * @param yOffset
	 * @param gravity
	 */
	public static void showStringResWithPosition(int strId, int xOffset,
			int yOffset, int gravity) {
		// The resource is resolved against the application instance, not a caller's context.
		showIfNotEmpty(AgentApplication.getInstance().getString(strId),
                xOffset, yOffset, gravity);
	}
	/**
	 * 格式化字符串资源
	 * 
	 * @param strId
	 * @param xOffset
	 * @param yOffset
	 * @param gravity
	 * @param formatArgs
	 */
	public static void showFormattedRes(int strId, int xOffset, int yOffset,
			int gravity, Object... formatArgs) {
		showIfNotEmpty(AgentApplication.getInstance().getString(strId,
				formatArgs), xOffset, yOffset, gravity);
	}

	/**
	 * 显示提示信息
	 */
	public static void showToast(Context context, String text) {
		// Reusing one Toast means quick successive calls replace the text of the visible notice
		// rather than queueing several.
		if (lastToast == null) {
			lastToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			lastToast.setText(text);
		}
		lastToast.show();
	}

	/**
	 * 显示提示信息，相同内容3秒内只显示一次
	 * @param context
	 * @param text
	 * @param dur
	 */
	public static void showToastThrottled(Context context, String text,int dur){
		// A null text throws here. Example: "A" at 0 ms is shown, "A" at 2000 ms is skipped, and
		// "A" at 3500 ms is shown because 3500 - 0 > 3000.
		if (!text.equals(lastMessage)) {
			Toast.makeText(context, text, dur)
					.show();
			lastShowTime = System.currentTimeMillis();
		} else {
			long now = System.currentTimeMillis();
			if (now - lastShowTime > 3000) {
				Toast.makeText(context, text, dur).show();
				lastShowTime = now;
			}
		}
		// Set even when the Toast was skipped, so alternating texts such as "A", "B", "A" are each
		// shown at once.
		lastMessage = text;
	}

	/**
	 * 显示提示信息
	 * 
	 * @param msg
	 */
	public static void showMessage(String msg) {
		showIfNotEmpty(msg, 0, 0, Gravity.BOTTOM);
	}

	/**
	 * 显示消息
	 * 
	 * @param msg
	 * @param yOffset
	 */
	public static void showMessageAt(String msg, int yOffset) {
		showIfNotEmpty(msg, 0, yOffset, Gravity.BOTTOM);
	}
	/**
	 * 仅在文本不为空时显示提示
	 * 
	 * @param msg
	 * @param xOffset
	 * @param yOffset
	 * @param gravity
	 */
	public static void showIfNotEmpty(String msg, int xOffset, int yOffset,
			int gravity) {
		// Comparing with "" ignoring case is the same as an emptiness check.
		if (msg != null && !msg.equalsIgnoreCase("")) {
			showToast(AgentApplication.getInstance(), msg);
		}
	}

	/**
	 * 字符串资源ID显示Toast(底部)
	 * 
	 * @param strId
	 */
	public static void showStringResDefault(int strId) {
		showStringResAtPosition(strId, 0, 0);
	}

	/**
	 * 格式化字符串资源(底部)
	 * 
	 * @param strId
	 * @param formatArgs
	 */
	public static void showFormattedResDefault(int strId,
			Object... formatArgs) {
		showFormattedRes(strId, 0, 0, Gravity.BOTTOM, formatArgs);
	}

	/**
	 * 显示文本(底部)
	 * 
	 * @param text
	 */
	public static void showText(String text) {
		showIfNotEmpty(text, 0, 0, Gravity.BOTTOM);
	}

	/**
	 * The text is looked up from the given context, then shown through the shared Toast.
	 */
	public static void showToast(Context context, int strId) {
		showToast(context, context.getString(strId));
	}

	/**
	 * This and the following context overloads all delegate to showToast, so they share the same
	 * reused Toast.
	 */
	public static void show(Context context, String text) {
		showToast(context, text);
	}

	public static void show(Context context, int strId) {
		showToast(context, strId);
	}

	public static void show(int strId) {
		showStringRes(strId);
	}

	public static void showText(Context context, String text) {
		showToast(context, text);
	}

	public static void showToastText(Context context, String text) {
		showToast(context, text);
	}

	public static void showTextToast(Context context, String text) {
		showToast(context, text);
	}

	public static void showMessage(Context context, String text) {
		showToast(context, text);
	}

	public static void showError(Context context, String text) {
		showToast(context, text);
	}

	public static void showTip(Context context, String text) {
		showToast(context, text);
	}

	public static void showStringRes(Context context, int strId) {
		showToast(context, strId);
	}

	public static void showRes(Context context, int strId) {
		showToast(context, strId);
	}

	public static void showResource(Context context, int strId) {
		showToast(context, strId);
	}

	public static void showToastRes(Context context, int strId) {
		showToast(context, strId);
	}

	public static void showErrorRes(Context context, int strId) {
		showToast(context, strId);
	}

	/**
	 * Bypasses the shared Toast, so this notice is not updated by later showToast calls.
	 */
	public static void showToastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

}
