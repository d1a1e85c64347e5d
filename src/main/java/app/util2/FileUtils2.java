package app.util2;

import android.util.Base64;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * File helpers: a file's bytes as Base64, and sizes for people to read.
 */
public class FileUtils2 {

    /**
     * The file's bytes in Base64 without line breaks, or "" when it can't be read.
     */
    public static String readFileAsBase64(String path) {
        try {
            return Base64.encodeToString(FileUtils.readFileToByteArray(new File(path)), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * A size as "number unit" with unit B, KB or MB, e.g. 512 gives "512 B" and 1536 gives "1.5 KB".
     * Callers split on the space and parse the number.
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
    }
}
