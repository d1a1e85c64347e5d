/*
 * Reads the ZIP entry by entry on a background thread, writes beneath outDir, then calls the
 * listener. DownloadTask passes null here when its download fails.
 */
package app.home;

import android.os.AsyncTask;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a ZIP into a directory, then tells the listener on the UI thread. With no ZIP the
 * directory keeps what it had.
 */
public class ZipExtractorTask extends AsyncTask<Void, Void, Void> {

    public interface OnExtractListener {
        void onComplete();
    }

    private final File zip;
    private final File outDir;
    private final OnExtractListener listener;

    public ZipExtractorTask(File zip, File outDir, OnExtractListener listener) {
        this.zip = zip;
        this.outDir = outDir;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (zip == null) {
            return null;
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File target = new File(outDir, entry.getName());
                // Canonical paths resolve "..", so an entry such as "../x" ends the whole
                // extraction. The added separator stops a sibling such as "all2" from passing the
                // prefix test for "all".
                if (!target.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // copyToFile stops at the entry's end, leaves the stream open for the next
                    // entry, and creates missing parent directories.
                    FileUtils.copyToFile(in, target);
                }
            }
        } catch (IOException e) {
            // Entries written before a failure stay, and the listener still fires.
            Logger.instance.logError(e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onComplete();
    }
}
