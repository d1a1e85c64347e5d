/*
 * Has the BackendServer answer the bidding-house method with 30 rows, then opens page 39 for
 * estate "1" and scrolls the RecyclerView to row 20. After the 4-second refresh, the first visible
 * position must be unchanged. tearDown stops the server and clears the data property and the
 * static current estate, so later tests start without them.
 */
package app.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalsavik.bean.getloupanlist37.LouPan;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import run.AppRun;
import server.BackendServer;

/** My bids (39), refreshed every 4 s, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BiddingHouseFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty("ecstore.server.data");
        AgentApplication.currentLouPan = null;
    }

    @Test
    public void aRefreshKeepsTheListWhereTheUserScrolled() throws Exception {
        StringBuilder houses = new StringBuilder();
        // Joins 30 JSON objects with commas, with ids 5001 to 5030 and names "1" to "30". That
        // gives a row 20 for the list to scroll to.
        for (int i = 1; i <= 30; i++) {
            houses.append(i > 1 ? "," : "").append("{\"houseInfoId\":\"").append(5000 + i)
                    .append("\",\"houseInfoName\":\"").append(i).append("\",\"houseArea\":\"100\","
                            + "\"houseCurrentTotalPrice\":\"1500000\",\"isLead\":\"1\",\"isSold\":\"1\"}");
        }
        AppRun.startBackendAnswering(tmp.newFolder(), "hsmis.biddinghouse", "{\"rsp\":\"succ\",\"res\":\"\","
                + "\"data\":{\"responseCode\":\"0\",\"listJingJiaHouseBean\":[" + houses + "]}}");
        // The estate is set on the static field before the activity starts, and tearDown resets it
        // to null.
        AgentApplication.currentLouPan = new LouPan();
        AgentApplication.currentLouPan.loupanId = "1";
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 39),
                new ArrayList<String>());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.house_my_jingjia_recyclerview);
        list.scrollToPosition(20);
        AppRun.settle();
        // Read after settling, so the reference position is the one reached by the scroll, not the
        // position before it.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();

        // Moves the main looper clock forward by 4 seconds so the timed refresh comes due, and the
        // settle below lets its reload finish before the position is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppRun.settle();
        assertEquals(first, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
