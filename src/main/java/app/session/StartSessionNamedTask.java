package app.session;

import android.content.Context;

/**
 * Executor task for {@link PageTracker#startSessionNamed(Context, String)}:
 * evaluates whether a previous in-progress session should be reported and
 * enqueues the report when due.
 */
public final class StartSessionNamedTask implements Runnable {
    public final PageTracker tracker;
    public final Context context;

    public StartSessionNamedTask(PageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void run() {
        PageTracker.sendIfDue(tracker, context);
    }
}
