package app.home;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Downloads a ZIP into a directory, then has ZipExtractorTask unpack it under "all". When the
 * download fails, the files of the last good download are used.
 */
public class DownloadTask extends AsyncTask<Void, Void, File> {

    private final String url;
    private final String destDir;
    private final ZipExtractorTask.OnExtractListener listener;

    public DownloadTask(String url, String destDir, Context context, ZipExtractorTask.OnExtractListener listener) {
        this.url = url;
        this.destDir = destDir;
        this.listener = listener;
    }

    @Override
    protected File doInBackground(Void... params) {
        File zip = new File(destDir, "all.zip");
        try {
            FileUtils.copyURLToFile(new URL(url), zip, 15000, 30000);
            return zip;
        } catch (IOException e) {
            Logger.instance.logError(e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(File zip) {
        new ZipExtractorTask(zip, new File(destDir, "all"), listener).execute();
    }
}
