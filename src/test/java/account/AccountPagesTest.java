/*
 * Runs three account pages inside a DoActivity under Robolectric, with ApiRequest pointed at a
 * BackendServer that is started before each test. Each test hosts a page, fills in or feeds its
 * input, then checks the request the server recorded, the session, and the result the page set on
 * its activity. host and answered carry the order every test needs. The page is attached and the
 * main looper drained before any typing. The looper is drained again while waiting, so the
 * answer's callback can run.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.jalvador.westore.DoActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import app.base.BaseFragment;
import app.base.UserSession;
import app.net.ApiRequest;
import app.util2.ImagePicker;
import server.BackendServer;

/** Account pages hosted as AgentActivity hosts them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start(0);
        // baseUrl is read only after start, so the property holds the address of the server that
        // was just started.
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
    }

    @After
    public void tearDown() {
        BackendServer.stop();
        // Clearing the property keeps later tests from sending requests to a server that has been
        // stopped.
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    private DoActivity host(BaseFragment page, Intent intent) {
        DoActivity activity = Robolectric.buildActivity(DoActivity.class, intent).setup().get();
        // Intent extras also serve as fragment arguments, and an empty Bundle is used when there
        // are none.
        page.setArguments(intent.getExtras() != null ? intent.getExtras() : new Bundle());
        activity.replaceFragment(page);
        // Runs the pending fragment transaction, so the page's views exist before a test looks
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Lets the page's request reach the server and its answer the page. */
    private BackendServer.Request answered(DoActivity activity) throws InterruptedException {
        // Waits at most 200 × 25 ms = 5 s for the page to finish. The main looper is idled each
        // round so the response callback posted there can run. A page that never finishes just
        // ends the wait.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns the last request the server recorded, which each test takes to be its page's
        // own.
        List<BackendServer.Request> requests = BackendServer.requests();
        return requests.get(requests.size() - 1);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registrationLogsTheNewMemberInAndReturnsOk() throws Exception {
        DoActivity activity = host(new TransferInFragment(), new Intent());
        // Clears any stored login, so the logged-in state checked below can only come from the
        // signup answer.
        UserSession.getInstance(activity).setLoginData(null);
        type(activity, R.id.register_mobile, "13900000000");
        type(activity, R.id.register_vcode, "1234");
        type(activity, R.id.register_password, "secret");
        activity.findViewById(R.id.register_submit).performClick();

        BackendServer.Request request = answered(activity);
        assertEquals("mobileapi.passport.signup", request.apiMethod);
        assertEquals("13900000000", request.param("uname"));
        assertEquals("1234", request.param("vcode"));
        UserSession session = UserSession.getInstance(activity);
        assertTrue(session.isLoggedIn());
        assertEquals("43", session.getMemberId());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void editedAddressIsSavedUnderItsIdAndReturnsOk() throws Exception {
        // EXTRA_VALUE true together with EXTRA_DATA opens the page on an existing address. Only
        // addr is retyped, so addr_id and name in the request must come from this JSON.
        Intent intent = new Intent()
                .putExtra("com.jalvador.westore.EXTRA_VALUE", true)
                .putExtra("com.jalvador.westore.EXTRA_DATA",
                        "{\"addr_id\":\"7\",\"name\":\"张三\",\"mobile\":\"13800000000\",\"area\":\"北京\",\"addr\":\"一号\"}");
        DoActivity activity = host(new WithdrawRecordFragment(), intent);
        type(activity, R.id.edit_address_addr, "二号");
        activity.findViewById(R.id.edit_address_submit).performClick();

        BackendServer.Request request = answered(activity);
        assertEquals("mobileapi.member.save_rec", request.apiMethod);
        assertEquals("7", request.param("addr_id"));
        assertEquals("张三", request.param("name"));
        assertEquals("二号", request.param("addr"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void avatarPageReturnsThePhotoTakenAsImagePath() throws Exception {
        Intent intent = new Intent().putExtra("extra_fragment", 371).putExtra("ID", "AVATAR");
        BillDetailFragment page = new BillDetailFragment();
        DoActivity activity = host(page, intent);
        // The camera file is set before the result arrives, and onActivityResult gets null data.
        // The returned imagePath can therefore only come from ImagePicker.cameraFile.
        ImagePicker.cameraFile = File.createTempFile("shot", ".jpg");
        page.onActivityResult(ImagePicker.REQUEST_CAMERA, Activity.RESULT_OK, null);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ImagePicker.cameraFile.getAbsolutePath(),
                shadowOf(activity).getResultIntent().getStringExtra("imagePath"));
        // A page that has returned its result also finishes itself.
        assertTrue(activity.isFinishing());
    }
}
