/*
 * Runnable queued by pauseSession. It runs PageTracker.flushPending, so a paused page's partial
 * visit is saved to the cache file just as after endSession.
 */
package app.session;

import android.content.Context;

/**
 * Executor task for {@link PageTracker#pauseSession(Context)}.
 */
public final class PauseSessionTask implements Runnable {
    public final PageTracker tracker;
    public final Context context;

    public PauseSessionTask(PageTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void run() {
        PageTracker.flushPending(tracker, context);
    }
}
