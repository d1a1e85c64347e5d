/*
 * Runnable queued by endSessionNamed. It does the same work as EndSessionTask, calling
 * PageTracker.flushPending with the stored tracker and context.
 */
package app.session;

import android.content.Context;

/**
 * Executor task for {@link PageTracker#endSessionNamed(Context, String)}.
 */
public final class FlushTask implements Runnable {
    public final PageTracker tracker;
    public final Context context;

    public FlushTask(PageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void run() {
        PageTracker.flushPending(tracker, context);
    }
}
