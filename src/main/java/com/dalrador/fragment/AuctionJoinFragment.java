/*
 * Lets the user enrol in an auction by paying a deposit. It shows the deposit amount, the
 * remaining places, a shipping address and the deposit payment option, then submits when the
 * commit button is pressed. Intent extras supply the auction data and, optionally, a saved ship
 * entity. With that entity the address is fixed and commit pays against the given enroll_id;
 * without it the user must pick an address, which starts a delivery lookup, before commit can
 * enrol. Requests run as chained RequestListener tasks, ApplyTask to PayInfoTask to PayTask, and
 * the loading dialog stays up until the last task hides it.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.bean.AuctionApplyModel;
import com.zjsjtz.ecstore.R;

import image.ImageLoader2;

import app.base.BaseFragment;
import app.base.UserSession;
import app.base.ResponseChecker;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestTask;
import app.net.RequestListener;

import app.util2.FormatUtils;
import app.util2.ToastUtils;

import app.home.TaskExecutor;

/**
 * 竞拍申请
 */
public class AuctionJoinFragment extends BaseFragment {
    private ImageView addAddress;
    private RelativeLayout mAddressLayout;
    private TextView mUserNameText;
    private TextView mUserPhoneText;
    private TextView mAddressText;
    private LinearLayout mPayStyleLayout;
    private UserSession mLoginedUser;
    /**
     * Holds the delivery options from the last area lookup; only the first entry is used.
     */
    private JSONArray mExpressJSON;
    private TextView assuranceMoney;//保证金额
    private TextView assuranceDes;//保证金说明
    private TextView enrollment;//剩余名额
    private TextView mApplyText;//协议
    private TextView mCommintText;//提交
    private CheckBox mApplyCheck;//申请同意


    private String argumentInfo;//竞拍协议数据

    /**
     * Built from the picked address with addr_id and area, and null until an address is picked.
     * Commit refuses to enrol while this or expressInfo is null.
     */
    private JSONObject address;
    /**
     * Request code 4096 (1024 * 4), matched in onActivityResult to recognise the address result.
     */
    private final int REQUEST_ADDRESS = 1024 * 4;
    /**
     * Holds the shipping value of the first delivery option for the picked area. Each lookup
     * response resets it to null first, so a failed lookup blocks commit.
     */
    private String expressInfo;
    private String auctionId;
    private String num;//已报名数
    private String max_num;//开放名额

    /**
     * When present, the address comes from this entity, the address views no longer open the
     * picker, and commit pays directly with enroll_id.
     */
    private AuctionApplyModel.ShipEntity mShipEntity = null;

    private String enroll_id;//报名编号

    /**
     * Acts only when a ship entity was passed; otherwise it leaves the address views untouched.
     */
    private void setData() {
        if (mShipEntity != null) {
            addAddress.setVisibility(View.GONE);
            mAddressLayout.setVisibility(View.VISIBLE);
            mUserNameText.setText(mShipEntity.getShip_name());
            mUserPhoneText.setText(FormatUtils.maskPhone(mShipEntity.getShip_mobile()));
            mAddressText.setText(mShipEntity.getShip_addr());
        }
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_auction_join_apply, null);
        addAddress = (ImageView) findViewById(R.id.auction_address_add);
        mAddressLayout = (RelativeLayout) findViewById(R.id.auction_address_layout);
        mUserNameText = (TextView) findViewById(R.id.auction_address_name);
        mUserPhoneText = (TextView) findViewById(R.id.auction_address_phone);
        mAddressText = (TextView) findViewById(R.id.auction_address_content);
        assuranceMoney = (TextView) findViewById(R.id.auction_assurance_money);
        assuranceDes = (TextView) findViewById(R.id.auction_assurance_content);
        enrollment= (TextView) findViewById(R.id.enrollment);
        mApplyText= (TextView) findViewById(R.id.auction_agreement_text);
        mCommintText= (TextView) findViewById(R.id.auction_commit);
        mPayStyleLayout = (LinearLayout) findViewById(R.id.auction_confirm_order_pay_items);
        mApplyCheck= (CheckBox) findViewById(R.id.auction_checkbox);

        mApplyText.setText(Html.fromHtml("同意 <font color='#149347'>《用户竞拍服务协议》</font>"));

        // Clicks on all four views are handled by onClick below.
        mAddressLayout.setOnClickListener(this);
        addAddress.setOnClickListener(this);
        mCommintText.setOnClickListener(this);
        mApplyText.setOnClickListener(this);
        // All auction data arrives as intent extras; num and max_num are numeric strings.
        mShipEntity = (AuctionApplyModel.ShipEntity) getActivity().getIntent().getSerializableExtra("shipModel");
        enroll_id=getActivity().getIntent().getStringExtra("enroll_id");
        auctionId=getActivity().getIntent().getStringExtra("auctionId");
        argumentInfo=getActivity().getIntent().getStringExtra("agreement");
        max_num = getActivity().getIntent().getStringExtra("max_num");
        num = getActivity().getIntent().getStringExtra("num");

        //设置保证金
        assuranceMoney.setText("保证金   " + getActivity().getIntent().getStringExtra("money"));

        // A max_num of "0" hides the remaining-places line. Otherwise both counts are parsed as
        // floats and truncated to ints before subtracting: max_num "10" and num "3.0" give 10 - 3
        // = 7, shown as 还剩下7名额.
        if (!"0".equals(max_num)){
            String mnum=max_num;
            Number number =Float.parseFloat(mnum);

            String nun=num;
            Number courentNum =Float.parseFloat(nun);

            int allnum=number.intValue();
            int currentNum=courentNum.intValue();
            int residue= allnum-currentNum;
            String numStr=String.valueOf(residue);
            enrollment.setText("还剩下"+numStr+"名额");
            enrollment.setVisibility(View.VISIBLE);
        }else{
            enrollment.setVisibility(View.GONE);
        }
        setData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results from other requests, cancelled picks and results that carry no data.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == REQUEST_ADDRESS) {
            String requestJSON = data.getStringExtra("com.jalvador.westore.EXTRA_DATA");
            try {
                JSONObject object = new JSONObject(requestJSON);
                mUserNameText.setText(object.optString("name"));
                mUserPhoneText.setText(FormatUtils.maskPhone(object.optString("mobile")));
                mAddressText.setText(object.optString("txt_area") + object.optString("addr"));
                addAddress.setVisibility(View.GONE);
                mAddressLayout.setVisibility(View.VISIBLE);
                // Replaces any earlier address with a new object holding only the address id and
                // its area id, the shape that ApplyTask sends.
                address = new JSONObject();
                address.put("addr_id", object.optString("addr_id"));
                address.put("area", ResponseChecker.getAreaId(object));
                // Delivery options depend on the area, so each newly picked area triggers a new
                // lookup, and that lookup sets expressInfo.
                TaskExecutor.execute(new RequestTask(), (new GetExpressTask(ResponseChecker.getAreaId(object), "false")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCheckoutHistoryLoaded(String dataAsString) {
        hideLoadingDialog_mt();
        try {
            // 记录账户余额
            JSONObject dataJSON = new JSONObject(dataAsString);
            if (ResponseChecker.checkResponse(mActivity, dataJSON)) {
                JSONObject dataObj = dataJSON.optJSONObject("data");
                Double totalMoney = Double.parseDouble(dataObj.optString("total"));
                DecimalFormat df = new DecimalFormat("0.00");
                mLoginedUser.money = df.format(totalMoney);
            }
        } catch (Exception e) {
        }

        // Runs whether or not the balance parsed, so the payment list is requested after every
        // call of this callback.
        TaskExecutor.execute(new RequestTask(), new GetPayItemsTask());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.auction_address_layout://地址
                // With a ship entity the address is fixed. Without one, this case falls through to
                // the add-address case and opens the picker.
                if (mShipEntity != null) {
                    // 已带收货信息时不再选择地址
                    break;
                }
            case R.id.auction_address_add://地址
                // Starts AgentActivity for a result, and onActivityResult reads that result as the
                // picked address under REQUEST_ADDRESS.
                startActivityForResult(AgentActivity.newIntent(mActivity, 265).putExtra("com.jalvador.westore.EXTRA_VALUE", true), REQUEST_ADDRESS);
                break;


            case R.id.auction_agreement_text://协议
                // Passes the agreement text from the intent on to the page that shows it.
                startActivity(AgentActivity.newIntent(getActivity(), 771).putExtra("agreement",argumentInfo));
                break;

            case R.id.auction_commit://提交
                // The agreement box must be ticked before any request is sent.
                if (!mApplyCheck.isChecked()){
                    ToastUtils.showMessage("必须同意竞拍服务协议");
                    return ;
                }
                // With a ship entity no enrolment request is made, and payment goes straight to
                // PayInfoTask with the intent's enroll_id. The dialog is shown here because
                // PayInfoTask does not show one itself.
                if (mShipEntity != null) {
                    showCancelableLoadingDialog();
                    TaskExecutor.execute(new RequestTask(), (new PayInfoTask(enroll_id)));
                } else {
                    // Enrolling needs both a picked address and a delivery lookup result;
                    // ApplyTask shows its own dialog.
                    if (address == null || expressInfo == null) {
                        ToastUtils.showMessage("请选择正确的地址");
                    } else {
                        TaskExecutor.execute(new RequestTask(), (new ApplyTask()));
                    }
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("交保证金报名");
        mLoginedUser = AgentApplication.requestManagerOf(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the address or agreement pages reruns the
        // initial load.
        TaskExecutor.execute(new RequestTask(), new BaseFragment.InitialLoadCallback(0));
    }

    /**
     * Rebuilds the payment option list from mobileapi.order.select_payment. Its constructor is
     * private, so only this fragment creates it.
     */
    public class GetPayItemsTask implements RequestListener {

        private GetPayItemsTask() {
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("mobileapi.order.select_payment");
        }

        @Override
        public void task_response(String result) {
            try {
                JSONObject content = new JSONObject(result);
                if (ResponseChecker.checkResponse(mActivity, content)) {
                    JSONArray data = content.optJSONArray("data");
                    if (data != null && data.length() > 0) {
                        LayoutInflater inflater = mActivity.getLayoutInflater();
                        // Clearing first keeps repeated loads on resume from stacking duplicate
                        // rows. An empty or missing data array leaves the old rows in place.
                        mPayStyleLayout.removeAllViews();
                        int size = data.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject payItemJson = data.getJSONObject(i);
                            updatePayView(payItemJson, inflater);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates a row for one payment option but adds it to the layout only when app_id is
     * "deposit". That makes deposit the only option shown, and it is preselected; rows for other
     * options are discarded.
     */
    private void updatePayView(JSONObject object, LayoutInflater inflater) {
        String appName = object.optString("app_display_name");
        String appIconUrl = object.optString("icon_src");
        String appId = object.optString("app_id");
        View payItem = inflater.inflate(R.layout.fragment_confirm_order_pay_item, null);
        CheckBox checkBox = (CheckBox) payItem.findViewById(R.id.confirm_order_pay_checkbox);
        TextView appNameText = (TextView) payItem.findViewById(R.id.confirm_order_pay_name);
        appNameText.setText(appName);
        TextView myDepositText = (TextView) payItem.findViewById(R.id.confirm_order_pay_my_money);
        if (!TextUtils.isEmpty(appIconUrl)) {
            ImageLoader2.display(appIconUrl, (ImageView) payItem.findViewById(R.id.confirm_order_pay_icon));
        }
        String deposit_brief = object.optString("app_pay_brief");
        // Skips both an empty brief and the literal text "null".
        if (!TextUtils.isEmpty(deposit_brief) && !TextUtils.equals(deposit_brief, "null")) {
            TextView deposit_briefText = (TextView) payItem.findViewById(R.id.confirm_order_pay_content);
            deposit_briefText.setText(deposit_brief);
        }
        if ("deposit".equals(appId)) {
            // Records the deposit option's pay_status on the session and shows the balance that
            // onCheckoutHistoryLoaded stored.
            mLoginedUser.payStatus = object.optBoolean("pay_status");
            myDepositText.setText(getString(R.string.money_china) + " " + mLoginedUser.money);
            myDepositText.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);

            mPayStyleLayout.addView(payItem);
            // The option's JSON is kept on the row as its tag.
            payItem.setTag(object);
        } else {
            myDepositText.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up delivery options for an area through mobileapi.cart.delivery_change and keeps the
     * first option's shipping value in expressInfo.
     */
    public class GetExpressTask implements RequestListener {
        private String areaId;
        private String isFastBuy;

        public GetExpressTask(String areaId, String isFastBuy) {
            this.areaId = areaId;
            this.isFastBuy = isFastBuy;
        }

        @Override
        public ApiRequest task_request() {
            // The dialog opened here is closed at the end of task_response in every outcome.
            showCancelableLoadingDialog();
            return new ApiRequest("mobileapi.cart.delivery_change").addParam("area", areaId).addParam("isfastbuy", String.valueOf(isFastBuy));
        }

        @Override
        public void task_response(String result) {
            try {
                JSONObject dataJSON = new JSONObject(result);
                if (ResponseChecker.checkResponse(mActivity, dataJSON)) {
                    expressInfo = null;
                    mExpressJSON = dataJSON.optJSONArray("data");
                    // An empty or missing data array throws here and is caught. In that case
                    // expressInfo stays null.
                    JSONObject expressJSON = mExpressJSON.getJSONObject(0);
                    expressInfo = expressJSON.optString("shipping");
                } else {
                    expressInfo = null;
                    // When the check fails, the server's data field is shown as the message.
                    ToastUtils.showMessage(dataJSON.optString("data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hideLoadingDialog_mt();
        }
    }

    /**
     * Enrols the user with the auction id, the address JSON as a string and the shipping value. On
     * success it chains PayInfoTask, using the returned rel_id as the enroll id.
     */
    public class ApplyTask implements RequestListener {

        private ApplyTask() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("auction.enroll.enrol");
            request.addParam("auction_id", auctionId);
            request.addParam("address",address.toString());
            request.addParam("shipping",expressInfo);
            return request;
        }

        @Override
        public void task_response(String result) {
            try {
                JSONObject dataJSON = new JSONObject(result);
                if (ResponseChecker.checkResponse(mActivity, dataJSON)) {
                    JSONObject dataObj = dataJSON.optJSONObject("data");
                    String relId = dataObj.optString("rel_id");
                    // The loading dialog stays open here, and PayTask hides it after payment.
                    TaskExecutor.execute(new RequestTask(), (new PayInfoTask(relId)));
                } else {
                    // A failed check ends the chain, so the dialog is closed here.
                    hideLoadingDialog_mt();
                }
            } catch (Exception e) {
                hideLoadingDialog_mt();
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the amount, pay_object and rel_id for an enrolment through auction.enroll.pay, then
     * chains PayTask with them. A failure at this step closes the dialog.
     */
    public class PayInfoTask implements RequestListener {

        public String enrollId;

        public PayInfoTask(String enrollId) {
            this.enrollId = enrollId;
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("auction.enroll.pay");
            request.addParam("enroll_id", enrollId);
            return request;
        }

        @Override
        public void task_response(String result) {
            try {
                JSONObject dataJSON = new JSONObject(result);
                if (ResponseChecker.checkResponse(mActivity, dataJSON)) {
                    JSONObject dataObj = dataJSON.optJSONObject("data");
                    String money = dataObj.optString("money");
                    String pay_object = dataObj.optString("pay_object");
                    String rel_id = dataObj.optString("rel_id");
                    TaskExecutor.execute(new RequestTask(), (new PayTask(money, pay_object, rel_id)));
                } else {
                    hideLoadingDialog_mt();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hideLoadingDialog_mt();
            }
        }
    }

    /**
     * Pays for the enrolment from the deposit balance through mobileapi.paycenter.dopayment,
     * sending the amount as both payment_cur_money and money.
     */
    public class PayTask implements RequestListener {

        private String money;
        private String pay_object;

        private String rel_id;

        public PayTask(String money, String pay_object, String rel_id) {
            this.money = money;
            this.pay_object = pay_object;
            this.rel_id = rel_id;
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("mobileapi.paycenter.dopayment");
            request.addParam("payment_cur_money", money);
            request.addParam("payment_pay_app_id", "deposit");
            request.addParam("pay_object", pay_object);
            request.addParam("rel_id", rel_id);
            request.addParam("money", money);
            return request;
        }

        @Override
        public void task_response(String dataAsString) {
            try {
                JSONObject dataJSON = new JSONObject(dataAsString);
                if (ResponseChecker.checkResponse(mActivity, dataJSON)) {
                    JSONObject dataObj = dataJSON.getJSONObject("data");
                    // An empty message or one containing 成功 counts as success: the message is
                    // shown and the activity closes. Any other message is shown and the user stays
                    // on the page.
                    if (dataObj.optString("msg").equals("") || dataObj.optString("msg").contains("成功")) {
                        ToastUtils.showMessage(dataObj.optString("msg"));
                        getActivity().finish();
                    } else {
                        ToastUtils.showMessage(dataObj.optString("msg"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closes the dialog opened for the chain whether payment succeeded, failed or threw.
            hideLoadingDialog_mt();

        }
    }
}
