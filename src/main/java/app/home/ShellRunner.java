/*
 * Runs shell commands by writing them to a script file in the app's private bin directory and
 * executing that script with sh, or with su -c for root, on a ScriptThread. Output from stdout and
 * stderr is appended to the caller's StringBuilder and the thread's exit code is returned, where
 * -1 means no exit was seen. runScript is synchronized on the class, so only one script runs at a
 * time and the shared script file is not rewritten while another script is running.
 */
package app.home;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class ShellRunner {

	public static final String SCRIPT_NAME = "trash.sh";
	public static boolean rooted = false;

	public static String withLibraryPath(String cmd) {

		// On SDK levels above 14 the command gets a prefix, so "ls" becomes
		// "LD_LIBRARY_PATH=/vendor/lib:/system/lib ls"; older levels get it unchanged.
		String libraryPath = (Build.VERSION.SDK_INT > 14 ? "LD_LIBRARY_PATH=/vendor/lib:/system/lib " : null);
		if (libraryPath != null)
			cmd = libraryPath + cmd;
		return cmd;
	}

	public static boolean checkRoot(Context context) {

		// Only success is cached in rooted; a failed or refused su is retried on every call.
		if (rooted)
			return true;

		StringBuilder sb = new StringBuilder();
		int status = -1;
		try {
			status = executeAsRoot(context, "exit 0", sb);
			if (status == 0) {
				rooted = true;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public static int execute(Context context, String cmd, StringBuilder sb) throws IOException {
		return runScript(context, cmd, sb, 40000, false);
	}

	public static synchronized int runScript(Context context, String cmd, StringBuilder sb, long timeout, boolean asroot) {

		
		final File script = new File(context.getDir("bin", 0), SCRIPT_NAME);

		final ScriptThread t = new ScriptThread(script, cmd, sb, asroot);
		t.start();
		try {

			// A timeout of zero or less waits with no limit.
			if (timeout > 0) {
				t.join(timeout);
			} else
				t.join();

			// After a timeout the worker is interrupted and given 150 ms, then its process is
			// killed and it gets 50 ms more; a script that never finished leaves exitCode at -1.
			if (t.isAlive()) {
				t.interrupt();
				t.join(150);
				t.destroy();
				t.join(50);
			}

		} catch (InterruptedException ex) {
			t.interrupt();
			t.destroy();
			// Restores the caller's interrupt flag once the worker has been stopped.
			Thread.currentThread().interrupt();
		}

		return t.exitCode;
	}

	public static int executeAsRoot(Context context, String cmd, StringBuilder sb) throws IOException {
		return executeAsRootWithTimeout(context, cmd, sb, 40000);
	}

	public static int executeAsRootWithTimeout(Context context, String cmd, StringBuilder sb, long timeout) {
		return runScript(context, cmd, sb, timeout, true);
	}

	public static final class ScriptThread extends Thread {
		private Process p;
		private final StringBuilder output;
		private final File script;
		private final String command;
		private final boolean asroot;

		public int exitCode = -1;

		public ScriptThread(File script, String cmd, StringBuilder output, boolean asroot) {
			this.output = output;
			this.script = script;
			this.asroot = asroot;
			this.command = cmd;
		}

		/**
		 * Kills the process and clears p, which also ends the polling loop in run.
		 */
		public synchronized void destroy() {
			if (p != null) {
				p.destroy();
			}

			this.p = null;
		}

		@Override
		public void run() {
			try {
				script.createNewFile(); // ensure file is present

				String abspath = script.getAbsolutePath();
				String chmodCmd = "chmod 700 " + abspath;

				Process chmodProc = Runtime.getRuntime().exec(chmodCmd);
				chmodProc.waitFor();		

				OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(script));
				try {
					if ((new File("/system/bin/sh")).exists())
						out.write("#!/system/bin/sh\n");
					out.write(command);
					// A trailing newline is ensured so that exit always stands on its own line.
					if (!command.endsWith("\n"))
						out.write("\n");
					out.write("exit\n");
					out.flush();
				} finally {
					out.close();
				}
				final String shell = asroot ? "su -c" : "sh";
				final String abspath1 = asroot ? abspath : script.getAbsolutePath();
				this.p = Runtime.getRuntime().exec(shell + " " + abspath1);

				final InputStream stdout = p.getInputStream();
				final InputStream stderr = p.getErrorStream();
				final byte buf[] = new byte[8192];
				int read = 0;
				while (p != null) {

					Process localCopy = p;
					if (localCopy == null)
						return;

					try {
						// exitValue throws IllegalThreadStateException while the process is still
						// running, which leaves exitCode at -1 for this pass.
						this.exitCode = localCopy.exitValue();
					} catch (IllegalThreadStateException ex) {
					}

					// read stdout
					while (stdout.available() > 0) {
						read = stdout.read(buf);
						if (output != null)
							output.append(new String(buf, 0, read));
					}

					// read stderr
					while (stderr.available() > 0) {
						read = stderr.read(buf);
						if (output != null)
							output.append(new String(buf, 0, read));
					}

					// The break comes after both drains, so output that was available when the
					// exit was seen is still collected in this pass.
					if (this.exitCode != -1)
						break;

					Thread.sleep(50);
				}

			}

			catch (InterruptedException ex) {

				// An interrupt sent from runScript's timeout path is reported in the output as a
				// time-out.
				if (output != null)
					output.append("\nOperation timed-out");
			} catch (Exception ex) {
				if (output != null)
					output.append("\n" + ex);
			} finally {
				this.destroy();
			}

		}
	}

}
