/*
 * Makes one upload attempt of the stored crash reports on its own thread and removes the file once
 * the upload callback reports success. run takes the handler's locks, builds the payload and
 * passes it, wrapped in a one-element array, to EventCache.uploadNow with this object as callback.
 * It then releases the locks, and onUploadResult deletes the file when the result is 0.
 */
package app.crash;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import app.channel.EventCache;
import app.channel.UploadCallback;
import app.home.Logger;

public final class ReportUploader extends Thread implements UploadCallback {
    public final CrashHandler handler;

    //Strings are stored XOR-masked and unmasked once on class load
    private static final String[] strings = decode(new String[]{"", "", "", ""});

    public ReportUploader(final CrashHandler crashH)
    {
        this.handler = crashH;
    }

    private static String[] decode(String[] encoded)
    {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                chars[j] = (char) (chars[j] ^ mask(j));
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * The key repeats every five characters.
     */
    private static int mask(int position)
    {
        switch (position % 5)
        {
            case 0:
                return 26;
            case 1:
                return 73;
            case 2:
                return 17;
            case 3:
                return 99;
            default:
                return 11;
        }
    }

    @Override
    public final void onUploadResult(final int uploadResult)
    {
        Logger.warn(strings[1], new StringBuilder(strings[0]).append(uploadResult).toString());

        // Only result 0 deletes the file; any other value keeps the reports on disk for a later
        // attempt.
        if (uploadResult == 0)
        {
            //Delete from flash
            CrashHandler.deleteReports(CrashHandler.getContext(this.handler));
        }

    }

    @Override
    public final void run()
    {
        final Context contextIn = CrashHandler.getContext(this.handler);
        if (contextIn == null)
        {
            Logger.warn(strings[1], strings[3]);
            return;
        }

        // If the locks are held elsewhere nothing is sent, and the reports stay on disk.
        if (CrashHandler.acquireLockFor(this.handler, CrashHandler.getContext(this.handler)))
        {
            final JSONObject batch = CrashHandler.buildPayload(CrashHandler.getContext(this.handler));
            if (batch != null)
            {
                JSONArray sender = new JSONArray().put(batch);
                EventCache.uploadNow(CrashHandler.getContext(this.handler), sender, this);
            }
            // Reached whether or not a payload was built, so the locks are never kept after a
            // successful acquire.
            CrashHandler.releaseLockFor(this.handler);
        }
        else
        {
            Logger.debug(strings[1], strings[2]);
        }

    }

}
