package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.LauncherActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.net.ApiRequest;
import server.BackendServer;

/**
 * Starts the stand-in backend and the app under Robolectric, from LauncherActivity or, with
 * -Dpage=ID and -Dextras=key=value,..., an AgentActivity page; -Dclick=text,... taps the views
 * showing those texts in turn. Prints each activity that opens and the visible texts of the last
 * screen, and the latest toast. README: mvn -q test -Dtest=AppRun [-Dpage=.. -Dextras=..] [-Dclick=..]
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    /**
     * Starts the stand-in backend on copy, a copy of its data in which method answers json, and
     * points the app at it.
     */
    public static void startBackendAnswering(File copy, String method, String json) throws IOException {
        FileUtils.copyDirectory(new File("stubs/server/data"), copy);
        FileUtils.writeStringToFile(new File(copy, method + ".json"), json, "UTF-8");
        System.setProperty("ecstore.server.data", copy.getPath());
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
    }

    /**
     * Lets requests answer and their replies reach the UI thread: waits, up to 20 s, until no
     * request task runs or waits and the UI thread has nothing left to do, twice in a row.
     */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (int i = 0; i < 1000 && quiet < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            boolean idle = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
        }
    }

    /**
     * Opens the intent and every activity it goes on to start; returns the last one still open.
     */
    public static Activity follow(Intent intent, List<String> opened) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity last = null;
        while (intent != null && opened.size() < 12) {
            if (intent.getComponent() == null) {
                // another app's screen, such as the permission request: not this app's to open
                opened.add(intent.getAction());
                intent = shadowOf(app).getNextStartedActivity();
                continue;
            }
            // an activity-alias (the WeChat entries) opens its target activity
            String name = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).targetActivity;
            Class<? extends Activity> type = Class.forName(name != null ? name
                    : intent.getComponent().getClassName()).asSubclass(Activity.class);
            opened.add(type.getName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            if (!activity.isFinishing() || last == null) {
                last = activity;
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        return last;
    }

    /** The texts shown on the screen, and in a dialog over it. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Taps the shown view with this text, on the screen or in a dialog over it. */
    public static void click(Activity activity, String text) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (view == null && dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // the tap lands on the text's nearest clickable parent when the text itself isn't
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    @Test
    public void run() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            String page = System.getProperty("page");
            Intent intent = page == null ? new Intent(app, LauncherActivity.class)
                    : AgentActivity.newIntent(app, Integer.parseInt(page));
            String extras = System.getProperty("extras", "");
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            List<String> opened = new ArrayList<String>();
            Activity last = follow(intent, opened);
            for (String text : System.getProperty("click", "").split(",")) {
                if (!text.isEmpty()) {
                    click(last, text);
                    Activity next = follow(shadowOf(app).getNextStartedActivity(), opened);
                    last = next != null && !next.isFinishing() ? next : last;
                }
            }
            for (String name : opened) {
                System.out.println("opened: " + name);
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println("screen: " + last.getClass().getName());
            for (String text : visibleTexts(last)) {
                System.out.println("  " + text);
            }
        } finally {
            BackendServer.stop();
        }
    }
}
