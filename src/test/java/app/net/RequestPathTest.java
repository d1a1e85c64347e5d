/*
 * Sends HTTP requests built by ApiRequest to a local BackendServer whose address is passed in the
 * API_URL_PROPERTY system property. The check helper runs a request on the thread pool, waits for
 * the background part, then idles the main looper so the response callback runs. Tests that start
 * the server or set the property rely on tearDown to undo both.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import app.base.ResponseChecker;
import server.BackendServer;

/** A listener's request goes through RequestTask and ExtraInfoProvider to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs the request as the pages do and returns what ResponseChecker made of the answer. */
    private boolean check(final ApiRequest request) throws Exception {
        // A one-element array lets the anonymous listener hand the check result back to this
        // method.
        final boolean[] ok = new boolean[1];
        RequestTask task = new RequestTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new RequestListener() {
            @Override
            public ApiRequest task_request() {
                return request;
            }

            @Override
            public void task_response(String data) {
                // A body that is not JSON, or a failing check, is rethrown as an AssertionError
                // rather than swallowed.
                try {
                    ok[0] = ResponseChecker.checkResponse(context, new JSONObject(data));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        // get waits up to 10 seconds for the background part only. The response callback is posted
        // to the main looper and runs during the idle that follows, after which finished must be
        // set.
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.finished);
        return ok[0];
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property keep the next test from using this
        // server's address.
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    @Test
    public void signedRequestSucceedsAndFailureShowsServerText() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());

        // The server refuses a missing or wrong sign, so success shows sign() matched it.
        assertTrue(check(new ApiRequest("mobileapi.app.version").addParam("app", "android")));
        // The server records requests in order, so index 0 is the version request and index 1 the
        // next one.
        assertEquals("android", BackendServer.requests().get(0).param("app"));

        // For an unknown method the server answers with a failure. checkResponse returns false for
        // it and shows the server's message as a toast.
        assertFalse(check(new ApiRequest("no.such.method").addParam("page_no", "1")));
        assertEquals("unknown method no.such.method", ShadowToast.getTextOfLatestToast());
        // The session cookie the first answer set went back with the second request.
        assertTrue(BackendServer.requests().get(1).cookie.startsWith("sid="));
    }

    @Test
    public void signIsUpperHexMd5OfParamsSortedByNameThenValue() {
        // The params go in out of order as b, a=2, a=1 through the three adder methods. Sorting by
        // name, then by value, gives a=1, a=2, b, and the null value is written as empty.
        ApiRequest request = new ApiRequest("x").addParam("b", null).add("a", "2").a("a", "1");
        // MD5 of "a=1&a=2&b="
        assertEquals("5559AF018268E620947CD3763AF98C0A", request.sign());
    }

    @Test
    public void unreachableBackendGivesEmptyBody() throws Exception {
        int port;
        // Binding port 0 yields a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so the connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(ApiRequest.API_URL_PROPERTY, "http://127.0.0.1:" + port + "/index.php/");
        assertEquals("", ExtraInfoProvider.doPost(new ApiRequest("cscec3b.config.get")));
    }
}
