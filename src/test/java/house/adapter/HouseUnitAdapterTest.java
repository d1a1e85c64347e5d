/*
 * Checks that a HouseUnitAdapter view holder, once rebound to another house unit, shows only that
 * unit's markers. The building is parsed from inline JSON with Gson, and one holder is made for a
 * plain FrameLayout parent. The holder is bound to unit 0, its second floor button is tapped, and
 * then it is rebound to unit 1. The holder's marker layout is inspected afterwards.
 */
package house.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalsavik.bean.getYangfangBuildingInfo30.QueryYangFangBuildInfoResponse;
import com.jalvador.westore.AgentApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class)
public class HouseUnitAdapterTest {

    @Test
    public void aRecycledHolderShowsOnlyTheNewUnitsMarkers() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        // The first unit has two floors: floor 1 holds two house types and floor 2 holds one. The
        // second unit has one floor with a single type whose icon text is H3.
        QueryYangFangBuildInfoResponse building = new Gson().fromJson("{\"listHouseUnit\":["
                + "{\"houseUnitName\":\"一单元\",\"listLouCeng\":["
                + "{\"louCengName\":\"1\",\"listhouseType\":[{\"houseTypeName\":\"H1-三室两厅\",\"coordinateX\":\"0.25\",\"coordinateY\":\"0.4\",\"iconText\":\"H1\"},"
                + "{\"houseTypeName\":\"H2-两室两厅\",\"coordinateX\":\"0.65\",\"coordinateY\":\"0.4\",\"iconText\":\"H2\"}]},"
                + "{\"louCengName\":\"2\",\"listhouseType\":[{\"houseTypeName\":\"H1-三室两厅\",\"coordinateX\":\"0.25\",\"coordinateY\":\"0.4\",\"iconText\":\"H1\"}]}]},"
                + "{\"houseUnitName\":\"二单元\",\"listLouCeng\":["
                + "{\"louCengName\":\"1\",\"listhouseType\":[{\"houseTypeName\":\"H3-一室一厅\",\"coordinateX\":\"0.45\",\"coordinateY\":\"0.5\",\"iconText\":\"H3\"}]}]}]}",
                QueryYangFangBuildInfoResponse.class);
        HouseUnitAdapter adapter = new HouseUnitAdapter(activity, building.listHouseUnit);

        // Only one holder is created, so the second bind reuses the views that the first bind and
        // the floor tap already filled.
        HouseUnitAdapter.HouseUnitViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        // floor 2 of the first unit, then the holder is recycled for the second unit
        holder.floorGroup.getChildAt(1).performClick();
        adapter.onBindViewHolder(holder, 1);

        FrameLayout markers = holder.markerLayout;
        // The count must be exactly 2: the house-type image at index 0 and one marker for H3. A
        // marker left over from the first unit's floors would raise the count.
        assertEquals(2, markers.getChildCount());
        assertSame(holder.houseTypeImage, markers.getChildAt(0));
        assertEquals("H3", ((TextView) markers.getChildAt(1)).getText().toString());
    }
}
