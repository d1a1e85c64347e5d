/*
 * Wraps android.util.Log in two ways. A shared instance has error methods that prefix each message
 * with the calling thread, file, line and method, found by walking the current stack. Static (tag,
 * msg) methods pass straight through to one Log level each. The instance logError uses the fixed
 * tag applog, while logErrorWithTag takes the caller's tag.
 */
package app.home;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

	public static Logger instance = new Logger();

	/**
	 * Skips native frames, Thread's own frames and this class's frames, so the first frame left is
	 * the caller, giving for example "[ main: MainActivity.java:42 onCreate ]"; returns null when
	 * every frame is skipped.
	 */
	private String getCallerLocation() {
		StackTraceElement elems[] = Thread.currentThread().getStackTrace();
		if (elems == null) {
			return null;
		}
		for (int i = 0; i < elems.length; i++) {
			if (elems[i].isNativeMethod()
					|| elems[i].getClassName().equals(Thread.class.getName())
					|| elems[i].getClassName().equals(getClass().getName())) {
				continue;
			}
			return "[ " + Thread.currentThread().getName() + ": "
					+ elems[i].getFileName() + ":" + elems[i].getLineNumber()
					+ " " + elems[i].getMethodName() + " ]";
		}
		return null;
	}

	public void trace(final String object) {
		String tag = getCallerLocation();
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		String line = tag + "[++++++++]" + object;
	}

	public void traceWithTag(final String tag, final String object) {
		String stack = getCallerLocation();
		if (TextUtils.isEmpty(stack)) {
			return;
		}
		String line = stack + "[++++++++]" + object;
	}

	/**
	 * Falls back to the bare content when no caller frame was found.
	 */
	public void logError(String content) {
		String stack = getCallerLocation();
		if (!TextUtils.isEmpty(stack)) {
			content = stack + "[++++++++]" + content;
		}
		Log.e("applog", content);
	}

	public void logErrorWithTag(final String tag, String content) {
		String stack = getCallerLocation();
		if (!TextUtils.isEmpty(stack)) {
			content = stack + "[++++++++]" + content;
		}
		Log.e(tag, content);
	}

	public void debug(final String object) {
		String stack = getCallerLocation();
		if (TextUtils.isEmpty(stack)) {
			return;
		}
		String line = stack + "[++++++++]" + object;
	}

	public void debugWithTag(final String tag, final String object) {
		String stack = getCallerLocation();
		if (TextUtils.isEmpty(stack)) {
			return;
		}
		String line = stack + "[++++++++]" + object;
	}

	public void warn(final String object) {
		String stack = getCallerLocation();
		if (TextUtils.isEmpty(stack)) {
			return;
		}
		String line = stack + "[++++++++]" + object;
	}

	public void warnWithTag(final String tag, final String object) {
		String stack = getCallerLocation();
		if (TextUtils.isEmpty(stack)) {
			return;
		}
		String line = stack + "[++++++++]" + object;
	}

	// Static (tag, msg) logging for the push, crash and storage code, straight to android.util.Log.

	public static void verbose(String tag, String msg) {
		// verbose and the static trace both log at VERBOSE level.
		Log.v(tag, msg);
	}

	/**
	 * The static trace is told apart from the instance trace(String) by its parameter count.
	 */
	public static void trace(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void debug(String tag, String msg) {
		// debug, d, detail and log all log at DEBUG level.
		Log.d(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void detail(String tag, String msg) {
		Log.d(tag, msg);
	}

	/** Also called as Logger.instance.log(tag, msg). */
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debugWithCause(String tag, String msg, Throwable cause) {
		// Log appends the cause's stack trace to the message.
		Log.d(tag, msg, cause);
	}

	public static void debug(String tag, String msg, Throwable cause) {
		debugWithCause(tag, msg, cause);
	}

	public static void info(String tag, String msg) {
		// info, i and notice share the INFO level.
		Log.i(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void notice(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		// warn, w and warnDetail share the WARN level; warnWithCause also appends the cause's
		// stack trace.
		Log.w(tag, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void warnDetail(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void warnWithCause(String tag, String msg, Throwable cause) {
		Log.w(tag, msg, cause);
	}

	public static void error(String tag, String msg) {
		// error, e, errorDetail, logError and fatal all log at ERROR level.
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void errorDetail(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Unlike the instance logError(String), this static overload adds no caller location.
	 */
	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void fatal(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable cause) {
		Log.e(tag, msg, cause);
	}

	public static void errorWithCause(String tag, String msg, Throwable cause) {
		Log.e(tag, msg, cause);
	}

	public static void logException(String tag, String msg, Throwable cause) {
		Log.e(tag, msg, cause);
	}
}
