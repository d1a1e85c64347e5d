/*
 * Checks that the login state behind the getInstance session is stored so it outlives the
 * instance. A second instance built over the same application storage sees it, and clearing it
 * shows up in a further instance.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    /** Another application object over the same storage, as after a restart. */
    private static UserSession afterRestart() {
        Application app = RuntimeEnvironment.getApplication();
        return UserSession.getInstance(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself gives getInstance a different application context,
                // so it builds a new session while the storage stays that of the same application.
                return this;
            }
        });
    }

    @Test
    public void loginSurvivesRestartAndLogoutEndsIt() throws Exception {
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(session.isLoggedIn());
        session.setLogin(true);
        session.setLoginData(new JSONObject("{\"member_id\":\"42\",\"uname\":\"13800138000\",\"point\":\"380\"}"));

        UserSession restarted = afterRestart();
        assertNotSame(session, restarted);
        assertTrue(restarted.isLoggedIn());
        assertEquals("42", restarted.getMemberId());
        // The point value stored as the string "380" comes back as the number 380.
        assertEquals(380, restarted.getPoints());

        restarted.setLogin(false);
        // Logout clears both the flag and the stored login data; the next fresh instance must see
        // neither.
        restarted.setLoginData(null);
        assertFalse(afterRestart().isLoggedIn());
    }
}
