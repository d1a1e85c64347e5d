/*
 * Sends a GoodInfo carrying SKU JSON data through a Parcel as a serializable Intent extra, then
 * checks that its id and detail come back.
 */
package com.dalrador.bean;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodInfoTest {

    @Test
    public void aGoodInfoExtraWithSkuDataSurvivesParcelling() throws Exception {
        GoodInfo good = new GoodInfo();
        good.goodId = "42";
        good.detail = "detail";
        JSONObject sku = new JSONObject("{\"sku_id\":\"7\",\"price\":\"9.90\"}");
        good.json = new ArrayList<JSONObject>();
        good.json.add(sku);
        good.skus = new HashMap<String, JSONObject>();
        good.skus.put("500g", sku);
        Intent intent = new Intent().putExtra("GoodInfo", good);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        // Gives the unparcelled extras a class loader that can resolve GoodInfo.
        read.setExtrasClassLoader(GoodInfo.class.getClassLoader());
        GoodInfo back = (GoodInfo) read.getSerializableExtra("GoodInfo");
        assertEquals("42|detail", back.goodId + "|" + back.detail);
    }
}
