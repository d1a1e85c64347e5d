/*
 * Checks the countdown and price lines of the auction list rows under Robolectric with
 * AgentApplication. Two auctions are parsed with Gson and handed to the adapter along with a
 * server time. The test reads each row's two-part timer, then advances the main looper to watch
 * the running row tick.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrador.bean.AuctionModel;
import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class)
public class AuctionListAdapterTest {

    private static AuctionModel auction(String json) {
        return new Gson().fromJson(json, AuctionModel.class);
    }

    /**
     * The timer holds a label text followed by a time text, and joined with a space they read like
     * 距结束 01:01:01.
     */
    private static String countdown(View row) {
        LinearLayout timer = (LinearLayout) row.findViewById(R.id.auction_good_time_tv);
        return ((TextView) timer.getChildAt(0)).getText() + " " + ((TextView) timer.getChildAt(1)).getText();
    }

    @Test
    public void rowsCountDownFromTheServerTimeToStartOrEnd() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        AuctionListAdapter adapter = new AuctionListAdapter(activity);
        // The JSON times are in seconds and the server time is passed in milliseconds. The first
        // row ends in 1003661 − 1000000 = 3661 s, which is 01:01:01. The second starts in 1091000
        // − 1000000 = 91000 s, which is 1 day and 4600 s, or 1天 01:16:40.
        long now = 1000000L;
        adapter.updateAuctions(Arrays.asList(
                auction("{\"status\":\"active\",\"start_time\":\"999000\",\"end_time\":\"1003661\",\"max_bid\":\"12.50\",\"title\":\"Tea\"}"),
                auction("{\"status\":\"active\",\"start_time\":\"1091000\",\"end_time\":\"1099000\",\"start_price\":\"1.00\"}")),
                now * 1000);

        View running = adapter.getView(0, null, parent);
        parent.addView(running);
        assertEquals("距结束 01:01:01", countdown(running));
        // A running auction shows its max_bid as the current price.
        assertEquals("当前价：", ((TextView) running.findViewById(R.id.current_price_label_textview)).getText().toString());
        assertEquals("12.50", ((TextView) running.findViewById(R.id.current_price_textview)).getText().toString());
        View notStarted = adapter.getView(1, null, parent);
        assertEquals("距开始 1天 01:16:40", countdown(notStarted));
        // Although its status is active, a start time that is still ahead makes this a not-started
        // row, and its price line is hidden.
        assertEquals(View.GONE, notStarted.findViewById(R.id.current_price_linearlayout).getVisibility());

        // Two one-second steps give two ticks: 3661 − 2 = 3659 s, shown as 01:00:59.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("距结束 01:00:59", countdown(running));
    }
}
