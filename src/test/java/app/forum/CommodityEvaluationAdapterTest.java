/*
 * Checks that goods evaluations load one page per call into the adapter held by the goods detail
 * view. The view is built from a test layout in a bare activity, with a local backend as the API
 * base. await polls until the adapter has the expected row count, because replies are delivered
 * asynchronously.
 */
package app.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.detail.GoodsDetailView;
import app.net.ApiRequest;
import server.BackendServer;

/** The goods page's evaluations come from the stand-in backend a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class CommodityEvaluationAdapterTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ApiRequest.API_URL_PROPERTY);
    }

    /** Idles the main looper until the adapter holds count rows, for at most 10 s. */
    private void await(CommodityEvaluationAdapter adapter, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (adapter.getCount() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Idling the main looper runs the queued callbacks that add rows; without it the count
            // would not change under Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsTheNextPageAndHidesTheEmptyText() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is inflated with no parent and is never attached; GoodsDetailView takes its
        // views from this root.
        View root = activity.getLayoutInflater().inflate(R.layout.test_detail_goods, null);
        GoodsDetailView detailView = new GoodsDetailView(root, activity);
        CommodityEvaluationAdapter adapter = detailView.evaluationAdapter;

        adapter.loadEvaluations("42");
        await(adapter, 3);
        assertEquals(3, adapter.getCount());
        // Once rows are in, the empty text view is hidden.
        assertEquals(View.GONE, detailView.entryView.getVisibility());
        assertEquals("42", BackendServer.requests().get(0).param("iid"));
        // The first call asks for page 1 of goods 42.
        assertEquals("1", BackendServer.requests().get(0).param("page_no"));

        // Calling again with the same id asks for the next page and appends, so the count grows
        // from 3 to 6.
        adapter.loadEvaluations("42");
        await(adapter, 6);
        assertEquals("2", BackendServer.requests().get(1).param("page_no"));
        assertEquals(6, adapter.getCount());
    }
}
