package app.channel;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import app.home.Logger;
import app.util.StringUtils;

/**
 * Analytics events and report files, kept in app-private files until they are uploaded. The
 * analytics server is a vendor's and is not part of this app: uploads are not sent and report
 * failure, so what waits stays where it is.
 */
public final class EventCache {
    private static final String TAG = "EventCache";
    private static final String QUEUE_FILE = "event_queue";
    private static final int MAX_QUEUE_BYTES = 64 * 1024;
    private static final int UPLOAD_FAILED = -1;

    private EventCache() {
    }

    /** Queues one event. */
    public static void submitEvent(Context context, JSONObject event) {
        enqueue(context, new JSONArray().put(event));
    }

    /** Queues the events after those already waiting. */
    public static synchronized void enqueue(Context context, JSONArray events) {
        JSONArray queue = readQueue(context);
        for (int i = 0; i < events.length(); i++) {
            queue.put(events.opt(i));
        }
        write(context, QUEUE_FILE, queue.toString());
    }

    public static void uploadNow(Context context, JSONArray events, UploadCallback callback) {
        Logger.warn(TAG, "no analytics server: " + events.length() + " not sent");
        if (callback != null) {
            callback.onUploadResult(UPLOAD_FAILED);
        }
    }

    /** The JSON object in the file, or null when it is missing or not JSON. */
    public static JSONObject readJsonFile(Context context, String name) {
        String text = read(context, name);
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Writes the object to the file, or deletes the file for null. */
    public static void writeFile(Context context, String name, JSONObject json) {
        File file = new File(context.getFilesDir(), name);
        if (json == null) {
            if (file.isFile()) {
                file.delete();
            }
        } else {
            write(context, name, json.toString());
        }
    }

    /** Drops the oldest queued events until bytes more fit within the queue's limit. */
    public static synchronized void trimCache(Context context, int bytes) {
        JSONArray queue = readQueue(context);
        int size = queue.toString().length();
        if (size + bytes <= MAX_QUEUE_BYTES) {
            return;
        }
        JSONArray kept = new JSONArray();
        for (int i = 0; i < queue.length(); i++) {
            if (size + bytes <= MAX_QUEUE_BYTES) {
                kept.put(queue.opt(i));
            } else {
                size -= String.valueOf(queue.opt(i)).length() + 1;
            }
        }
        write(context, QUEUE_FILE, kept.toString());
    }

    private static JSONArray readQueue(Context context) {
        String text = read(context, QUEUE_FILE);
        if (!StringUtils.isEmpty(text)) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                Logger.warn(TAG, "queue unreadable, started anew");
            }
        }
        return new JSONArray();
    }

    private static String read(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        try {
            return file.isFile() ? FileUtils.readFileToString(file, StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static void write(Context context, String name, String text) {
        try {
            FileUtils.writeStringToFile(new File(context.getFilesDir(), name), text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.warn(TAG, "cannot write " + name + ": " + e.getMessage());
        }
    }
}
