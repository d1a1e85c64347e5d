package app.telemetry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for reports.
 */
public final class DateFormats {

    private DateFormats() {
    }

    /** The current date and time, a space between them, e.g. "2024-05-01 13:45:10". */
    public static String formatDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
