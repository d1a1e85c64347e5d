/*
 * Checks that the horizontal goods strip adapter shows one item as given. A RecyclerView is placed
 * in a bare activity, and one row is created and bound directly. The price and title views are
 * then read back.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class)
public class SlidingGoodsAdapterTest {

    @Test
    public void aWholeNumberSalePriceIsShown() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        // A horizontal linear layout manager is set before the view becomes the activity's
        // content.
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity.setContentView(list);
        ArrayList<JSONObject> items = new ArrayList<JSONObject>();
        items.add(new JSONObject("{\"goods_id\":\"101\",\"good_title\":\"有机大米 5kg\",\"sale_price\":\"59\",\"cost_price\":\"65.00\"}"));
        SlidingGoodsAdapter adapter = new SlidingGoodsAdapter(activity, items, 1.0, "0,0,0,0,0");

        // createViewHolder and bindViewHolder are the adapter's public entry points that call its
        // create and bind hooks, so the row is built without waiting for a layout pass.
        SlidingGoodsAdapter.SlidingGoodsHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);

        // A sale price of "59" with no decimals must appear unchanged, not written with two places
        // like the cost price "65.00".
        assertEquals("59", holder.salePrice.getText().toString());
        assertEquals("有机大米 5kg", ((TextView) holder.itemView.findViewById(R.id.goods_gallery_item_text)).getText().toString());
    }
}
