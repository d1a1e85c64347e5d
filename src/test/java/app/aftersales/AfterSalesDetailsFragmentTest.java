/*
 * Drives the after-sales details page against a local backend. The server starts, its base URL
 * goes into the system property the request layer reads, and the page is placed in a host activity
 * whose intent carries the order id. The test polls the main looper until the order number
 * arrives, then checks the request parameter and the rendered rows. Teardown stops the server and
 * clears the property so later tests do not reach it.
 */
package app.aftersales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvador.westore.DoActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.ApiRequest;
import server.BackendServer;

/** An after-sales request's page shows its order, its non-empty conversation lines and goods. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesDetailsFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    @Test
    public void showsTheRequestFromTheBackend() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoActivity.class).putExtra("orderId", "7");
        DoActivity activity = Robolectric.buildActivity(DoActivity.class, intent).setup().get();
        AfterSalesDetailsFragment page = new AfterSalesDetailsFragment();
        activity.replaceFragment(page);
        TextView orderId = null;
        // The reply arrives asynchronously, so the loop idles the main looper and checks every 20
        // ms for up to 10 s, leaving as soon as the order number view has text.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            orderId = (TextView) page.findViewById(R.id.order_id);
            if (orderId != null && orderId.getText().length() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        // The "orderId" extra of "7" must reach the backend as the return_id parameter of the
        // first recorded request.
        assertEquals("7", BackendServer.requests().get(0).param("return_id"));
        assertEquals("20261101000012", orderId.getText().toString());
        // The line with empty content is dropped.
        assertEquals(2, ((LinearLayout) page.findViewById(R.id.return_reason)).getChildCount());
        // The goods list adapter must hold one row per goods item in the reply, two here.
        assertEquals(2, ((ListView) page.findViewById(R.id.goods_list)).getAdapter().getCount());
    }
}
