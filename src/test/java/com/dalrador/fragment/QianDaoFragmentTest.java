/*
 * Hosts the sign-in page in DoActivity against a local BackendServer and walks one sign-in:
 * history loads, the sign-in button brings up the success dialog, and the dialog's confirm button
 * closes it and makes the page ask for history again. Answers arrive on other threads, so each
 * step waits through await, which idles the main looper and polls a condition. historyRequests
 * filters the server's log down to the sign-history method so history fetches can be counted.
 * tearDown stops the server and clears the API URL property.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jalvador.westore.DoActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.net.ApiRequest;
import app.util2.FormatUtils;
import server.BackendServer;

/** The sign-in page against the stand-in backend: history, signing in, the success dialog. */
@RunWith(RobolectricTestRunner.class)
public class QianDaoFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    /** Lets the requests' background threads finish and their answers reach the page. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Ten-second wall-clock limit; each pass idles the looper first, so answers already
        // delivered are handled before the condition is checked.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            // The time check comes after the condition, so a condition that turns true on the last
            // pass still returns.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Gives the background threads time to answer between passes.
            Thread.sleep(20);
        }
    }

    /**
     * Keeps the server's request order, so index 0 is the first history request.
     */
    private static List<BackendServer.Request> historyRequests() {
        List<BackendServer.Request> found = new ArrayList<BackendServer.Request>();
        for (BackendServer.Request request : BackendServer.requests()) {
            if ("mobileapi.member.sign.history".equals(request.apiMethod)) {
                found.add(request);
            }
        }
        return found;
    }

    @Test
    public void signingInShowsThePointsAndTheDialogRefetchesHistory() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        final DoActivity activity = Robolectric.buildActivity(DoActivity.class).setup().get();
        activity.replaceFragment(new QianDaoFragment());
        // Waits until the first history answer has put 已连续签到3天 on the page.
        await(new Callable<Boolean>() {
            public Boolean call() {
                TextView attendance = (TextView) activity.findViewById(R.id.cumulative_attendance_tv);
                return attendance != null && "已连续签到3天".contentEquals(attendance.getText());
            }
        });
        // The first history request asks for today's date, in the format of FormatUtils.todayDate.
        assertEquals(FormatUtils.todayDate(), historyRequests().get(0).param("time"));
        // The button is enabled while today is not yet signed.
        assertTrue(activity.findViewById(R.id.qian_dao_iv).isEnabled());

        activity.findViewById(R.id.qian_dao_iv).performClick();
        // The success dialog is added under the tag qiandaoDialogFragment once the sign-in answer
        // arrives.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentByTag("qiandaoDialogFragment") != null;
            }
        });
        SignInSuccessfullyPageFragment dialog = (SignInSuccessfullyPageFragment)
                activity.getSupportFragmentManager().findFragmentByTag("qiandaoDialogFragment");
        assertEquals("恭喜获得5积分", ((TextView) dialog.getView().findViewById(R.id.qian_dao_suss_prompt_tv)).getText().toString());
        assertEquals("已连续签到4天", ((TextView) dialog.getView().findViewById(R.id.qian_dao_how_many_days_tv)).getText().toString());
        // The page's own counter moves to 4 along with the dialog's.
        assertEquals("已连续签到4天", ((TextView) activity.findViewById(R.id.cumulative_attendance_tv)).getText().toString());
        // Status "1" means today is signed: the button is off until history says "2" again.
        assertFalse(activity.findViewById(R.id.qian_dao_iv).isEnabled());

        // back does not close it: only its buttons do, and they tell the page
        dialog.getDialog().onBackPressed();
        // Still showing after back, so back alone cannot close the dialog.
        assertTrue(dialog.getDialog().isShowing());

        // Confirm closes the dialog and the page fetches history again.
        dialog.getView().findViewById(R.id.qiandoa_determine_iv).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Two history requests in all and an enabled button mean the second history answer
                // has been applied.
                return historyRequests().size() == 2 && activity.findViewById(R.id.qian_dao_iv).isEnabled();
            }
        });
        // The dialog fragment is removed from the manager, not just hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("qiandaoDialogFragment"));
    }
}
