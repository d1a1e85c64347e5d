/*
 * Handler installed on the token init thread; it swallows every uncaught throwable without
 * reporting or rethrowing it.
 */
package app.security;

public class SilentExceptionHandler implements
		Thread.UncaughtExceptionHandler {
	public final SecurityTokenManager manager;

	public SilentExceptionHandler(final SecurityTokenManager manager) {
		this.manager = manager;
	}

	@Override
	public void uncaughtException(final Thread thread,
								  final Throwable throwable) {
	}
}
