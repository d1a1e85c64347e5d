/*
 * Exercises PrefsStore's static typed put and get methods on the Robolectric application context.
 * It also checks that RemotePrefs, called from the main process, reads and writes the same store.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.RemotePrefs;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesAndReadsEachTypeWithDefaultsForMissingKeys() {
        PrefsStore.putInt(context, "message_num", 3);
        PrefsStore.putLong(context, "time", 1234567890123L);
        PrefsStore.putString(context, "name", "ecstore");
        PrefsStore.putBoolean(context, "flag", true);
        assertEquals(3, PrefsStore.getInt(context, "message_num", 0));
        assertEquals(1234567890123L, PrefsStore.getLong(context, "time", 0L));
        assertEquals("ecstore", PrefsStore.getString(context, "name", null));
        assertTrue(PrefsStore.getBoolean(context, "flag", false));
        // A key never written returns the default passed in.
        assertEquals(7, PrefsStore.getInt(context, "missing", 7));
        // A null context gives back the default instead of reading the store.
        assertEquals(-1, PrefsStore.getInt(null, "message_num", -1));
    }

    @Test
    public void remotePrefsUseThisStoreInTheMainProcess() {
        RemotePrefs.putString(context, "shared", "main");
        assertEquals("main", PrefsStore.getString(context, "shared", null));
        assertEquals("main", RemotePrefs.getString(context, "shared", null));
    }
}
