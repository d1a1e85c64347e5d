/*
 * Checks the crash report lock across threads. One thread tries to take it through a context whose
 * file open always fails. The test thread then takes it through a context that writes to a
 * temporary file, and that second take must succeed.
 */
package app.crash;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** The report lock that crash uploads take. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aThreadThatCannotOpenTheLockFileLeavesTheLockFree() throws Exception {
        final CrashHandler handler = CrashHandler.getInstance();
        Thread upload = new Thread(new Runnable() {
            @Override
            public void run() {
                // This context throws FileNotFoundException for any file name, so taking the lock
                // fails on this thread.
                CrashHandler.acquireLockFor(handler, new ContextWrapper(RuntimeEnvironment.getApplication()) {
                    @Override
                    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
                        throw new FileNotFoundException(name);
                    }
                });
            }
        });
        upload.start();
        // join makes sure the failed attempt has fully finished before the test thread tries.
        upload.join();

        final File lockFile = tmp.newFile();
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
                return new FileOutputStream(lockFile);
            }
        };
        // The lock file is a fresh temporary file, so opening it succeeds.
        assertTrue(CrashHandler.acquireLockFor(handler, context));
        // Released at the end so the shared handler from getInstance is not left locked for later
        // tests.
        CrashHandler.releaseLockFor(handler);
    }
}
