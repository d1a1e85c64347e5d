/*
 * Opens page 7 for estate "1", scrolls to the second row and taps its select icon. It expects the
 * success toast, the icon drawn from select_buy, and a new adapter instance on the list, showing
 * the list was rebuilt after the choice. tearDown stops the server and clears the static estate.
 */
package app.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.jalsavik.bean.getloupanlist37.LouPan;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** Preselection (7) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HousePrepareSelectFragmentTest {

    @After
    public void tearDown() {
        BackendServer.stop();
        AgentApplication.currentLouPan = null;
    }

    @Test
    public void choosingAHouseShowsSuccessSetsTheIconAndReloadsTheList() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        AgentApplication.currentLouPan = new LouPan();
        AgentApplication.currentLouPan.loupanId = "1";
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 7),
                new ArrayList<String>());
        RecyclerView list = (RecyclerView) page.findViewById(R.id.house_prepare_select_recyclerview);
        // Kept so assertNotSame can tell whether the reload replaced the adapter.
        RecyclerView.Adapter<?> before = list.getAdapter();
        list.scrollToPosition(1);
        // Settling after the scroll lays out row 1. findViewHolderForAdapterPosition returns null
        // for a position that has no laid-out holder.
        AppRun.settle();
        // the second house is not chosen: its icon is the grey one until the choice succeeds
        ImageView icon = (ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_select);
        icon.performClick();
        AppRun.settle();

        assertEquals("预选成功", ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId reports which drawable resource the icon was set from, so the check
        // is on the resource id, not on pixels.
        assertEquals(R.drawable.select_buy, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertNotSame(before, list.getAdapter());
    }
}
