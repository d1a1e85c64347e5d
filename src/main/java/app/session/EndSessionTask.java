/*
 * Runnable queued by endSession. It runs PageTracker.flushPending on the tracker's executor, which
 * writes the page visit just ended into the cached report.
 */
package app.session;

import android.content.Context;

/**
 * Executor task for {@link PageTracker#endSession(Context)}.
 */
public final class EndSessionTask implements Runnable {
    public final PageTracker tracker;
    public final Context context;

    public EndSessionTask(PageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void run() {
        PageTracker.flushPending(tracker, context);
    }
}
