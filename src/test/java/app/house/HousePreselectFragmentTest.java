/*
 * Opens page 113 in main-page mode with one house parsed by Gson, taps its select icon twice, and
 * collects the type parameter of each set_myselect request that BackendServer received. The
 * expected "[0, 1]" means the first tap sent a choose and the second sent a cancel. tearDown stops
 * the server and clears the static estate.
 */
package app.house;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.jalsavik.bean.getloupanlist37.LouPan;
import com.jalsavik.bean.queryAllMyPrepareHouse11.HouseInfoBean;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** Room-number selection (113) from the main page against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HousePreselectFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        AgentApplication.currentLouPan = null;
    }

    @Test
    public void tappingAHouseAgainAfterItIsChosenCancelsIt() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        AgentApplication.currentLouPan = new LouPan();
        AgentApplication.currentLouPan.loupanId = "1";
        // not chosen yet ("1"): the first tap chooses it, and the stand-in answers chosen ("0")
        HouseInfoBean house = new Gson().fromJson("{\"dongId\":\"1101\",\"houseInfoId\":\"5002\",\"houseInfoName\":\"102\","
                + "\"houseDong\":\"A1#楼\",\"houseUnit\":\"一单元\",\"houseFrom\":\"1\",\"houseCollectState\":\"1\","
                + "\"housePretNum\":\"2\",\"saleState\":\"0\",\"housetypeInfo\":{\"houseTypeId\":\"22\","
                + "\"houseTypeModel\":\"H2\",\"houseTypeArea\":\"89\",\"houseTypeName\":\"两室两厅-H2\","
                + "\"listHouseTypeImageUrl\":[\"\"]}}", HouseInfoBean.class);
        ArrayList<HouseInfoBean> houses = new ArrayList<HouseInfoBean>();
        houses.add(house);
        // putParcelableArrayListExtra takes an ArrayList of Parcelable, so the houses list travels
        // to the page as a parcel, together with the is_from_main_page flag.
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 113)
                .putExtra("is_from_main_page", true)
                .putParcelableArrayListExtra("houseinfo_list", houses), new ArrayList<String>());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.house_prepare_select_recyclerview);

        View icon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_select);
        icon.performClick();
        AppRun.settle();
        // Looks the holder up again after settling, because the first reply may rebind or replace
        // the row and leave the earlier view detached.
        icon = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_select);
        icon.performClick();
        AppRun.settle();

        List<String> types = new ArrayList<String>();
        // Skips every other request the page makes. The values keep the order of requests(), so
        // the assertion also checks which type came first.
        for (BackendServer.Request request : BackendServer.requests()) {
            if ("hsmisapi.preselection.set_myselect".equals(request.apiMethod)) {
                types.add(request.param("type"));
            }
        }
        // List.toString of the two values "0" and "1" gives "[0, 1]". Two chooses or a single
        // request would fail.
        assertEquals("[0, 1]", types.toString());
    }
}
