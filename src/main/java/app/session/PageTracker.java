/*
 * Measures how long each page is visited. Start calls record the page name and start time. End and
 * pause calls turn the elapsed whole seconds into PageVisit entries, and the report work then runs
 * in submission order on one single-thread executor. sendIfDue runs after a start: it decides from
 * the gap since the last stop whether a new session begins and, if so, enqueues a new header
 * report plus the cached previous report. flushPending runs after an end or pause and rewrites the
 * cached report file with the visit list, session duration and hash. The lock object guards
 * pageVisits and cachedJson, which both caller threads and the executor touch.
 */
package app.session;

import android.app.Application;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.channel.EventCache;

import app.home.Logger;

import app.store.PrefsStore;

import app.store.AppSession;

import app.telemetry.DateFormats;

import pushsdk.device.DeviceUtils;

import app.util.StringUtils;

public class PageTracker {

    private static PageTracker instance = null;

    // ---------- Executor / state ----------
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private String currentPage;        // last started page/class name
    private String sessionHash;        // hash identifying the current session
    private ArrayList<PageVisit> pageVisits;
    /**
     * sendIfDue multiplies this by 1000, so the default 30 means a start within 30000 ms of the
     * last stop continues the old session instead of sending a new report.
     */
    private long intervalSeconds = 30; // used for session-gap heuristic
    /**
     * startTime and stopTime are written on the caller's thread by start, end and pause, then read
     * on the executor thread by sendIfDue and flushPending.
     */
    private long startTime;
    private long stopTime;
    private boolean sendPending;       // whether the last start sent a report
    /**
     * True until the first sendIfDue. That first call measures the gap from the stop time
     * persisted in preferences, because the in-memory stopTime is still 0.
     */
    private boolean firstLaunch;
    private boolean firstSend;         // flush merge only on first page close
    /**
     * Set by start calls and cleared by end calls. A second start before an end, or an end without
     * a start, only logs a warning.
     */
    private boolean tracking;
    /**
     * startSession and endSession return early when this is false. The named variants and
     * pauseSession do not check it.
     */
    private boolean enabled;

    // in-memory mirror of the cache file for merges
    private WeakReference<JSONObject> cachedJsonRef;
    /**
     * Holds the report loaded from or written to the cache file. sendIfDue resets it to null after
     * taking it over, so the next load rereads the file.
     */
    private JSONObject cachedJson;
    /**
     * Start time of the page last ended through endSession. flushPending falls back to it when no
     * session start is stored in preferences.
     */
    private long lastSavedTime;

    // guards the cached report and the page visit list
    private Object lock;

    // set once startSession / endSession have been called
    public static boolean started;
    public static boolean stopped;

    // decoded string table
    private static final String[] strings = initStringTable();

    // ---------- Constructor/singleton ----------
    private PageTracker() {
        currentPage = null;
        sessionHash = null;
        pageVisits = new ArrayList<>();
        intervalSeconds = 30L;
        startTime = 0L;
        stopTime = 0L;
        sendPending = false;
        firstLaunch = true;
        firstSend = true;
        tracking = false;
        enabled = true;
        lastSavedTime = 0L;
        cachedJsonRef = null;
        cachedJson = null;
        lock = new Object();
    }

    public static PageTracker getInstance() {
        if (instance == null) {
            synchronized (PageTracker.class) {
                instance = new PageTracker();
            }
        }
        return instance;
    }

    // =========================================================================
    // Public API
    // =========================================================================

    /** Start session for the context's class. */
    public final void startSession(Context context) {
        // Returns early for a disabled tracker, a null context or an Application context. started
        // is set only after these checks pass.
        if (!checkPreconditions(context, strings[20])) return;
        started = true;

        // A repeated start without an end is ignored, so the first page's start time is kept.
        if (tracking) {
            Logger.warn(strings[3], strings[21]);
            return;
        }
        tracking = true;
        startTime = System.currentTimeMillis();
        // The page is identified by the context's class name, which endSession later compares
        // against the ending context's class.
        currentPage = context.getClass().getName();
        // Tasks on the single-thread executor run one at a time in submission order. A rejected
        // submission is dropped silently.
        try { executor.execute(new StartSessionTask(this, context)); } catch (Exception ignored) { }
    }

    /** Start session with explicit page name. */
    public final void startSessionNamed(Context context, String pageName) {
        // Unlike startSession, this skips checkPreconditions, so a null context or a disabled
        // tracker still marks tracking and queues sendIfDue.
        if (tracking) { Logger.warn(strings[3], strings[2]); return; }
        tracking = true;
        currentPage = pageName;
        startTime = System.currentTimeMillis();
        try { executor.execute(new StartSessionNamedTask(this, context)); } catch (Exception ignored) { }
    }

    /** End the current session. */
    public final void endSession(Context context) {
        if (!checkPreconditions(context, strings[29])) return;
        stopped = true;

        if (!tracking) {
            Logger.warn(strings[3], strings[28]);
            return;
        }
        // Now mark as not tracking
        tracking = false;

        // tracking is already cleared at this point, so a class mismatch discards the running
        // visit without recording it, and the next start begins fresh.
        if (currentPage != null && currentPage.equals(context.getClass().getName())) {
            stopTime = System.currentTimeMillis();
            // Whole seconds, truncated: a start at 1000 ms and a stop at 5999 ms give a duration
            // of 4.
            long duration = (stopTime - startTime) / 1000L;
            PageVisit visit = new PageVisit(currentPage, duration);
            synchronized (lock) { pageVisits.add(visit); }
            // Only endSession sets this. endSessionNamed and pauseSession leave the previous value
            // in place.
            lastSavedTime = startTime;
            try { executor.execute(new EndSessionTask(this, context)); } catch (Exception ignored) { }
        } else {
            Logger.i(strings[3], strings[27]);
        }
    }

    /** End the current session with explicit page name. */
    public final void endSessionNamed(Context context, String pageName) {
        if (!tracking) { Logger.warn(strings[3], strings[22]); return; }
        tracking = false;
        // Matching is by the caller's name, not the context class, so the same name must be passed
        // to startSessionNamed and to this method.
        if (currentPage != null && currentPage.equals(pageName)) {
            stopTime = System.currentTimeMillis();
            long duration = (stopTime - startTime) / 1000L;
            PageVisit visit = new PageVisit(currentPage, duration);
            synchronized (lock) { pageVisits.add(visit); }
            try { executor.execute(new FlushTask(this, context)); } catch (Exception ignored) { }
        } else {
            Logger.warn(strings[3], strings[23]);
        }
    }

    /** Pause / flush partial logs. */
    public final void pauseSession(Context context) {
        try {
            // Pausing records the elapsed time but leaves tracking set. A later end therefore adds
            // a second visit measured from the same start: with a start at 0, a pause at 10 s and
            // an end at 25 s, the visits are 10 and 25.
            if (currentPage != null && tracking) {
                stopTime = System.currentTimeMillis();
                long duration = (stopTime - startTime) / 1000L;
                PageVisit visit = new PageVisit(currentPage, duration);
                synchronized (lock) { pageVisits.add(visit); }
                // Here a rejected submission, and any other exception, is swallowed by the outer
                // try.
                executor.execute(new PauseSessionTask(this, context));
            }
        } catch (Exception ignored) { }
    }

    // =========================================================================
    // Internal helpers
    // =========================================================================

    private static void addDeviceInfo(JSONObject jObject) throws JSONException {
        String dateTime = DateFormats.formatDate();
        String dateStr = dateTime.split("")[0];
        String timeStr = dateTime.split("")[1];
        jObject.put(strings[0], dateStr);
        jObject.put(strings[1], timeStr);
    }

    /**
     * Stores startTime as the session start, then derives a new session hash as the MD5 hex of the
     * app version, the GDPR consent (each only when non-empty) and the given time, and persists
     * it. It returns null when AppSession is disabled or JSON building fails, but the hash and
     * preferences are updated either way.
     */
    private JSONObject buildReport(Context context, long currentTimeMs) {
        PrefsStore.putLong(context, strings[13], startTime);

        StringBuilder sb = new StringBuilder();
        String appVersion = DeviceUtils.getAppVersion(context);
        if (!StringUtils.isEmpty(appVersion)) sb.append(appVersion);

        String gdprConsent = DeviceUtils.getGdprConsent(context);
        if (!StringUtils.isEmpty(gdprConsent)) sb.append(gdprConsent);

        // Example: version "1.2", no consent and time 5000 give the hashed input "1.25000".
        sb.append(currentTimeMs);
        sessionHash = DeviceUtils.md5Hex(sb.toString());

        PrefsStore.putString(context, strings[7], sessionHash);

        JSONObject jObject = new JSONObject();
        try {
            if (!AppSession.isEnabled()) {
                Logger.debug(strings[3], strings[19]);
                return null;
            }
            addDeviceInfo(jObject);
            jObject.put(strings[10], AppSession.getAppKey());
            jObject.put(strings[7], sessionHash);
            jObject.put(strings[12], strings[18]);
            return jObject;
        } catch (JSONException e) {
            return null;
        }
    }

    private boolean checkPreconditions(Context context, String callingFunc) {
        if (!enabled) {
            Logger.i(strings[3], strings[24]);
            return false;
        }
        if (context == null) {
            Logger.i(strings[3], strings[25]);
            return false;
        }
        if (context instanceof Application) {
            // callingFunc appears only in this warning, to name which public method was rejected.
            Logger.warn(strings[3], strings[26] + callingFunc);
            return false;
        }
        return true;
    }

    /**
     * Reads the cache file only when no report is held in memory. Later calls return that same
     * object, so edits made by callers change what is later written. Both callers hold lock.
     */
    private JSONObject loadCachedReport(Context context) {
        if (cachedJson == null) {
            cachedJson = EventCache.readJsonFile(context, strings[9]);
        }
        return cachedJson;
    }

    // =========================================================================
    // Executor task bodies
    // =========================================================================

    public static void sendIfDue(PageTracker self, Context context) {
        // Runs on the executor after a start call. A new session begins unless the gap since the
        // last stop is within intervalSeconds.
        if (!AppSession.isEnabled()) {
            Logger.debug(strings[3], strings[4]);
            return;
        }

        // Decide if there's a prior session to send now
        boolean send = true;
        if (self.firstLaunch) {
            self.firstLaunch = false;
            Logger.e(strings[3], strings[8]);

            // A missing stored stop time (-1) always counts as a new session, so the report is
            // sent.
            long lastTs = PrefsStore.getLong(context, strings[11], -1L);
            long diff = self.startTime - lastTs;
            // If last session is known and within the interval -> do not re-send
            if (lastTs != -1L && diff <= (self.intervalSeconds * 1000L)) {
                send = false;
            }
        } else {
            // Example: a stop at 100000 ms and a next start at 125000 ms give 25000 <= 30000, so
            // nothing is sent. A start at 131000 ms would send.
            long diff = self.startTime - self.stopTime;
            if (diff <= (self.intervalSeconds * 1000L)) {
                send = false;
            }
        }
        self.sendPending = send;

        if (send) {
            Logger.e(strings[3], strings[6]);

            JSONArray jArray = new JSONArray();
            // The new session's header report goes first, followed by the previous session's
            // cached report when one exists.
            JSONObject jObjFinalReport = self.buildReport(context, self.startTime);
            if (jObjFinalReport != null) jArray.put(jObjFinalReport);

            JSONObject jObjPrevReport = null;
            synchronized (self.lock) {
                // A non-empty cached report is taken and tagged with a type value and the app key.
                // The cache file, the in-memory copy and the visit list are then cleared, so those
                // visits are not sent again.
                JSONObject loadedCache = self.loadCachedReport(context);
                if (loadedCache != null && loadedCache.length() > 0) {
                    try {
                        loadedCache.put(strings[12], strings[5]);
                        loadedCache.put(strings[10], AppSession.getAppKey());
                    } catch (Exception ignored) { }
                    jObjPrevReport = loadedCache;

                    EventCache.writeFile(context, strings[9], null);
                    self.cachedJson = null;
                    self.pageVisits = new ArrayList<>();
                }
            }
            if (jObjPrevReport != null && jObjPrevReport.length() > 0) {
                jArray.put(jObjPrevReport);
            }
            // Both reports go to the event cache as one array. If buildReport returned null and
            // nothing was cached, an empty array is still enqueued.
            EventCache.enqueue(context, jArray);
        } else {
            // The session continues, so the hash saved earlier is restored for flushPending to
            // write.
            self.sessionHash = PrefsStore.getString(context, strings[7], null);
        }
    }

    public static void flushPending(PageTracker self, Context context) {
        // The whole body holds lock, the same monitor caller threads take when adding visits.
        if (context == null) return;
        synchronized (self.lock) {
            // Persisting the stop time lets the first sendIfDue of a later process measure the gap
            // from it.
            PrefsStore.putLong(context, strings[11], self.stopTime);
            PrefsStore.putLong(context, strings[17], self.stopTime);

            // Only on the first flush, and only when the start continued an old session, visits
            // already saved in the cached report are read back and placed ahead of the in-memory
            // ones. The rewrite below replaces the cached page array with pageVisits.
            if (self.firstSend) {
                self.firstSend = false;
                if (!self.sendPending) {
                    JSONObject cache = self.loadCachedReport(context);
                    if (cache != null) {
                        JSONArray pageArr = cache.optJSONArray(strings[15]);
                        if (pageArr != null) {
                            ArrayList<PageVisit> prevPages = new ArrayList<>();
                            for (int i = 0; i < pageArr.length(); i++) {
                                try {
                                    JSONObject entry = pageArr.optJSONObject(i);
                                    if (entry != null) {
                                        Iterator<String> it = entry.keys();
                                        // Each entry maps one page name to its seconds. Only the
                                        // first key is read, and a malformed entry is logged and
                                        // skipped.
                                        if (it.hasNext()) {
                                            String key = it.next();
                                            long dur = entry.getLong(key);
                                            prevPages.add(new PageVisit(key, dur));
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.error(strings[3], e.getMessage());
                                }
                            }
                            prevPages.addAll(self.pageVisits);
                            self.pageVisits = new ArrayList<>();
                            self.pageVisits.addAll(prevPages);
                        }
                    }
                }
            }

            // The report is rebuilt on top of the cached one, so earlier fields stay. The page
            // array is replaced only when there is at least one visit.
            JSONObject jObjReport = self.loadCachedReport(context);
            if (jObjReport == null) jObjReport = new JSONObject();

            JSONArray jArrayReport = new JSONArray();
            for (int i = 0; i < self.pageVisits.size(); i++) {
                PageVisit visit = self.pageVisits.get(i);
                JSONObject jObjPageName = new JSONObject();
                try {
                    jObjPageName.put(visit.pageName, visit.durationSeconds);
                    jArrayReport.put(jObjPageName);
                } catch (JSONException ignored) { }
            }
            if (jArrayReport.length() > 0) {
                try { jObjReport.put(strings[15], jArrayReport); } catch (JSONException ignored) { }
            }
            if (jObjReport.length() > 0) {
                long duration = 0L;
                try {
                    long sessionStart = PrefsStore.getLong(context, strings[13], 0L);
                    // With no stored session start, the duration is stopTime minus lastSavedTime,
                    // or 10 seconds when that is not positive, and lastSavedTime is stored as the
                    // start for later flushes. Example: a stored start of 40000 ms and a stop at
                    // 100000 ms give 60.
                    if (sessionStart == 0L) {
                        long diff = self.stopTime - self.lastSavedTime;
                        duration = diff > 0 ? diff / 1000L : 10L;
                        PrefsStore.putLong(context, strings[13], self.lastSavedTime);
                    } else {
                        duration = (self.stopTime - sessionStart) / 1000L;
                    }
                    jObjReport.put(strings[16], duration);
                    jObjReport.put(strings[10], AppSession.getAppKey());
                    jObjReport.put(strings[7], self.sessionHash);
                    addDeviceInfo(jObjReport);
                } catch (Exception ignored) { }

                // Kept in memory so the next loadCachedReport returns this report without
                // rereading the file.
                self.cachedJson = jObjReport;
                if (self.cachedJson != null) {
                    try {
                        // trimCache receives the report's encoded byte length before the file is
                        // written. The encoding name comes from the string table.
                        EventCache.trimCache(context, self.cachedJson.toString().getBytes(strings[14]).length);
                    } catch (UnsupportedEncodingException ignored1) {
                    } catch (Exception e) {
                        Logger.error(strings[3], e.getMessage());
                    }
                }
                EventCache.writeFile(context, strings[9], jObjReport);
            }
        }
    }

    // =========================================================================
    // String table
    // =========================================================================
    private static String[] initStringTable() {
        // Builds the 30-entry table by passing each encoded entry through decode. The indices are
        // used throughout as JSON keys, preference keys and log text.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] parts = new String[30];
        for (int idx = 0; idx < parts.length; idx++) {
            parts[idx] = decode(encoded[idx]);
        }
        return parts;
    }

    // Each character is XORed with a key that repeats every five positions
    private static String decode(String input) {
        // Chars are changed in place, each XORed with the key for its position modulo 5. Applying
        // the same step twice restores the input.
        char[] buf = input.toCharArray();
        for (int i = 0; i < buf.length; i++) {
            char pad;
            switch (i % 5) {
                case 0: pad = 70; break;
                case 1: pad = 28; break;
                case 2: pad = 90; break;
                case 3: pad = 79; break;
                default: pad = 50; break;
            }
            buf[i] = (char) (buf[i] ^ pad);
        }
        return new String(buf).intern();
    }
}
