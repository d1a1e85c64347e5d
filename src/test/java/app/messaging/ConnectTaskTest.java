package app.messaging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.channel.ConnectivityMonitor;

/** One push connection attempt, as ConnectionManager runs it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTaskTest {

    @Test
    public void aFinishedAttemptNoLongerCountsAsRunning() {
        ConnectTask task = new ConnectTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        task.run();
        // ConnectionManager starts a new attempt only when none is running.
        assertFalse(task.isRunning());
        assertTrue(ConnectivityMonitor.isStopAllowed());
    }
}
