/*
 * Walks from points cart 531 through its 结算 button to order page 528 against a local BackendServer
 * and checks two requests the order page sends: the payment sent after the pay password dialog,
 * and the totals request sent once an invoice comes back. Both tests set the limitPrice field of
 * the shared MyConifg instance to "0", and the first also sets hasPayPassword on the application's
 * request manager; tearDown resets limitPrice and clears the server data property so later tests
 * see neither. The h2000dp qualifier gives every test here a screen 2000 dp tall.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dalrador.homepage.MyConifg;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** The points order page 528, reached from the points cart 531, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class JiFenConfirmOrderFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty("ecstore.server.data");
        MyConifg.getInstance().limitPrice = null;
    }

    @Test
    public void payPasswordPaysTheBalancePartThenAlipayAnswersUnpaid() throws Exception {
        // The stand-in's answers, but the balance part goes on to the Alipay part, as a combined payment does.
        AppRun.startBackendAnswering(tmp.newFolder(), "mobileapi.paycenter.dopayment",
                "{\"rsp\":\"succ\",\"res\":\"\",\"data\":{\"pay_app_id\":\"malipay\"}}");
        Application app = RuntimeEnvironment.getApplication();
        // The singleton outlives the test, which is why tearDown sets this field back to null.
        MyConifg.getInstance().limitPrice = "0";
        // With hasPayPassword set, submitting the order leads to the pay password dialog used
        // below.
        AgentApplication.requestManagerOf(app).hasPayPassword = true;
        Activity cart = AppRun.follow(AgentActivity.newIntent(app, 531), new ArrayList<String>());
        AppRun.click(cart, "结算");
        // 结算 starts the order page; following the intent it started opens the page with the extras
        // the cart gave it.
        Activity page = AppRun.follow(shadowOf(app).getNextStartedActivity(), new ArrayList<String>());
        // the balance 120.50 is below the 163 due: 支付宝 goes beside 余额支付
        AppRun.click(page, "支付宝");
        AppRun.click(page, "提交订单");
        // 120.50 is the balance part of the payment; the other 42.50 of the 163 due (163 − 120.50)
        // goes to 支付宝.
        assertTrue(AppRun.visibleTexts(page).contains("￥120.50"));

        // Confirming before any password is typed is turned down with a toast.
        AppRun.click(page, "确定");
        assertEquals("支付密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_password_et)).setText("123456");
        AppRun.click(page, "确定");
        // Up to 50 settles, stopping as soon as a view showing 支付失败 exists, since the payment
        // answer arrives asynchronously.
        for (int i = 0; i < 50 && AppRun.find(page.getWindow().getDecorView(), "支付失败") == null; i++) {
            AppRun.settle();
        }
        assertTrue(AppRun.visibleTexts(page).contains("支付失败"));
        List<BackendServer.Request> requests = BackendServer.requests();
        BackendServer.Request pay = requests.get(requests.size() - 1);
        assertEquals("mobileapi.paycenter.dopayment", pay.apiMethod);
        assertEquals("123456", pay.param("pay_password"));
        // The balance part goes out as 120.5, the plain number of the ￥120.50 shown.
        assertEquals("120.5", pay.param("payment_cur_money"));
        assertEquals("malipay", pay.param("other_online_pay_app_id"));
    }

    @Test
    public void totalsAfterAnInvoiceCarryItsFields() throws Exception {
        // The stand-in's answers, with the checkout asking for an invoice row.
        File data = tmp.newFolder();
        // Copies the whole data directory into the temporary folder so only this copy's checkout
        // answer changes and the files under stubs stay as they are.
        FileUtils.copyDirectory(new File("stubs/server/data"), data);
        File checkout = new File(data, "mobileapi.cart.checkout.json");
        // A plain text replace: the file must contain exactly "trigger_tax":false with no spaces,
        // or nothing changes and no invoice row appears.
        FileUtils.writeStringToFile(checkout, FileUtils.readFileToString(checkout, "UTF-8")
                .replace("\"trigger_tax\":false", "\"trigger_tax\":true"), "UTF-8");
        // Set before the server starts, and cleared in tearDown so later tests use the usual data.
        System.setProperty("ecstore.server.data", data.getPath());
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        MyConifg.getInstance().limitPrice = "0";
        Activity cart = AppRun.follow(AgentActivity.newIntent(app, 531), new ArrayList<String>());
        AppRun.click(cart, "结算");
        Activity page = AppRun.follow(shadowOf(app).getNextStartedActivity(), new ArrayList<String>());
        AppRun.click(page, "发票信息");
        // The 发票信息 row starts the invoice page for a result; its intent is kept so the answer
        // below goes to that request.
        Intent invoice = shadowOf(page).getNextStartedActivityForResult().intent;
        // the totals request is built at once, where the page's own thread ordering matters
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With the executor set to Runnable::run, each AsyncTask started while the result is
        // handled runs at once on this thread.
        shadowOf(page).receiveResult(invoice, Activity.RESULT_OK, new Intent().putExtra("com.jalvador.westore.EXTRA_DATA",
                "{\"type\":\"1\",\"type_name\":\"普通发票\",\"dt_name\":\"示例公司\",\"detail\":\"明细\"}"));
        // Restores the default executor for later tasks; settle then lets the totals request
        // finish.
        ShadowPausedAsyncTask.overrideExecutor(null);
        AppRun.settle();
        List<BackendServer.Request> requests = BackendServer.requests();
        BackendServer.Request total = requests.get(requests.size() - 1);
        assertEquals("mobileapi.cart.total", total.apiMethod);
        assertEquals("true", total.param("payment[is_tax]"));
        // The invoice's dt_name comes back as payment[tax_company].
        assertEquals("示例公司", total.param("payment[tax_company]"));
    }
}
