/*
 * Checks how backend replies are judged. A reply with rsp "fail" is a failure whose message comes
 * from data when res is empty. A payment reply is judged by its pay_status.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResponseCheckerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void failureTextComesFromDataWhenResIsEmptyAndCanBeKeptQuiet() throws Exception {
        JSONObject fail = new JSONObject("{\"rsp\":\"fail\",\"res\":\"\",\"data\":\"邀请码无效\"}");
        // With the last argument false, the check still returns false but shows no toast.
        assertFalse(ResponseChecker.checkResponseResult(context, fail, false));
        assertNull(ShadowToast.getTextOfLatestToast());
        // isSuccess reports the failure with a toast, and the text is taken from data because res
        // is an empty string.
        assertFalse(ResponseChecker.isSuccess(context, fail));
        assertEquals("邀请码无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderCountsAsPaidUnlessPayStatusIsNoOrPart() throws Exception {
        // PAY_PART means only partly paid, so the order is not counted as paid even though rsp is
        // "succ".
        assertFalse(ResponseChecker.isPaymentSuccess(context,
                new JSONObject("{\"rsp\":\"succ\",\"data\":{\"pay_status\":\"PAY_PART\"}}")));
        assertTrue(ResponseChecker.isPaymentSuccess(context,
                new JSONObject("{\"rsp\":\"succ\",\"data\":{\"pay_status\":\"PAY_FINISH\"}}")));
    }
}
