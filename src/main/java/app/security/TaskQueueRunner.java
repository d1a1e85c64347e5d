/*
 * Worker body that drains the manager's pending init tasks in FIFO order, running each to
 * completion, then clears the manager's thread reference so the next enqueue starts a new worker.
 */
package app.security;

public class TaskQueueRunner implements Runnable {
	public final SecurityTokenManager manager;

	public TaskQueueRunner(final SecurityTokenManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			while (!manager.getPendingTasks().isEmpty()) {
				final SecurityTokenManager.InitTask task = manager
						.getPendingTasks().pollFirst();
				if (task != null) {
					task.execute();
				}
			}
		} catch (Throwable ignored) {
		}
		manager.clearThread();
	}
}
