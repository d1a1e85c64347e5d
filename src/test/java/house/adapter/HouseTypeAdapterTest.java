/*
 * Builds a HouseTypeAdapter over two house types parsed with Gson, creates one view holder, binds
 * it to position 1 and clicks its item view. The test checks that the click listener is given that
 * position exactly once.
 */
package house.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.jalsavik.bean.buyhouseonline.HouseInfo;
import com.jalsavik.bean.querySingleBuildingCanSellHouse7.HouseTypeInfoNewBean;
import com.jalvador.westore.AgentApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric runs with AgentApplication as the application for the adapter under test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class)
public class HouseTypeAdapterTest {

    @Test
    public void tappingAHouseTypeRowReportsItsPosition() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        HouseTypeInfoNewBean[] types = new Gson().fromJson(
                "[{\"houseTypeName\":\"H1-三室两厅\",\"houseTypeArea\":\"120\"},{\"houseTypeName\":\"H2-两室两厅\",\"houseTypeArea\":\"89\"}]",
                HouseTypeInfoNewBean[].class);
        HouseTypeAdapter adapter = new HouseTypeAdapter(activity, Arrays.asList(types));
        // Collects each position reported by the listener, so a missing or repeated call changes
        // the list.
        final List<Integer> taps = new ArrayList<Integer>();
        adapter.setListener(new HouseTypeAdapter.OnHouseTypeClickListener() {
            @Override
            public void onHouseTypeClick(View view, HouseInfo houseInfo, int position) {
                taps.add(position);
            }
        });

        // The holder is created for view type 0 under a FrameLayout parent, as a RecyclerView
        // would do.
        HouseTypeViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Binding the holder to position 1 is what the click must report, rather than the order in
        // which holders were made.
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();

        // A list of exactly [1] means one callback, carrying the bound position.
        assertEquals(Arrays.asList(1), taps);
    }
}
