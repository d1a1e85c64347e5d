/*
 * Hosts the invoice editor in DoActivity, gives it the checkout's tax data as a JSON string extra,
 * fills in a personal invoice and reads back the JSON the page returns as the activity result. The
 * fragment is swapped in with replaceFragment and the looper idled before any view lookup, since
 * its views exist only once the transaction has committed.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jalvador.westore.DoActivity;
import com.zjsjtz.ecstore.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The invoice page hands the chosen invoice back to the order page. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceEditorFragmentTest {

    @Test
    public void aPersonalInvoiceCarriesItsTitleAndThePersonalRate() throws Exception {
        // tax_list holds three rates in order; the 0.06 expected back is the second of them, and
        // the expected detail 商品清单 is one of the tax_content keys.
        String data = "{\"data\":{\"tax_content\":{\"商品清单\":\"商品清单\",\"电器\":\"电器\",\"办公用品\":\"办公用品\","
                + "\"其它\":\"其它\"},\"tax_list\":[{\"tax_ratio\":\"0\"},{\"tax_ratio\":\"0.06\"},{\"tax_ratio\":\"0.17\"}]}}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoActivity.class)
                .putExtra("com.jalvador.westore.EXTRA_DATA", data);
        DoActivity activity = Robolectric.buildActivity(DoActivity.class, intent).setup().get();
        InvoiceEditorFragment page = new InvoiceEditorFragment();
        activity.replaceFragment(page);
        shadowOf(Looper.getMainLooper()).idle();

        // invoice_rl2 is the row whose choice comes back as type_name 个人.
        page.findViewById(R.id.invoice_rl2).performClick();
        ((EditText) page.findViewById(R.id.invoice_title)).setText("张三");
        page.findViewById(R.id.invoice_submit).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // The page sets RESULT_OK and returns the invoice as a JSON string under the same
        // EXTRA_DATA key that brought the tax data in.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        JSONObject invoice = new JSONObject(shadow.getResultIntent().getStringExtra("com.jalvador.westore.EXTRA_DATA"));
        assertEquals("张三", invoice.optString("dt_name"));
        assertEquals("个人", invoice.optString("type_name"));
        assertEquals("0.06", invoice.optString("tax_ratio"));
        assertEquals("商品清单", invoice.optString("detail"));
    }
}
