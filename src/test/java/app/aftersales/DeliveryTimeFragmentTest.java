/*
 * Checks the delivery option page as a picker. Two options of type normal go to the host activity
 * as a JSON extra, and the page lists them. Tapping one finishes the activity with RESULT_OK and
 * puts the chosen option's JSON in the result extra. Idling the main looper after the fragment is
 * added lets its view be built before the list is read.
 */
package app.aftersales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvador.westore.DoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The delivery choice page hands the tapped option back to the order page. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTimeFragmentTest {

    @Test
    public void aNormalOptionIsReturnedAtOnce() throws Exception {
        String options = "[{\"dt_id\":\"1\",\"dt_name\":\"快递\",\"money\":\"10\",\"detail\":\"\",\"itemType\":\"normal\"},"
                + "{\"dt_id\":\"2\",\"dt_name\":\"自提\",\"money\":\"0\",\"detail\":\"\",\"itemType\":\"normal\"}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoActivity.class)
                .putExtra("com.jalvador.westore.EXTRA_VALUE", options).putExtra("expressId", "2");
        DoActivity activity = Robolectric.buildActivity(DoActivity.class, intent).setup().get();
        DeliveryTimeFragment page = new DeliveryTimeFragment();
        activity.replaceFragment(page);
        shadowOf(Looper.getMainLooper()).idle();

        // The page is the title bar, then the list.
        ListView list = (ListView) ((ViewGroup) page.getView()).getChildAt(1);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second option, dt_id "2". A normal option is returned at once, so the
        // result is checked right after the click without idling.
        list.performItemClick(null, 1, 1);

        ShadowActivity shadow = shadowOf(activity);
        // Finishing is what hands the result back to the activity that opened the picker.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        JSONObject chosen = new JSONObject(shadow.getResultIntent().getStringExtra("com.jalvador.westore.EXTRA_DATA"));
        assertEquals("2", chosen.optString("dt_id"));
    }
}
