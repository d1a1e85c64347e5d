/*
 * Builds BannerAdapter views for two banners, one with a news id and one with an empty one. The
 * view for the first banner is reused as convertView for the second. The test checks that a click
 * on the reused view starts no activity.
 */
package house.adapter;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.jalsavik.bean.buyhouseonline.BannerInfo;
import com.jalvador.westore.AgentApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Robolectric runs with AgentApplication as the application, so the adapter gets that application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class)
public class BannerAdapterTest {

    @Test
    public void aRecycledBannerWithoutNewsOpensNoPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout parent = new FrameLayout(activity);
        // Banner 1 has newsId 501 and banner 3 has an empty newsId; neither has a bannerUrl.
        BannerInfo[] banners = new Gson().fromJson(
                "[{\"bannerId\":\"1\",\"bannerUrl\":\"\",\"newsId\":\"501\"},{\"bannerId\":\"3\",\"bannerUrl\":\"\",\"newsId\":\"\"}]",
                BannerInfo[].class);
        BannerAdapter adapter = new BannerAdapter(activity, Arrays.asList(banners));

        // Passing the view made for position 0 as convertView shows whether binding position 1
        // drops the first banner's target.
        View view = adapter.getView(1, adapter.getView(0, null, parent), parent);
        view.performClick();

        // null means the click started no activity, so the reused view did not open the first
        // banner's news.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
