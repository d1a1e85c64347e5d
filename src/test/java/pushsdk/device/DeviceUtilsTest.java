/*
 * Checks that DeviceUtils.getDeviceUniqueId makes a non-empty id once the stored id is cleared,
 * and returns the same id on the next call. DeviceUtils.resultCode records which path each call
 * took.
 */
package pushsdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.store.AppSession;
import app.util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void deviceIdIsMadeOnceThenKept() {
        Context context = RuntimeEnvironment.getApplication();
        AppSession.clearDeviceId();
        String id = DeviceUtils.getDeviceUniqueId(context);
        assertFalse(StringUtils.isEmpty(id));
        // resultCode is expected to be one below the matching ResultCodes constant. It matches
        // generated after the first call and fromMemory after the second.
        assertEquals(ResultCodes.generated - 1, DeviceUtils.resultCode);
        assertEquals(id, DeviceUtils.getDeviceUniqueId(context));
        assertEquals(ResultCodes.fromMemory - 1, DeviceUtils.resultCode);
    }
}
