package app.telemetry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The push code's background worker thread.
 */
public final class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    /** Stops the worker; queued tasks are dropped. */
    public void stop() {
        executor.shutdownNow();
    }
}
