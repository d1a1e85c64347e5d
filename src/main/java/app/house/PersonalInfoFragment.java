/*
 * Shows and edits the member's personal details, then routes to a follow-up screen based on the
 * server's check status. initData requires AgentApplication.currentLouPan and starts a request
 * chain: GetAuthenticateTask sets the title and tips, then GetMembersTask fills the form, and
 * response code "2" locks the identity fields. The Next button validates the input and runs
 * EditMembersTask. On success, that task either finishes the activity or runs CheckStatusTask,
 * which opens one of three AgentActivity targets chosen from balanceState and zigeState. The
 * send-code button sends an SMS request and counts down a 60-second resend delay measured from the
 * static ResponseChecker.lastCodeSentTime.
 */
package app.house;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalsavik.bean.membersCheckStatus22.QueryMembersCheckStatusResponse;
import com.jalsavik.bean.queryPersonInfo3.PersonInfo;
import com.jalsavik.bean.queryPersonPageInfo41.QueryPersonPageInfoResponse;
import com.drararia.westore.ui.CommonEditText;
import com.drararia.westore.ui.CommonTextView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.GsonUtils;
import app.util2.ToastUtils;
import app.util2.Validator;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoFragment extends BaseFragment {

    private CommonEditText nameEditText;
    private CommonEditText idNumEditText;
    private CommonEditText mobileNoEditText;
    private CommonEditText verifyCodeEditText;
    private CommonTextView tipsTextView;
    private TextView titleTextView;
    private Button sendVerifyCodeButton;
    private Button nextButton;
    /**
     * Filled by GetAuthenticateTask; only its responseCode, title, tips and responseMsg are read
     * here.
     */
    private QueryPersonPageInfoResponse personPageInfo;
    /**
     * Null until GetMembersTask parses a response, and Next clicks are ignored while it is null.
     * The Next handler replaces it with a new object built from validated input, and
     * EditMembersTask later overwrites it with the server's reply.
     */
    private PersonInfo personInfo;
    private QueryMembersCheckStatusResponse membersCheckStatus;
    private boolean isFromPersonalCenter = false;

    /**
     * Captured from the input when Next is clicked and sent as "verifyCode" by EditMembersTask.
     */
    private String verifyCode;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal_infomation, null);
        // Views must be bound before setListener attaches click handlers and before initData's
        // responses write into them.
        initview();
        setListener();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.personal_information));
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);
        mActionBar.setRightImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {
            @Override public void onClick(View v) {
                Fragment fragment = PersonalInfoFragment.this;
                fragment.startActivity(AgentActivity.createIntent(fragment.getActivity(), 3));
            }
        });
        isFromPersonalCenter = mActivity.getIntent().getBooleanExtra("is_from_personal_center_page", false);
    }

    private void initData() {
        if (AgentApplication.currentLouPan == null) {
            // Without a selected lou pan, the authenticate request cannot be built, so
            // AgentActivity is opened with 35 and no request is made.
            startActivity(AgentActivity.createIntent(mActivity, 35));
            return;
        }
        // GetAuthenticateTask starts GetMembersTask only when its response code is "0". The
        // loading dialog it shows for that request is hidden in GetMembersTask's response.
        TaskExecutor.execute(new RequestTask(), new GetAuthenticateTask());
    }

    private void initview() {
        nameEditText = (CommonEditText) rootView.findViewById(R.id.nameCommonEditText);
        idNumEditText = (CommonEditText) rootView.findViewById(R.id.idNumCommonEditText);
        mobileNoEditText = (CommonEditText) rootView.findViewById(R.id.mobileNoCommonEditText);
        verifyCodeEditText = (CommonEditText) rootView.findViewById(R.id.verifyCodeCommonEditText);
        tipsTextView = (CommonTextView) rootView.findViewById(R.id.tipsCommonTextView);
        titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
        sendVerifyCodeButton = (Button) rootView.findViewById(R.id.sendVerifyCodeButton);
        nextButton = (Button) rootView.findViewById(R.id.nextButton);
    }

    private void setListener() {
        sendVerifyCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
        // Empty input and input rejected by Validator.isMobile each show their own toast; only a
        // valid number starts SendVerifyCodeTask.
        case R.id.sendVerifyCodeButton:
            String mobileno = mobileNoEditText.getText().toString().trim();
            if(!TextUtils.isEmpty(mobileno)){
                if (Validator.isMobile(mobileno)) {
                    TaskExecutor.execute(new RequestTask(), new SendVerifyCodeTask());
                }else {
                    ToastUtils.showStringRes(R.string.please_input_right_mobileno);
                    return;
                }
            }else {
                ToastUtils.showStringRes(R.string.please_input_mobileno);
                return;
            }
            break;
        case R.id.nextButton: // 点击下一步动作
            // Nothing has loaded yet, either because GetMembersTask has not answered or because
            // GetAuthenticateTask's code was not "0" and GetMembersTask never ran.
            if(personInfo == null){
                return;
            }
            // Code "2" means the loaded record was shown locked by hideVerifyInputs, so Next
            // simply closes the screen instead of submitting.
            if(isCodeTwo(personInfo.responseCode)){
                mActivity.finish();
                return;
            }else{
                // A fresh object is built so that only validated form input is submitted. The
                // checks run in the order name, mobile, ID number, then code, and the first
                // failure shows a toast and stops.
                personInfo = new PersonInfo();
                String name = nameEditText.getText().toString().trim();
                if(TextUtils.isEmpty(name)){
                    ToastUtils.showStringRes(R.string.name_not_null);
                    return;
                }else{
                    personInfo.name = name;
                }
                String mobileNo = mobileNoEditText.getText().toString().trim();
                if(TextUtils.isEmpty(mobileNo)){
                    ToastUtils.showStringRes(R.string.mobile_not_null);
                    return;
                }else{
                    if(Validator.isMobile(mobileNo)){
                        personInfo.mobileNo = mobileNo;
                    }else{
                        ToastUtils.showStringRes(R.string.please_input_right_mobileno);
                        return;
                    }
                }
                String idNum = idNumEditText.getText().toString().trim();
                if(TextUtils.isEmpty(idNum)){
                    ToastUtils.showStringRes(R.string.id_not_null);
                    return;
                }else{
                    if(Validator.isIdNumber(idNum)){
                        personInfo.idNum = idNum;
                    }else{
                        ToastUtils.showStringRes(R.string.please_input_right_idno);
                        return;
                    }
                }
                verifyCode = verifyCodeEditText.getText().toString().trim();
                if(TextUtils.isEmpty(verifyCode)){
                    ToastUtils.showStringRes(R.string.verify_code_not_null);
                    return;
                }
                // EditMembersTask reads personInfo and verifyCode when it builds its request, so
                // both must be set before this call.
                TaskExecutor.execute(new RequestTask(), new EditMembersTask());
            }
            break;
        }
    }

    private void fillPersonInfo(PersonInfo personInfo){
        nameEditText.setText(personInfo.name);
        idNumEditText.setText(personInfo.idNum);
        mobileNoEditText.setText(personInfo.mobileNo);
    }

    /**
     * TextUtils.equals accepts null, so a missing responseCode gives false rather than an
     * exception.
     */
    private boolean isCodeZero(final String responseCode){
        if(TextUtils.equals(responseCode, "0")){
            return true;
        }
        return false;
    }

    private boolean isCodeTwo(final String responseCode){
        if(TextUtils.equals(responseCode, "2")){
            return true;
        }
        return false;
    }

    /**
     * The verify-code input and the Next button stay usable; only the identity fields and the
     * send-code button are taken away.
     */
    private void hideVerifyInputs(){
        nameEditText.setEnabled(false);
        idNumEditText.setEnabled(false);
        mobileNoEditText.setEnabled(false);
        sendVerifyCodeButton.setVisibility(View.GONE);
    }

    public class SendVerifyCodeTask implements RequestListener {
        @Override
        public ApiRequest task_request() {
            // The dialog opened here is hidden at the start of task_response.
            showCancelableLoadingDialog();
            ApiRequest req = new ApiRequest("mobileapi.passport.send_vcode_sms");
            // The trimmed text is sent, matching what the click handler validated.
            req.addParam("uname", mobileNoEditText.getText().toString().trim());
            req.addParam("type", "buyhouse");
            return req;
        }

        @Override
        public void task_response(String jsonString) {
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(ResponseChecker.checkResponse(mActivity, jsonObject)){
                    // Stored in a static field on ResponseChecker, so the countdown is measured
                    // from the last successful send rather than from the click.
                    ResponseChecker.lastCodeSentTime = System.currentTimeMillis();
                    updateVerifyButton();
                }
            } catch (Exception e) {
                ToastUtils.showMessage("验证码下发失败！");
            }
        }
    }

    public class EditMembersTask implements RequestListener {

        @Override public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("hsmisapi.members.edit_members");
            request.addParam("name", personInfo.name);
            request.addParam("idNum", personInfo.idNum);
            request.addParam("mobileNo", personInfo.mobileNo);
            request.addParam("verifyCode", verifyCode);
            return request;
        }

        @Override public void task_response(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(ResponseChecker.checkResponse(mActivity, jsonObject)){
                    String data = jsonObject.optString("data");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    personInfo = GsonUtils.fromJson2(data, PersonInfo.class);
                    // Only "0" counts as success; any other code shows the server's responseMsg
                    // and leaves the form as is.
                    if(isCodeZero(personInfo.responseCode)){
                        ToastUtils.showStringRes(R.string.update_success);
                        // Checks the "is_from_person_center" extra: when true, the activity just
                        // closes; otherwise the member status is checked to pick the next screen.
                        if(mActivity.getIntent().getBooleanExtra("is_from_person_center", false)){
                            mActivity.finish();
                        }else{
                            TaskExecutor.execute(new RequestTask(), new CheckStatusTask());
                        }
                    }else{
                        ToastUtils.showMessage(personInfo.responseMsg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public class CheckStatusTask implements RequestListener{
        @Override public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request = new ApiRequest("hsmisapi.members.check_status");
            return request;
        }

        @Override public void task_response(String jsonString) {
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(ResponseChecker.checkResponse(mActivity, jsonObject)){
                    String data = jsonObject.optString("data");
                    // optString returns "" when "data" is absent, so an empty or missing payload
                    // ends here.
                    if(TextUtils.isEmpty(data)){
                        return;
                    }
                    membersCheckStatus = GsonUtils.fromJson2(data, QueryMembersCheckStatusResponse.class);
                    // The branches are: both states not "0" opens 88065; zigeState "0" opens 7
                    // whatever balanceState is; otherwise (balanceState "0", zigeState not) opens
                    // 5. Every branch finishes this activity.
                    if(!isBalanceStateZero() && !isZigeStateZero()){
                        Fragment fragment = PersonalInfoFragment.this;
                        fragment.startActivity(AgentActivity.createIntent(fragment.getActivity(), 88065));
                        mActivity.finish();
                    }else if(isZigeStateZero()){
                        Fragment fragment = PersonalInfoFragment.this;
                        fragment.startActivity(AgentActivity.createIntent(fragment.getActivity(), 7));
                        mActivity.finish();
                    }else{
                        Fragment fragment = PersonalInfoFragment.this;
                        fragment.startActivity(AgentActivity.createIntent(fragment.getActivity(), 5));
                        mActivity.finish();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs membersCheckStatus to be set; a null balanceState compares as not "0".
     */
    private boolean isBalanceStateZero() {
        if("0".equals(membersCheckStatus.balanceState)){
            return true;
        }
        return false;
    }

    private boolean isZigeStateZero() {
        if("0".equals(membersCheckStatus.zigeState)){
            return true;
        }
        return false;
    }

    // Counts down the resend delay once per second until the button is enabled again
    private void updateVerifyButton(){
        // If the code was sent 12.5 s ago, lastTimeSpan is 12500 and integer division gives 12, so
        // second is 48 and the button shows that countdown. The method re-posts itself every 1000
        // ms until second reaches 0, then restores the enabled red button.
        long lastTimeSpan = System.currentTimeMillis() - ResponseChecker.lastCodeSentTime;
        long second = 60 - lastTimeSpan / 1000;
        if(second <= 0){
            sendVerifyCodeButton.setEnabled(true);
            sendVerifyCodeButton.setText(R.string.account_regist_get_verify_code);
            sendVerifyCodeButton.setBackgroundResource(R.drawable.bg_verify_button_red);
            return;
        }
        sendVerifyCodeButton.setBackgroundResource(R.drawable.bg_verify_button_grey);
        sendVerifyCodeButton.setEnabled(false);
        sendVerifyCodeButton.setText(mActivity.getString(R.string.account_regist_verify_code_countdown, second));
        // The repost runs through mHandler, so each tick updates the button on the handler's
        // thread until the delay has passed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateVerifyButton();
            }
        }, 1000L);
    }

    public class GetAuthenticateTask implements RequestListener {
        @Override public ApiRequest task_request() {
            // This dialog is hidden at the start of task_response.
            showUnCancelableLoadingDialog();
            ApiRequest req = new ApiRequest("hsmisapi.appsetting.get_authenticate");
            req.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return req;
        }

        @Override public void task_response(String jsonString) {
            hideLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(ResponseChecker.checkResponse(mActivity, jsonObject)){
                    String data = jsonObject.optString("data");
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }else{
                        personPageInfo = GsonUtils.fromJson2(data, QueryPersonPageInfoResponse.class);
                        // Any code other than "0" shows responseMsg and skips GetMembersTask, so
                        // personInfo stays null and Next does nothing.
                        if("0".equals(personPageInfo.responseCode)){
                            titleTextView.setText(personPageInfo.title);
                            tipsTextView.setText(personPageInfo.tips);
                            showUnCancelableLoadingDialog();
                            TaskExecutor.execute(new RequestTask(), new GetMembersTask());
                        }else{
                            ToastUtils.show(mActivity, personPageInfo.responseMsg);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class GetMembersTask implements RequestListener {
        @Override public ApiRequest task_request() {
            ApiRequest req = new ApiRequest("hsmisapi.members.get_members");
            return req;
        }

        @Override public void task_response(String jsonString) {
            hideLoadingDialog();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if(ResponseChecker.checkResponse(mActivity, jsonObject)){
                    String data = jsonObject.optString("data");
                    if(TextUtils.isEmpty(data)){
                        return;
                    }
                    personInfo = GsonUtils.fromJson2(data, PersonInfo.class);
                    // Code "0" fills an editable form, and code "2" fills it and locks it. Any
                    // other code keeps personInfo but leaves the fields empty, and Next then goes
                    // on to validate and submit.
                    if(isCodeZero(personInfo.responseCode)){
                        fillPersonInfo(personInfo);
                    }else if(isCodeTwo(personInfo.responseCode)){
                        fillPersonInfo(personInfo);
                        hideVerifyInputs();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
