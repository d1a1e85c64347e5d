/*
 * Acts as the launch screen: it asks for consent on first use, starts the startup requests and
 * then decides which screen follows. On first use a dialog must be accepted before loadLaunchData
 * runs and the SDKs are set up; on later launches loadLaunchData runs straight from onCreate. The
 * response callbacks share adFetched, navigationPending, adList and config with openNextScreen,
 * and the ad list reply ends any wait for navigation. VersionCheckTask watches activity lifecycle
 * callbacks so that an update prompt can appear on a later screen after this one has finished.
 */
package com.dalrador.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import analytics.AnalyticsHelper;
import app.base.ResponseChecker;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util.PrefsStore;
import app.home.Logger;
import app.home.SpanTextBuilder;
import app.home.TaskExecutor;
import app.home.UpdateDialog;
import app.widget.CustomDialog;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.DoActivity;
import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.jalvador.westore.activity.PrivacyActivity;
import com.dalrador.homepage.AdModel;
import com.dalrador.homepage.MyConifg;
import com.zjsjtz.ecstore.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DalraDorMainActivity extends DoActivity implements View.OnClickListener {

    /**
     * Filled by ConfigTask and read by openNextScreen, so the ad-page choice there depends on
     * whether the config reply arrived first.
     */
    private MyConifg config;
    /**
     * Set to true by every AdListTask reply, including a reply that fails to parse, and cleared by
     * openNextScreen and by the failure fallback.
     */
    private boolean adFetched = false;
    /**
     * True while the screen wants to move on but no ad list reply has arrived yet; the next
     * AdListTask reply then navigates.
     */
    private boolean navigationPending = false;

    /**
     * Holds the items of the group "group_san_ju_ad_list"; if it is non-empty, openNextScreen
     * sends it to GuideActivity under the key "adList".
     */
    private ArrayList<AdModel.AddInfo> adList = new ArrayList<>();

    /**
     * Runs only after consent has been given, either from the dialog's agree button or directly
     * when the stored flag is already false.
     */
    private void loadLaunchData() {
        new RequestTask().execute(new NodeListTask());
        Intent intent = getIntent();
        String notifKey = intent.getStringExtra(ResponseChecker.EXTRA_NOTIFY_TYPE);
        // The id defaults to 0 when the intent carries no such extra.
        int msgId = intent.getIntExtra(ResponseChecker.EXTRA_NOTIFY_ID, 0);
        // A launch from a notification of either type skips the ad logic and passes both extras on
        // to the main tab screen; finish() removes this screen so Back does not return to it.
        if (TextUtils.equals("notific_type", notifKey) || TextUtils.equals("notific_empty_type", notifKey)) {
            Intent jump = new Intent(DalraDorMainActivity.this, MainTabFragmentActivity.class);
            jump.putExtra(ResponseChecker.EXTRA_NOTIFY_TYPE, notifKey);
            jump.putExtra(ResponseChecker.EXTRA_NOTIFY_ID, msgId);
            startActivity(jump);
            finish();
        }
        else if (adFetched) {
            openNextScreen();
        } else {
            // The loading view stays until AdListTask's reply calls dismissLoading.
            showCancelableLoading();
            navigationPending = true;
            TaskExecutor.execute(new RequestTask(), new AdListTask());
        }
        // These requests run whichever branch was taken above.
        TaskExecutor.execute(new RequestTask(), new AdListTask());
        TaskExecutor.execute(new RequestTask(), new ConfigTask());
        // Constructing the task registers its lifecycle callbacks before the request is sent.
        TaskExecutor.execute(new RequestTask(), new VersionCheckTask());
    }

    /**
     * 第一次使用
     */
    private void showFirstUserDialog() {
        // A missing "firstUser" key reads as true, so a fresh install shows the dialog.
        final SharedPreferences sp = this.getSharedPreferences("zjsj", Context.MODE_PRIVATE);
        boolean mFirstUser = sp.getBoolean("firstUser", true);
        if (mFirstUser) {
            final CustomDialog dialog = new CustomDialog(this);
            View contentView = getLayoutInflater().inflate(R.layout.dialog_first_user_hint, null);
            contentView.findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //在用户同意之后我们在初始化
                    loadLaunchData();
                    // Once this is false, later launches take the else branch and load at once.
                    sp.edit().putBoolean("firstUser", false).apply();
                    dialog.dismiss2();
                    // 初始化分享
                    ShareSDK.initSDK(AgentApplication.getInstance(), getString(R.string.share_sdk));
                    // 友盟统计
                    AnalyticsHelper.setLogEnabled(false);
                    AnalyticsHelper.initUmeng(AgentApplication.getInstance(), AnalyticsHelper.UmengMode.E_UM_NORMAL);
                    AnalyticsHelper.setCrashEnabled(false);
                    //极光推送
                    JPushInterface.setDebugMode(false);
                    JPushInterface.init(AgentApplication.getInstance());
                }
            });
            contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag stays true after refusing, so the dialog appears again on the next
                    // launch.
                    dialog.dismiss2();
                    System.exit(0);
                }
            });

            TextView contentTextView = (TextView) contentView.findViewById(R.id.content);
            // Two clickable spans are built: the first opens AgentActivity with code 328 and the
            // extras title and article_id "60", and the second opens PrivacyActivity.
            SpanTextBuilder.getInstance(this).append("感谢使用示例商城，我们依据最新的法律法规要求，更新了")
                    .appendClickable("《示例集团生态网络服务协议》", R.color.goods_detail_title_textcolor, new SpanTextBuilder.SimpleClickListener() {
                        @Override
                        public void onClick2() {
                            DalraDorMainActivity.this.startActivity(AgentActivity.createIntent(DalraDorMainActivity.this, 328).putExtra("title", "示例集团生态网络服务协议").putExtra("article_id", "60"));
                        }
                    }).append("和").appendClickable("《隐私政策》", R.color.goods_detail_title_textcolor, new SpanTextBuilder.SimpleClickListener() {
                @Override
                public void onClick2() {
                    DalraDorMainActivity.this.startActivity(new Intent(DalraDorMainActivity.this, PrivacyActivity.class));
                }
            }).append("了特像您推送本提示，请仔细阅读并充分理解相关条款。\n" +
                    "点击\"同意\"即代表您已充分阅读、理解并接受全部内容。如果您对内容有任何问题请联系客服人员j进行咨询，谢谢。").applyTo(contentTextView);

            dialog.setCustomView(contentView);
            // Back and outside touches are both disabled, so the dialog closes only through the
            // agree or cancel button.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            loadLaunchData();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Read before the dialog so that ConfigTask and openNextScreen have a config object to
        // write and read.
        config = AgentApplication.configFrom(this);
        showFirstUserDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is not passed to setIntent, so getIntent in loadLaunchData still returns
        // the intent that created this screen.
        super.onNewIntent(intent);
    }


    /**
     * Both flags are cleared first, so a later ad list reply finds navigationPending false and
     * does not navigate again. With an empty adList, guangGaoUrl non-empty and guuangGaoTime 3,
     * the ad page (code 408) opens; with guuangGaoTime 0 or an empty URL, the main tab opens
     * instead.
     */
    private void openNextScreen() {
        adFetched = false;
        navigationPending = false;
        if (adList.size() > 0) {
            Intent it = new Intent(this.getApplicationContext(), GuideActivity.class);
            //传输图片集合
            Bundle mBundle = new Bundle();

            mBundle.putParcelableArrayList("adList", adList);
            it.putExtras(mBundle);
            startActivity(it);
            finish();
        } else {
            if (!TextUtils.isEmpty(config.guangGaoUrl) && config.guuangGaoTime > 0) {
                // Unlike the other two branches, this one does not finish this screen.
                startActivity(AgentActivity.createIntent(this, 408));
            } else {
                startActivity(new Intent(DalraDorMainActivity.this, MainTabFragmentActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both application-wide collections are cleared every time this screen is destroyed.
        AgentApplication.activityStack.clear();
        AgentApplication.recentIds.clear();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This id sets debugMode to false and then follows the same wait-for-ads logic as
            // loadLaunchData.
            case R.id.iv_city_foods:
                AgentApplication.debugMode = false;
                if (adFetched) {
                    openNextScreen();
                } else {
                    showCancelableLoading();
                    navigationPending = true;
                    TaskExecutor.execute(new RequestTask(), new AdListTask());
                }
                break;

            case R.id.iv_city_star:
                // This id sets debugMode to true and opens AgentActivity with code 35 without
                // waiting for ads.
                AgentApplication.debugMode = true;
                startActivity(AgentActivity.createIntent(DalraDorMainActivity.this, 35));
                finish();

                break;
        }
    }

    /**
     * This splash goes on by itself, so a newer version is offered on the first other screen in
     * front, when the answer comes or, if none is open yet, when the next one opens.
     */
    public class VersionCheckTask implements RequestListener, Application.ActivityLifecycleCallbacks {

        /**
         * The most recently resumed activity other than this one; it is null until one resumes.
         */
        private Activity front;
        /**
         * The reply's data object, stored only when the server version is newer than the installed
         * one.
         */
        private JSONObject update;

        private VersionCheckTask() {
            getApplication().registerActivityLifecycleCallbacks(this);
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("mobileapi.app.version").addParam("app", "android");
        }

        @Override
        public void task_response(String data) {
            JSONObject json = null;
            try {
                json = new JSONObject(data);
                JSONObject jsonData = json.optJSONObject("data");
                if (jsonData == null)
                    return;

                // 兼容两种类型。
                int versionCode = jsonData.optString("versionCode").contains(".") ? jsonData.optInt("versionName") : jsonData.optInt("versionCode");
                if (versionCode == 0)
                    return;
                int oldversionCode = TaskExecutor.getVersionCode(DalraDorMainActivity.this);
                Logger.instance.trace("oldversionCode:" + oldversionCode + "  " + "versionCode:" + versionCode);
                // For example, server 12 against installed 11 stores the update, while 11 against
                // 11 leaves update null.
                if (versionCode > oldversionCode) {
                    update = jsonData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early returns and exceptions, so the callbacks
                // are always either unregistered or left waiting.
                showUpdate();
            }
        }

        private void showUpdate() {
            // An update with no live front activity keeps the callbacks registered and waits for
            // onActivityResumed; without an update, the code falls through and unregisters at
            // once.
            if (update != null && (front == null || front.isFinishing())) {
                return;
            }
            getApplication().unregisterActivityLifecycleCallbacks(this);
            if (update != null) {
                // The dialog receives downloadUrl, mustUpdate and updateInfo; missing keys become
                // "" or false through opt* defaults.
                new UpdateDialog(front).show(update.optString("downloadUrl"), update.optBoolean("mustUpdate"), update.optString("updateInfo"));
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // This screen is skipped so the prompt appears on the following screen. Resumes before
            // the reply only record front.
            if (activity != DalraDorMainActivity.this) {
                front = activity;
                if (update != null) {
                    showUpdate();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public class AdListTask implements RequestListener {

        private AdListTask() {
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("mobileapi.indexad.get_all_list");
        }

        @Override
        public void task_response(String data) {
            // Set before parsing, so a failed parse still counts as fetched and the catch block
            // can run the fallback.
            adFetched = true;
            Gson gson = new Gson();
            try {
                AdModel adModel = gson.fromJson(data, AdModel.class);
                // Only a "succ" reply changes adList; the first group with the matching code
                // replaces the list and the loop stops.
                if (TextUtils.equals(adModel.getRsp(), "succ")) {
                    for (AdModel.DataEntity adContent : adModel.getData()) {
                        if (TextUtils.equals(adContent.getGroup_code(), "group_san_ju_ad_list")) {
                            adList.clear();
                            adList.addAll(adContent.getItems());
                            break;
                        }
                    }
                }

                // adFetched is set on entry, so the first response carries out a pending
                // navigation; openNextScreen clears both flags, so a later response from the
                // second queued task does not navigate again.
                if (adFetched && navigationPending) {
                    openNextScreen();
                }
            } catch (Exception e) {
                e.printStackTrace();

                // A parse failure during a wait falls back to the main tab, clearing the flags as
                // openNextScreen would.
                if (adFetched && navigationPending) {
                    adFetched = false;
                    navigationPending = false;
                    startActivity(new Intent(DalraDorMainActivity.this, MainTabFragmentActivity.class));
                    finish();
                }
            }

            // Called on every reply, even when no loading view was shown.
            dismissLoading();
        }
    }


    public class ConfigTask implements RequestListener {

        private ConfigTask() {
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("cscec3b.config.get");
        }

        @Override
        public void task_response(String data) {
            JSONObject json = null;
            try {
                json = new JSONObject(data);
                // Fields are written only when checkResponse passes; missing keys give "" for
                // strings, 0 for ints and false for booleans, and a timeout of 0 disables the ad
                // page in openNextScreen.
                if (ResponseChecker.checkResponse(DalraDorMainActivity.this, json)) {
                    JSONObject datas = json.optJSONObject("data");
                    config.limitPrice = datas.optString("cscec3b.order.price.limit");
                    config.memberPrice = datas.optString("cscec3b.member.price");
                    config.customServiceUrl = datas.optString("cscec3b.custom.service.url");
                    config.customServicePhone = datas.optString("cscec3b.custom.service.call");
                    config.guangGaoUrl = datas.optString("cscec3b.ad.banner");
                    config.showStore = datas.optInt("site.show_storage");
                    config.guuangGaoTime = datas.optInt("cscec3b.ad.timeout");
                    config.isShowStore = datas.optBoolean("gallery.display.store_status");
                    config.shengTaiCardCharge = datas.optString("cscec3b.card.active.recharge");// 生态卡充值地址
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class NodeListTask implements RequestListener {

        private NodeListTask() {
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("mobileapi.indexad.get_newscenter");
        }

        @Override
        public void task_response(String data) {
            try {
                JSONObject json = new JSONObject(data);
                // The application context is passed here, unlike ConfigTask, which passes the
                // activity.
                if (ResponseChecker.checkResponse(DalraDorMainActivity.this.getApplication(), json)) {
                    JSONObject jsonObject = json.getJSONObject("data");
                    if (jsonObject != null) {
                        // getJSONArray throws JSONException when node_list is missing, and the
                        // catch below handles it.
                        JSONArray jsonArray = jsonObject.getJSONArray("node_list");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);// 对象
                                String nodeName = jo.optString("node_name");
                                // The node_id for each of the two matched names is stored under
                                // its own PrefsStore key; a later entry with the same name
                                // overwrites an earlier one.
                                if (TextUtils.equals("发现", nodeName)) {
                                    PrefsStore.getInstance().putString(PrefsStore.FAXIAN_KEY, jo.optString("node_id"));
                                } else if (TextUtils.equals("平台快讯", nodeName)) {
                                    PrefsStore.getInstance().putString(PrefsStore.KUAIXUN_KEY, jo.optString("node_id"));
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
