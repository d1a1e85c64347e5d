/*
 * Records uncaught exceptions as JSON crash reports in a private file and passes them on for
 * sending. As the default uncaught handler, uncaughtException folds the new throwable into the
 * stored array (loadReports, buildReport), rewrites the file, and gives a ReportUploader thread a
 * bounded wait before handing over to the handler it replaced. Identical stack traces share one
 * entry whose count grows and which moves to the end of the array. buildPayload wraps the stored
 * array with identifier, type, network and device info; the uploader and sendReport both build it
 * only while holding the locks from tryLock2. sendReport deletes the file right after submitting,
 * while the uploader deletes it only when its callback reports result 0.
 */
package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.channels.FileLock;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.channel.EventCache;
import app.home.Logger;
import app.store.AppSession;
import pushsdk.device.DeviceUtils;
import app.util.StringUtils;

public final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    //Strings are stored XOR-masked and unmasked once on class load
    private static final String[] DATA = decode(new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""});

    /**
     * Eager singleton. install, sendReport and the uploader all reach the same context, enabled
     * flag and locks through it.
     */
    private static final CrashHandler instance = new CrashHandler();
    /**
     * Handler that was the default before install. It receives each crash after this one has
     * finished its own work.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    /**
     * Set by each successful tryLock2 and released by releaseLock.
     */
    private FileLock fileLock;
    /**
     * In-process guard taken together with fileLock, so only one thread in this process works on
     * the reports file at a time. The file lock adds exclusion against other processes.
     */
    private Lock lock = new ReentrantLock();

    public static CrashHandler getInstance()
    {
        return instance;
    }

    private CrashHandler()
    {
    }

    /**
     * Set by install, enable and disable, and read by the uploader through getContext. It stays
     * null until one of those runs.
     */
    private Context context;
    /**
     * Public and unsynchronized. It is checked only when a crash arrives, so disable stops report
     * writing but leaves this handler installed and still forwarding.
     */
    public boolean enabled = true;//Enabled by default

    /**
     * Static accessor so ReportUploader can read the private context.
     */
    public static Context getContext(CrashHandler crashHandler)
    {
        return crashHandler.context;
    }

    public final void install(Context context)
    {
        this.context = context;

        // The previous handler is captured only on the first install. A repeated install would
        // otherwise read back this handler itself and lose the real previous one.
        if (this.defaultHandler == null)
        {
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        // Replaces the process-wide default for all threads. The saved handler is still called
        // afterwards.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final void enable(Context context)
    {
        this.context = context;
        this.enabled = true;
    }

    public final void disable(Context context)
    {
        this.context = context;
        this.enabled = false;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable)
    {//Saves crash logs, then calls another uncaught exception handler, like Android's error popup.

        if (this.enabled)
        {
            Logger.debug(v(strings.TAG), v(strings.HANDLER_STARTED));

            // Runs on the crashing thread. The disk work is synchronous, while the upload runs on
            // its own thread so a slow network call cannot hold this path beyond the join timeout.
            final Context myContext = this.context;
            // loadReports returns null when no readable file exists, and buildReport then starts a
            // fresh array. The empty message means the where text comes from throwable.toString()
            // alone.
            JSONArray reportArray = buildReport(myContext, loadReports(myContext), throwable, "");
            deleteReports(this.context);
            // The old file is removed and replaced by the merged array, so the uploader thread
            // reads a file that includes this crash.
            saveReports(this.context, reportArray);

            //Give the upload at most two seconds
            Thread uploadThread = new ReportUploader(this);
            uploadThread.start();
            try
            {
                // If the join times out, crash handling continues while the uploader thread keeps
                // running. An interrupt just ends the wait early.
                uploadThread.join(2000);

            }
            catch (InterruptedException e)
            {
            }
        }
        else
        {
            // Nothing is recorded when disabled, but the crash is still forwarded below.
            Logger.debug(v(strings.TAG), v(strings.HANDLER_DISABLED));
        }
        //Pass on to the previous handler, if there was one other than this one.
        if (this.defaultHandler != null && this.defaultHandler != this)
        {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
        throw new RuntimeException(throwable);
    }

    /**
     * Returns the merged array, which may be a different object from the one passed in because
     * removeReportAt copies; callers must use the return value. The full printStackTrace text is
     * the identity key, so two crashes match only when their traces are equal character for
     * character.
     */
    private JSONArray buildReport(final Context contextIn, JSONArray reports, Throwable throwable, String message)
    {
        StringWriter rawTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(rawTrace);
        throwable.printStackTrace(printWriter);

        String stacktrace = rawTrace.toString();

        // Null when no saved file existed or it could not be parsed.
        if (reports == null)
        {
            reports = new JSONArray();
        }

        // The message is prefixed to the throwable's toString text.
        String where = message + throwable.toString();

        try
        {
            // Walks the split pieces from last to first and keeps the first one found ending with
            // either suffix. If nothing matches, or there is only one piece, where stays the full
            // text.
            String[] lines = where.split("");
            if (lines.length > 1)
            {
                for (int i = lines.length - 1; i >= 0; i--)
                {
                    final String lastline = lines[i];
                    if (lastline.endsWith(v(strings.LINE_SUFFIX)) || lines[i].endsWith(v(strings.ALT_LINE_SUFFIX)))
                    {
                        where = lines[i];  //Use the last matching part
                        break;
                    }
                }
            }
        }
        catch (NullPointerException e)
        {
        }
        catch (PatternSyntaxException e)
        {
            //Ignore an unparseable split pattern
        }


        // crashSummary ends non-null only when a stored entry's stacktrace matched. Each
        // non-matching entry resets it, so a stale object is not mistaken for a match.
        JSONObject crashSummary = null;
        int crashLocation = 0;
        try
        {
            // Example: with stored entries A, B, C and a new trace equal to B's, B's count goes
            // from 1 to 2 and its last-event time is updated. crashLocation becomes 1, and the
            // array becomes A, C, B.
            for (int i = 0; i < reports.length(); i++)
            {
                crashSummary = reports.optJSONObject(i);
                if (crashSummary != null)
                {
                    // An entry without a stacktrace key makes getString throw, which jumps to the
                    // catch and returns the array with nothing added or updated.
                    if (stacktrace.equals(crashSummary.getString(v(strings.STACKTRACE))))
                    {
                        //Same error seen before: increase its count
                        crashLocation = i;
                        final int count = crashSummary.getInt(v(strings.COUNT)) + 1;
                        crashSummary.put(v(strings.COUNT), count);
                        crashSummary.put(v(strings.LAST_EVENT), AppSession.currentTimeMillis());
                        break;
                    }
                    else
                    {
                        crashSummary = null;
                    }
                }
            }

            //Move the matching report to the end of the array
            if (crashSummary != null)
            {
                // removeReportAt returns a copy without that entry, so the same object is appended
                // exactly once and the latest crash sits last.
                reports = removeReportAt(reports, crashLocation);
                reports.put(crashSummary);
            }
            else
            {
                //Else add a new object to array
                crashSummary = new JSONObject();
                // A new entry starts with count 1 and the full trace, the chosen where text and
                // the time of this crash.
                crashSummary.put(v(strings.LAST_EVENT), System.currentTimeMillis());
                crashSummary.put(v(strings.STACKTRACE), stacktrace);
                crashSummary.put(v(strings.WHERE), where);
                crashSummary.put(v(strings.COUNT), 1);

                if (this.context != null || contextIn != null)
                {
                    crashSummary.put(v(strings.NETWORK), DeviceUtils.getNetworkType(contextIn));
                }

                // getPackageInfo throwing NameNotFoundException jumps past the put below, so in
                // that case the new entry is left out of the array.
                if (this.context != null)
                {
                    //VersionName if available
                    PackageInfo pi = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if (pi != null)
                    {
                        String versionName = pi.versionName;
                        if (versionName == null)
                        {
                            // Fallback used when the package has no versionName.
                            versionName = v(strings.DEFAULT_VERSION_NAME);
                        }
                        // versionCode is stored as a string, not a number.
                        String packageVersion = "" + pi.versionCode;

                        crashSummary.put(v(strings.VERSION_NAME), versionName);
                        crashSummary.put(v(strings.VERSION_CODE), packageVersion);
                    }
                }

                reports.put(crashSummary);
            }
        }
        catch (JSONException e)
        {
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return reports;

    }


    /**
     * Copies every element except the one at index into a new array. Example: with length 3 and
     * index 1, elements 0 and 2 are kept. An out-of-range index yields a full copy, and an element
     * whose get throws is skipped.
     */
    private static JSONArray removeReportAt(JSONArray reports, int index)
    {
        if (reports == null)
        {
            return null;
        }
        JSONArray newReports = new JSONArray();
        for (int i = 0; i < reports.length(); i++)
        {
            if (i != index)
            {
                try
                {
                    newReports.put(reports.get(i));
                }
                catch (JSONException e)
                {
                }
            }
        }
        return newReports;
    }


    /**
     * Index constants into DATA, named for how each entry is used at the call sites. Every value
     * must stay below the table's 29 entries.
     */
    private static final class strings
    {
        static final int DEVICE_INFO = 0;
        static final int TYPE = 1;
        static final int REPORT_TYPE = 2;
        static final int IDENTIFIER = 3;
        static final int REPORTS = 4;
        static final int PAYLOAD_NETWORK = 5;
        static final int NETWORK = 6;
        static final int WHERE = 7;
        static final int ALT_LINE_SUFFIX = 8;
        static final int VERSION_NAME = 9;
        static final int LAST_EVENT = 10;
        static final int VERSION_CODE = 11;
        static final int LINE_SUFFIX = 12;
        static final int STACKTRACE = 13;
        static final int DEFAULT_VERSION_NAME = 14;
        static final int COUNT = 15;
        static final int LOG_REPORT = 16;
        static final int WRONG_INVOKER = 17;
        static final int EMPTY_INVOKER = 18;
        static final int LOCK_FAILED = 19;
        static final int LOG_SEND_REPORT = 20;
        static final int TAG = 21;
        static final int NULL_CONTEXT_SEND = 22;
        static final int REPORTS_FILE = 23;
        static final int NULL_CONTEXT_LOCK = 24;
        static final int LOCK_FILE = 25;
        static final int NULL_CONTEXT_DELETE = 26;
        static final int HANDLER_DISABLED = 27;
        static final int HANDLER_STARTED = 28;
    }

    /**
     * Plain lookup; an index past 28 throws ArrayIndexOutOfBoundsException.
     */
    private static String v(int i)
    {
        return DATA[i];
    }

    /**
     * XORs each character with mask of its position within its own string, restarting at 0 for
     * each string. Because XOR is its own inverse, the same routine both masks and unmasks.
     * Results are interned.
     */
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
     * Five-value key repeated along the string: position 7 uses the same value as position 2,
     * since 7 % 5 = 2. Positions start at 0, so the default branch covers only remainder 4.
     */
    private static int mask(int position)
    {
        switch (position % 5)
        {
            case 0:
                return 60;
            case 1:
                return 5;
            case 2:
                return 36;
            case 3:
                return 52;
            default:
                return 7;
        }
    }

    //Returns the saved reports, or null if there are none or they can't be read.
    private static JSONArray loadReports(final Context contextIn)
    {
        JSONArray doesNotExist = null;

        // contextIn must be non-null. Checking existence first lets a missing file return null
        // without opening anything.
        if (!(new File(contextIn.getFilesDir(), v(strings.REPORTS_FILE))).exists())
        {
            return doesNotExist;
        }

        FileInputStream fis = null;
        StringBuffer fileContent = new StringBuffer();
        JSONArray reports = doesNotExist;

        try
        {
            fis = contextIn.openFileInput(v(strings.REPORTS_FILE));
            byte[] buffer = new byte[1024];
            int read;
            while ((read = fis.read(buffer)) != -1)
            {
                fileContent.append(new String(buffer, 0, read));
            }

            // An empty file yields null rather than an empty array.
            if (fileContent.toString().length() > 0)
            {
                reports = new JSONArray(fileContent.toString());
            }

        }
        catch (Exception e)
        {
            // Any read or JSON parse error is printed and null is returned, which callers treat
            // the same as having no reports.
            e.printStackTrace();
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException ioException)
                {
                    ioException.printStackTrace();
                }
            }
        }

        return reports;
    }

    /**
     * Overwrites the reports file in private mode with the array's JSON text. A null context does
     * nothing, and write errors are dropped without notice.
     */
    private static void saveReports(final Context contextIn, JSONArray crashReports)
    {

        String reportsStr = crashReports.toString();
        if ((reportsStr != null) && (reportsStr.length() > 0))
        {
            FileOutputStream fos = null;
            if (null != contextIn)
            {
                try
                {
                    fos = contextIn.openFileOutput(v(strings.REPORTS_FILE), Context.MODE_PRIVATE);
                    fos.write(reportsStr.getBytes());
                    fos.flush();
                    fos.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * Takes both locks without waiting: the in-process lock first, then a file lock on the lock
     * file. It returns true only when both are held; if the file lock fails, the in-process lock
     * is released again, so false leaves nothing held. A true result must be paired with
     * releaseLock.
     */
    private boolean tryLock2(final Context contextIn)
    {
        if (null == contextIn)
        {
            Logger.warn(v(strings.TAG), v(strings.NULL_CONTEXT_LOCK));
            return false;
        }
        boolean locked;
        locked = false;
        // tryLock returns at once, so a second caller gets false instead of blocking.
        if (this.lock.tryLock())
        {
            try
            {
                FileOutputStream fos = contextIn.openFileOutput(v(strings.LOCK_FILE), Context.MODE_PRIVATE);
                // FileChannel.tryLock returns null when another program holds an overlapping lock.
                this.fileLock = fos.getChannel().tryLock();
                if (null != fileLock)
                {
                    locked = true;
                }
            }
            catch (IOException e)
            {
            }
            if (!locked)
            {
                this.lock.unlock();
            }
        }
        return locked;
    }

    /**
     * Releases the file lock, then the in-process lock. Call it only after tryLock2 returned true
     * and from the same thread, since ReentrantLock.unlock throws IllegalMonitorStateException for
     * a thread that does not hold it.
     */
    private void releaseLock()
    {
        if (this.fileLock != null)
        {
            try
            {
                this.fileLock.release();
            }
            catch (IOException e)
            {
            }
        }
        this.lock.unlock();
    }

    /**
     * Sends stored reports through EventCache.submitEvent. It acts only when invoker equals the
     * report-type string, the context is non-null, AppSession is enabled and both locks can be
     * taken; every other case logs or returns without touching the file. The report argument is
     * only logged.
     */
    public static void sendReport(final Context contextIn, final String invoker, String report)
    {
        Logger.debug(v(strings.TAG), new StringBuilder(v(strings.LOG_SEND_REPORT)).append(invoker).append(v(strings.LOG_REPORT)).append(report).toString());
        if (StringUtils.isEmpty(invoker))
        {
            Logger.debug(v(strings.TAG), v(strings.EMPTY_INVOKER));
            return; //We cant act on invoker
        }

        if (invoker.equals(v(strings.REPORT_TYPE)))
        {
            CrashHandler crashHandler = CrashHandler.instance;
            if (null != contextIn)
            {
                if (AppSession.isEnabled())
                {
                    if (!crashHandler.tryLock2(contextIn))
                    {
                        Logger.debug(v(strings.TAG), v(strings.LOCK_FAILED));
                        return;
                    }

                    // buildPayload returns null only when no readable reports file exists. In that
                    // case nothing is submitted or deleted, and the locks are still released.
                    final JSONObject batch = buildPayload(contextIn);
                    if (null != batch)
                    {
                        EventCache.submitEvent(contextIn, batch);
                        // Deleted right after queuing, so a later call does not submit the same
                        // reports again.
                        deleteReports(contextIn);
                    }
                    crashHandler.releaseLock();
                }
            }
            else
            {
                Logger.warn(v(strings.TAG), v(strings.NULL_CONTEXT_SEND));
            }
        }
        else
        {
            Logger.warn(v(strings.TAG), v(strings.WRONG_INVOKER));
        }
    }

    /**
     * Static bridge letting ReportUploader use the private lock methods. A true result must be
     * followed by releaseLockFor.
     */
    public static boolean acquireLockFor(CrashHandler crashH, Context context)
    {
        return crashH.tryLock2(context);
    }

    public static void releaseLockFor(CrashHandler crashH)
    {
        crashH.releaseLock();
    }

    /**
     * Deletes the reports file if it exists; a null context only logs a warning. The result of
     * delete is ignored.
     */
    public static void deleteReports(final Context context)
    {
        if (null == context)
        {
            Logger.warn(v(strings.TAG), v(strings.NULL_CONTEXT_DELETE));
            return;
        }
        File deleteme = new File(context.getFilesDir(), v(strings.REPORTS_FILE));
        if (deleteme.exists())
        {
            deleteme.delete();
        }
    }

    /**
     * Returns null only when loadReports gives null. Any exception while filling fields stops the
     * filling but still returns the partly built object, so a non-null result may lack later
     * fields.
     */
    public static JSONObject buildPayload(final Context context)
    {
        JSONArray sendfile = loadReports(context);

        if (null == sendfile)
        {
            return null;
        }
        JSONObject batch = new JSONObject();

        try
        {
            batch.put(v(strings.REPORTS), sendfile);
            String sn = AppSession.getIdentifier();
            batch.put(v(strings.IDENTIFIER), sn);
            batch.put(v(strings.TYPE), v(strings.REPORT_TYPE));
            String network = DeviceUtils.getNetworkType(context);
            batch.put(v(strings.PAYLOAD_NETWORK), network);

            Map<String, String> data = DeviceReporter.collectDeviceInfo(context);
            JSONObject sendObjData = new JSONObject(data);
            // Device info is left out rather than sent as an empty object.
            int hashCount = sendObjData.length();
            if (hashCount > 0)
            {
                batch.put(v(strings.DEVICE_INFO), sendObjData);
            }
        }
        catch (Exception uhoh)
        {
            //Could not build report
        }
        return batch;
    }


}
