/*
 * Runs a FileUploadTask through a RequestTask on the thread pool against BackendServer. It checks
 * that the server saw upload_avatar, that the "avatar" part held exactly the file's bytes, and
 * that the callback received a success reply. The API URL property is set before the task and
 * cleared in tearDown.
 */
package app.house;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.net.ApiRequest;
import app.net.RequestTask;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FileUploadTaskTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    @Test
    public void avatarGoesUpAsMultipartAndTheAnswerReachesTheCallback() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        File file = File.createTempFile("avatar", ".jpg");
        file.deleteOnExit();
        // The content holds CRLF and "--", the characters multipart boundaries are made of. An
        // upload that altered raw bytes or mistook them for a boundary would fail the byte
        // comparison.
        byte[] bytes = "not really a jpeg\r\n--".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);
        // A one-element array lets the anonymous callback store the reply, because it can only
        // capture effectively final locals.
        final String[] answer = new String[1];

        RequestTask task = new RequestTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new FileUploadTask(file, "avatar",
                new ApiRequest.ApiCallback() {
                    @Override
                    public void task_response(String response) {
                        answer[0] = response;
                    }
                }));
        // get waits up to 10 s for the background work. Idling the main looper afterwards runs
        // anything posted to the main thread before answer[0] is read.
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        BackendServer.Request request = BackendServer.requests().get(0);
        assertEquals("mobileapi.member.upload_avatar", request.apiMethod);
        // assertArrayEquals compares every byte, so a trailing newline or a lost "--" makes it
        // fail.
        assertArrayEquals(bytes, request.files.get("avatar"));
        assertTrue(answer[0].contains("\"rsp\":\"succ\""));
    }
}
