/*
 * Drives the personal center screen. It switches between logged-out and logged-in headers, shows
 * the user's balance, and sends taps to AgentActivity screens. The order, collection and message
 * rows require a login first. On resume while logged in, it requests member info and writes the
 * formatted advance into both balance fields. Logging out takes two requests: RemovePushIdTask
 * deletes this device's JPush registration id, and its response starts LogoutTask, which clears
 * the local session. The order row first runs BidPriceTask once per house id saved in preferences,
 * one request at a time, before opening the order screen.
 */
package app.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jalsavik.bean.membersCheckStatus22.QueryMembersCheckStatusResponse;
import com.jalsavik.bean.queryJingJIaResult16.QueryJingJIaResultResponse;
import com.jalsavik.bean.userInfo.UserInfo;
import com.jalsavik.bean.userInfo.UserInfoResp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drararia.westore.ui.CircleImageView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.base.UserSession;
import app.home.Logger;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util.ActivityLauncher;
import app.util2.GsonUtils;
import app.store.PrefsStore;
import app.util2.ToastUtils;

/**
 * 我的
 */
public class PersonalCenterFragment extends BaseFragment {
    /**
     * Holds the member info from the last MemberInfoTask reply that parsed.
     */
    private UserInfo userInfo;
    /**
     * Raw advance string from member info; formatAmount renders it with two decimals.
     */
    private String advance;
    /**
     * The queue of house ids still to be checked. It is reloaded from preferences on each
     * order-row tap, and BidPriceTask always checks and removes index 0.
     */
    private List<String> pendingHouseIds;
    /**
     * Collects ids whose bid result was not success. When the queue empties they are written back
     * to preferences, and the list is cleared after saving or on any failure.
     */
    private List<String> addedHouseIds;

    /**
     * Guards init so views are inflated and wired only once per fragment instance.
     */
    private boolean initialized;

    private View headerView;
    private View loginHeaderView;
    private View loggedHeaderView;
    private View loggedView;
    private Button logoutButton;

    private View moneyView;
    private View orderView;
    private View prePayOrderView;
    private View myCollectView;
    private View myMsgView;
    private LinearLayout prepayLayout;
    private LinearLayout intentionMoneyLayout;

    private TextView prepayMoneyText;
    private TextView weidongjieMoneyText;

    private CircleImageView avatarView;
    private LinearLayout balanceLayout;

    private boolean isLoggedIn = true;
    private UserSession app;
    private ListView listView;
    private TextView numText;
    private TextView userNameText;
    /**
     * Request code used when opening the wallet screen for a result.
     */
    private static final int REQUEST_MONEY = 0x1001;
    private QueryMembersCheckStatusResponse memberCheckStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = AgentApplication.requestManagerOf(mActivity);
        isLoggedIn = app.isLogin();
        // Created once per fragment so every BidPriceTask in a run appends to the same list.
        addedHouseIds=new ArrayList<>();

        // With no project selected, the right button opens AgentActivity code 35. Otherwise it
        // dials the current project's service number.
        mActionBar.setRightImageButton(R.drawable.bg_btn_buy_house_kefu, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AgentApplication.currentLouPan == null) {
                    startActivity(AgentActivity.newIntent(mActivity, 35));
                    return;
                }
                new ActivityLauncher().dial(mActivity, AgentApplication.currentLouPan.loupanServiveTel);
            }
        });
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup content, Bundle saved) {
        // Later calls keep the existing rootView and listeners instead of inflating a second copy.
        if (!initialized) {
            rootView = inflater.inflate(R.layout.fragment_personal_center, null);
            initview();
            setListener();
            initialized = true;
        }
    }

    private void initview() {
        // 设置标题和头部
        mActionBar.setTitle(getString(R.string.personal_center));
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);

        headerView = rootView.findViewById(R.id.account_home_headerview);
        loggedHeaderView = rootView.findViewById(R.id.account_header_view_logined_view);
        numText = (TextView) rootView.findViewById(R.id.account_header_view_num);
        userNameText = (TextView) rootView.findViewById(R.id.oder_header_view_uname);
        loginHeaderView = rootView.findViewById(R.id.account_header_view_login_view);
        // This looks up the same id as loggedHeaderView, so both fields refer to one view. Clicks
        // are set through one field and visibility through the other.
        loggedView = rootView.findViewById(R.id.account_header_view_logined_view);
        weidongjieMoneyText = (TextView) rootView.findViewById(R.id.weidongjieMoneyTextView);
        moneyView = rootView.findViewById(R.id.my_money);
        orderView = rootView.findViewById(R.id.my_order);
        prePayOrderView = rootView.findViewById(R.id.my_pre_pay_order);
        myCollectView = rootView.findViewById(R.id.my_collect);
        myMsgView = rootView.findViewById(R.id.my_msg);
        logoutButton = (Button) rootView.findViewById(R.id.accountLogoutButton);
        prepayMoneyText = (TextView) rootView.findViewById(R.id.prepay_money);
        prepayLayout = (LinearLayout) rootView.findViewById(R.id.yu_eLinearLayout);
        intentionMoneyLayout = (LinearLayout) rootView.findViewById(R.id.yixiangjinLinearLayout);
        balanceLayout = (LinearLayout) rootView.findViewById(R.id.yueButton);
        avatarView = (CircleImageView) rootView.findViewById(R.id.account_header_view_avatar);
    }

    /**
     * Each view passes the fragment itself as listener, which requires BaseFragment to implement
     * View.OnClickListener. onClick then tells the views apart by id.
     */
    private void setListener() {
        intentionMoneyLayout.setOnClickListener(this);
        headerView.setOnClickListener(this);
        moneyView.setOnClickListener(this);
        orderView.setOnClickListener(this);
        prePayOrderView.setOnClickListener(this);
        myMsgView.setOnClickListener(this);
        loggedHeaderView.setOnClickListener(this);

        // These children are found through headerView, so their ids must live inside the header
        // layout or the call returns null.
        headerView.findViewById(R.id.account_header_view_avatar).setOnClickListener(this);
        headerView.findViewById(R.id.account_header_view_edit).setOnClickListener(this);
        headerView.findViewById(R.id.account_header_view_login).setOnClickListener(this);
        headerView.findViewById(R.id.account_header_view_regist).setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        myCollectView.setOnClickListener(this);
    }

    /**
     * Reads the saved id list, stored as a JSON array string under "added_houseinfo_id_list". For
     * example, ["12","15"] yields two ids, while a missing or empty value yields a new empty list.
     * BidPriceTask later removes from the returned list, so it must be mutable.
     */
    private List<String> loadAddedHouseIds() {
        String idStr = PrefsStore.getString(mActivity, "added_houseinfo_id_list", "");
        if (!TextUtils.isEmpty(idStr)) {
            Type type = new TypeToken<List<String>>() {}.getType();
            List<String> ids = (List<String>) GsonUtils.fromJsonWithType(idStr, type);
            return ids;
        }
        return new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // The logged-in header and the edit link open the same code, 34, and both wallet entries
        // open 344.
        switch (v.getId()) {
            case R.id.account_header_view_logined_view:
                Intent profileIntent = AgentActivity.newIntent(mActivity, 34);
                startActivity(profileIntent);
                break;
            case R.id.account_header_view_regist:
                Intent registerIntent = AgentActivity.newIntent(mActivity, 263);
                startActivity(registerIntent);
                break;
            case R.id.account_header_view_edit:
                Intent editIntent = AgentActivity.newIntent(getActivity(), 34);
                startActivity(editIntent);
                break;
            case R.id.accountLogoutButton:
                // Logout starts by removing the push id. The logout request itself is sent from
                // RemovePushIdTask's response.
                TaskExecutor.execute(
                                new RequestTask(),
                                new RemovePushIdTask());
                break;
            case R.id.account_header_view_login:
                Intent loginIntent = AgentActivity.newIntent(mActivity, 262);
                startActivity(loginIntent);
                break;
            case R.id.my_money:
                // 我的钱包
                Intent intent = AgentActivity.newIntent(mActivity, 344);
                intent.putExtra("is_from_person_center", true);
                // Both wallet entries add the same flag extra and start the screen for a result
                // with REQUEST_MONEY.
                startActivityForResult(intent, REQUEST_MONEY);
                break;
            case R.id.yueButton:
                Intent intent1 = AgentActivity.newIntent(mActivity, 344);
                intent1.putExtra("is_from_person_center", true);
                startActivityForResult(intent1, REQUEST_MONEY);
                break;
            case R.id.my_order:
                // 认筹
                isLoggedIn = app.isLogin();
                if (!isLoggedIn) {
                    startActivity(AgentActivity.newIntent(mActivity, 262));
                    return;
                }
                // Ids are reloaded on every tap. If any exist, a non-cancelable dialog blocks
                // input while BidPriceTask works through them; otherwise the order screen (64)
                // opens at once.
                pendingHouseIds = loadAddedHouseIds();
                if (hasPendingHouses()) {
                    showUnCancelableLoadingDialog();
                    TaskExecutor.execute(new RequestTask(), new BidPriceTask());
                } else {
                    startActivity(AgentActivity.newIntent(mActivity, 64));
                }
                break;
            case R.id.my_pre_pay_order:
                //预购
                ToastUtils.showStringRes(R.string.jingqingqidai);
                break;
            case R.id.yixiangjinLinearLayout:
                ToastUtils.showStringRes(R.string.jingqingqidai);
                break;
            case R.id.my_collect:
                // 楼盘收藏
                isLoggedIn = app.isLogin();
                if (!isLoggedIn) {
                    startActivity(AgentActivity.newIntent(mActivity, 262));
                    return;
                }
                Intent intentCollection = AgentActivity.newIntent(mActivity, 66);
                startActivity(intentCollection);
                break;
            case R.id.my_msg:
                // 信息回看
                isLoggedIn = app.isLogin();
                if (!isLoggedIn) {
                    startActivity(AgentActivity.newIntent(mActivity, 262));
                    return;
                }
                Intent msgIntent = AgentActivity.newIntent(mActivity, 71);
                startActivity(msgIntent);
                break;
        }
    }

    /**
     * Each instance checks one id, the head of pendingHouseIds. After a parsed reply it removes
     * the head, keeping it in addedHouseIds when the result was not success. It then starts a new
     * task for the next head or, once the queue is empty, saves the kept ids. Example: stored [a,
     * b], a succeeds and b does not; after two requests the stored list is [b].
     */
    public class BidPriceTask implements RequestListener {

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("hsmisapi.bidding.price_fruit");
            request.a("houseInfoId", pendingHouseIds.get(0));
            return request;
        }

        @Override
        public void task_response(String json) {
            try {
                JSONObject obj = new JSONObject(json);
                if (ResponseChecker.checkResponse(mActivity, obj)) {
                    String data = obj.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        QueryJingJIaResultResponse response = GsonUtils.fromJson2(data, QueryJingJIaResultResponse.class);
                        // A non-success result keeps the id for the next run, while a success
                        // drops it for good.
                        if (!isSuccess(response)) {
                            addedHouseIds.add(pendingHouseIds.get(0));
                            pendingHouseIds.remove(0);
                        } else {
                            pendingHouseIds.remove(0);
                        }
                        if (hasPendingHouses()) {
                            TaskExecutor.execute(new RequestTask(), new BidPriceTask());
                        } else {
                            hideLoadingDialog();
                            // This overwrites the stored list, so only ids still without success
                            // remain. Clearing afterward stops the next run from starting with
                            // leftovers.
                            PrefsStore.putString(mActivity, "added_houseinfo_id_list", GsonUtils.toJson2(addedHouseIds));
                            addedHouseIds.clear();
                            startActivity(AgentActivity.newIntent(mActivity, 64));
                        }
                    } else {
                        // An empty data field ends the run without saving anything.
                        endBidCheck();
                    }
                } else {
                    endBidCheck();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                endBidCheck();
            }
        }
    }

    /**
     * Stops a check run by hiding the dialog and discarding the collected ids unsaved. The stored
     * list stays as it was before the tap, and the order screen does not open.
     */
    private void endBidCheck() {
        hideLoadingDialog();
        addedHouseIds.clear();
    }

    private boolean isSuccess(QueryJingJIaResultResponse response) {
        // A result counts as success only when responseCode is exactly "0".
        return response.responseCode.equals("0");
    }

    private boolean hasPendingHouses() {
        return pendingHouseIds.size() != 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state is re-read on every resume, so returning from the login or logout screens
        // refreshes the header.
        isLoggedIn = app.isLogin();

        if (!isLoggedIn) {
            showLoggedOutView();
        } else {
            // 获取信息
            TaskExecutor.execute(
                    new RequestTask(),
                    new MemberInfoTask(app.getMemberId()));

            // 设置头像
            if (app.getAvatar() != null) {
                // The avatar view is updated only when the session has an avatar, so it otherwise
                // keeps its layout default.
                updateAvatarView(avatarView, app);
            }
            // 显示登陆之后的界面
            showLoggedInView();

            // The user name and number come from the local session, not from the member info
            // request.
            userNameText.setText(app.getUserName(mActivity));
            numText.setText(app.getUserNum());
        }
    }

    /**
     * 退出登陆时候显示的界面
     */
    private void showLoggedOutView() {
        // INVISIBLE keeps the space of the hidden header, while GONE removes the balance row and
        // logout button from the layout.
        loginHeaderView.setVisibility(View.VISIBLE);
        loggedView.setVisibility(View.INVISIBLE);
        prepayLayout.setVisibility(View.GONE);
        logoutButton.setVisibility(View.GONE);
    }

    /**
     * 登陆之后的界面
     */
    private void showLoggedInView() {
        loginHeaderView.setVisibility(View.INVISIBLE);
        loggedView.setVisibility(View.VISIBLE);
        prepayLayout.setVisibility(View.VISIBLE);
        logoutButton.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when zigeState equals "0", and it requires memberCheckStatus to be set
     * beforehand.
     */
    private boolean isZigeOk() {
        if ("0".equals(memberCheckStatus.zigeState)) {
            return true;
        }
        return false;
    }

    /**
     * Parses the whole reply with Gson as UserInfoResp. Any exception is swallowed, including one
     * from a null or non-numeric advance, which leaves the balance texts unchanged.
     */
    public class MemberInfoTask implements RequestListener {
        public String memberId;

        public MemberInfoTask(String memberId) {
            this.memberId = memberId;
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("mobileapi.member.get_info");
            request.a("member_id", this.memberId);
            return request;
        }

        @Override
        public void task_response(String json) {
            Logger.instance.trace(json);
            hideLoadingDialog_mt();
            try {
                Gson gson = new Gson();
                UserInfoResp resp = gson.fromJson(json, UserInfoResp.class);
                userInfo = resp.data;

                if (userInfo != null) {
                    advance = userInfo.advance;
                    // The same formatted advance and unit go into both the prepay and the
                    // weidongjie balance fields.
                    prepayMoneyText.setText(formatAmount(advance)+" "+getString(R.string.money_unit));
                    weidongjieMoneyText.setText(formatAmount(advance)+" "+getString(R.string.money_unit));
                }
            } catch (Exception e) {
            }
        }

    }



    /**
     * Parses the string as a double and formats it with pattern "0.00". For example, "1234.5"
     * becomes "1234.50" and "0" becomes "0.00". DecimalFormat uses the default locale's decimal
     * symbol. Null or non-numeric input throws, and MemberInfoTask's catch absorbs it.
     */
    private String formatAmount(String advanceStr) {
        Double advance = Double.parseDouble(advanceStr);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(advance);
    }


    /**
     * On a reply accepted by ResponseChecker, it marks the session logged out, clears the login
     * data and saved password, shows the logged-out header and opens code 1. If an exception
     * occurs, it does the same local clearing but does not navigate. A reply that ResponseChecker
     * rejects changes nothing locally.
     */
    public class LogoutTask implements RequestListener {

        @Override
        public ApiRequest task_request() {
            ApiRequest req = new ApiRequest("mobileapi.passport.logout");
            return req;
        }

        @Override
        public void task_response(String json) {
            hideLoadingDialog_mt();
            Logger.instance.trace(json);

            try {
                JSONObject data = new JSONObject(json);
                if (ResponseChecker.checkResponse(mActivity, data)) {
                    AgentApplication.requestManagerOf(mActivity).setLogin(false);
                    AgentApplication.requestManagerOf(mActivity).setLoginData(null);
                    TaskExecutor.saveString(mActivity, "logined_user_password", "");
                    showLoggedOutView();
                    startActivity(AgentActivity.newIntent(mActivity, 1));
                }
            } catch (Exception e) {
                AgentApplication.requestManagerOf(mActivity).setLogin(false);
                AgentApplication.requestManagerOf(mActivity).setLoginData(null);
                TaskExecutor.saveString(mActivity, "logined_user_password", "");
                showLoggedOutView();
            }
        }
    }




    public class RemovePushIdTask implements RequestListener {

        @Override
        public ApiRequest task_request() {
            // The loading dialog appears when the request is built, stays up through the chained
            // LogoutTask, and is dismissed by LogoutTask's hideLoadingDialog_mt call.
            showCancelableLoadingDialog();
            ApiRequest request= new ApiRequest("hsmisapi.members.refreshpushid");
            // Sends this device's JPush registration id with regtype "delete".
            request.a("regId", JPushInterface.getRegistrationID(mActivity));
            request.a("regtype", "delete");
            return request;
        }

        @Override
        public void task_response(String json) {
            // The logout request follows whatever this reply contains, so a failed push-id removal
            // still proceeds to logout.
            Logger.instance.trace("移除推送ID：" + json);
            TaskExecutor.execute(
                    new RequestTask(),
                    new LogoutTask());
        }

    }

}
