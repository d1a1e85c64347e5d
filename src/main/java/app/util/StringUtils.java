package app.util;

/**
 * String helpers shared by the app and the push layer.
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Text a screen should skip: null, empty or the literal "null" a server sends for no value. */
    public static boolean isNullString(String text) {
        return isEmpty(text) || "null".equals(text);
    }

    /** Joins String.valueOf of each part, e.g. concat("￥", 12) gives "￥12". */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** Bytes as space-separated hex pairs for logs, e.g. {1, -1} gives "01 ff". */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /** An id without its dashes, e.g. a UUID's 36 characters become 32. */
    public static String formatId(String id) {
        return id == null ? null : id.replace("-", "");
    }
}
