/*
 * Parses an ad response with Gson, picks the second group and passes its items through an Intent
 * that is written to a Parcel and read back. The test checks that both ads survive the round trip
 * in order, as they do when sent to the guide page.
 */
package com.dalrador.homepage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdModelTest {

    @Test
    public void theGuideAdsSurviveTheTripToTheGuidePage() {
        // The first group is a different group_code, so reading index 1 shows that groups keep
        // their JSON order.
        AdModel model = new Gson().fromJson("{\"rsp\":\"succ\",\"data\":["
                + "{\"group_code\":\"group_other\",\"items\":[{\"ad_img\":\"x.jpg\"}]},"
                + "{\"group_code\":\"group_san_ju_ad_list\",\"items\":[{\"ad_img\":\"a.jpg\"},{\"ad_img\":\"b.jpg\"}]}]}",
                AdModel.class);
        assertEquals("succ", model.getRsp());
        AdModel.DataEntity group = model.getData().get(1);
        assertEquals("group_san_ju_ad_list", group.getGroup_code());

        // The items are copied into an ArrayList because putParcelableArrayListExtra only accepts
        // an ArrayList.
        Intent intent = new Intent().putParcelableArrayListExtra("adList", new ArrayList<AdModel.AddInfo>(group.getItems()));
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The Parcel must be rewound to position 0 after writing, or createFromParcel would read
        // from the end.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader the extras bundle could not find the AddInfo type when it
        // unparcels the list.
        received.setExtrasClassLoader(AdModel.AddInfo.class.getClassLoader());
        ArrayList<AdModel.AddInfo> ads = received.getParcelableArrayListExtra("adList");
        assertEquals(2, ads.size());
        // Index 1 holding b.jpg shows the list order was kept, not just its size.
        assertEquals("b.jpg", ads.get(1).ad_img);
    }
}
