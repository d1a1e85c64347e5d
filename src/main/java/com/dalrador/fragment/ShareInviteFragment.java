/*
 * Lets the user copy or share an invite code through QQ or WeChat. The code lives only in the text
 * of mShareNumber. onResume fills it from the session, and CreateInviteTask fills it with a newly
 * created code. The copy and share handlers read it back and refuse to act while it is empty.
 * Sharing goes through ShareSDK with this fragment as the callback listener. A completed share
 * clears the shown code until the next resume or creation.
 */
package com.dalrador.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.homepage.InviteModel;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.UserSession;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import app.util.PrefsStore;

import app.util2.ToastUtils;

import app.home.TaskExecutor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons, which pass this in init, and as the ShareSDK
 * result listener for both platforms.
 */
public class ShareInviteFragment extends BaseFragment implements PlatformActionListener {

    private TextView mShareNumber;

    private TextView mCopyBut;
    private TextView mCreateInviteBut;
    private LinearLayout mShareQQBut;
    private LinearLayout mShareWeixinBut;
    private TextView mSurplusText;
    private EditText mUserNameEdit;

    private DownTimer mDownTimer;
    /**
     * Countdown length in milliseconds: 60000 ms gives 60 seconds.
     */
    private final Long mTimerTime = 60000L;
    private final String shareContent = "有机生活，健康自然！快来和我一起体验“绿野商城”。";
    /**
     * Ends in "?inviteCode=" so the code can be appended directly, followed by "&inviteName=" and
     * the URL-encoded name; with code ABC and name "Li Lei" the query becomes
     * ?inviteCode=ABC&inviteName=Li+Lei, since URLEncoder turns a space into a plus.
     */
    private final String shareUrl = "/download-invite.html" + "?inviteCode=";

    /**
     * Replaces the system clipboard's primary clip with a plain-text clip labelled "text".
     */
    private void copyInvite(String content){
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        //将文本内容放到系统剪贴板里。
        ClipData clipData = ClipData.newPlainText("text", content);
        cmb.setPrimaryClip(clipData);
    }

    /**
     * Requires a non-empty name and otherwise only shows a toast. The caller has already checked
     * the code and the installed client. Both branches build the same invite link; the WeChat
     * branch also attaches the launcher icon as image data. If encoding throws, the link fields
     * stay unset but the share still runs.
     */
    private void shareToCode(boolean isQQ , String userName , String code){
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showMessage("请输入您的姓名");
            return;
        }
        if (!isQQ) {
            Platform wx = ShareSDK.getPlatform (getActivity(), Wechat.NAME);
            Wechat.ShareParams wechat = new Wechat.ShareParams();
            wechat.setShareType(4);
            wechat.setImageData(BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_launcher));
            wechat.setTitle(userName + "的推荐函");
            wechat.setText(shareContent);
            wechat.setImageUrl("https://www.shop.example/public/statics/images/shop_log.jpg");
            try {
                wechat.setTitleUrl("https://www.shop.example" + shareUrl + code + "&inviteName=" + URLEncoder.encode(userName, "utf-8"));
                wechat.setUrl("https://www.shop.example" + shareUrl + code + "&inviteName=" + URLEncoder.encode(userName, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The listener is set before share() so that onComplete, onError or onCancel on this
            // fragment reports the result.
            wx.setPlatformActionListener(this);

            wx.share(wechat);

        }else{
            Platform qzone = ShareSDK.getPlatform (getActivity(), QQ.NAME);
            QQ.ShareParams qqParams = new QQ.ShareParams();
            qqParams.setTitle(userName + "的推荐函");
            qqParams.setText(shareContent);
            qqParams.setImageUrl("https://www.shop.example/public/statics/images/shop_log.jpg");

            try {
                qqParams.setTitleUrl("https://www.shop.example" + shareUrl + code + "&inviteName=" + URLEncoder.encode(userName, "utf-8"));
                qqParams.setSiteUrl("https://www.shop.example" + shareUrl + code + "&inviteName=" + URLEncoder.encode(userName, "utf-8"));
                qqParams.setUrl("https://www.shop.example" + shareUrl + code + "&inviteName=" + URLEncoder.encode(userName, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            qzone.setPlatformActionListener(this);
            qzone.share(qqParams);
        }
    }

    @Override public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        // Inflated without a parent, so the layout's root parameters are not applied.
        rootView = inflater.inflate(R.layout.fragment_new_share_invite, null);

        mShareNumber = (TextView) findViewById(R.id.fragment_share_number);
        mCopyBut = (TextView) findViewById(R.id.fragment_copy_number);
        mSurplusText = (TextView) findViewById(R.id.fragment_surplus_number);
        mCreateInviteBut = (TextView) findViewById(R.id.fragment_create_number);
        mUserNameEdit = (EditText) findViewById(R.id.fragment_user_name_edit);

        mShareQQBut = (LinearLayout) findViewById(R.id.share_to_qq);
        mShareWeixinBut = (LinearLayout) findViewById(R.id.share_to_weixin);

        mCopyBut.setOnClickListener(this);
        mCreateInviteBut.setOnClickListener(this);
        mShareQQBut.setOnClickListener(this);
        mShareWeixinBut.setOnClickListener(this);
    }

    /**
     * Linear scan of every installed package for an exact package-name match; a null list counts
     * as not installed.
     */
    public boolean isQQClientAvailable() {
        final PackageManager packageManager = getActivity().getApplicationContext().getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 查询手机是否安装微信
     */
    public boolean isWeixinAvilible() {
        // Same scan as isQQClientAvailable, but for the WeChat package and with the activity's
        // package manager.
        final PackageManager packageManager = getActivity().getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override public void onCancel(Platform platform, int i) {
        ToastUtils.showMessage("分享取消");
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        // Both values are read fresh on each click. An empty code blocks copy and both shares; the
        // name is checked later, inside shareToCode.
        String number = mShareNumber.getText().toString();
        String userName = mUserNameEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.fragment_copy_number:
                if (!number.equals("")) {
                    copyInvite(number);
                    ToastUtils.showMessage("已复制到粘贴板");
                }else{
                    ToastUtils.showMessage("请先生成推荐码");
                }
                break;
            case R.id.fragment_create_number:
                // Runs whether or not a code is already shown; RequestTask calls
                // CreateInviteTask's task_request and then passes the server reply to
                // task_response.
                TaskExecutor.execute(new RequestTask() , new CreateInviteTask());
                break;
            case R.id.share_to_qq:
                if (!number.equals("")) {
                    if (isQQClientAvailable()) {
                        shareToCode(true, userName , number);
                    }else{
                        ToastUtils.showMessage("还未安装QQ");
                    }
                }else{
                    ToastUtils.showMessage("请先生成推荐码");
                }
                break;
            case R.id.share_to_weixin:
                if (!number.equals("")) {
                    if (isWeixinAvilible()) {
                        shareToCode(false , userName , number);
                    }else{
                        ToastUtils.showMessage("还未安装微信");
                    }
                }else{
                    ToastUtils.showMessage("请先生成推荐码");
                }
                break;
        }
    }

    @Override public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
        ToastUtils.showMessage("分享成功");
        // Clears both the saved share number and the shown code, so copy and share prompt for a
        // new code. onResume puts the session's invite code back if there is one.
        PrefsStore.getInstance().putString(PrefsStore.SHARE_NUMBER_KEY, "");
        mShareNumber.setText("");
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.share_invite_title));
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onError(Platform platform, int i, Throwable throwable) {
        ToastUtils.showMessage("分享错误");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen overwrites whatever code is shown with
        // the session's value. With no code, it only starts AgentActivity.
        UserSession ur = AgentApplication.requestManagerOf(mActivity);
        if (ur.getInviteCode() == null) {
            startActivity(AgentActivity.intentFor(mActivity, 262));
        } else {
            mShareNumber.setText(ur.getInviteCode());
        }
    }

    /**
     * Turns the create button into a countdown. Each tick shows whole seconds, so 59500 ms
     * remaining shows as 59 because of integer division. When it finishes, the button's
     * background, clickability and label are restored.
     */
    public class DownTimer extends CountDownTimer {

        public DownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mCreateInviteBut.setBackgroundResource(R.drawable.icon_share_red_but);
            mCreateInviteBut.setClickable(true);
            mCreateInviteBut.setText("生成推荐码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCreateInviteBut.setText(millisUntilFinished / 1000 + "秒");
        }

    }

    /**
     * Asks the server for an invite code and shows it. The result is only set on mShareNumber and
     * is not written to the session or preferences.
     */
    public class CreateInviteTask implements RequestListener {

        private CreateInviteTask() {}

        @Override public ApiRequest task_request() {
            // Shows the loading dialog before the request is sent; task_response hides it.
            showCancelableLoadingDialog();
            return new ApiRequest("cscec3b.member.inviteCode");
        }

        @Override public void task_response(String data) {
            try {
                JSONObject jsonRoot = new JSONObject(data);
                // Success is an "rsp" of "succ". On any other value, the "data" field is shown to
                // the user as the error text.
                if (TextUtils.equals(jsonRoot.optString("rsp"), "succ")) {
                    Gson gson = new Gson();
                    InviteModel model = gson.fromJson(jsonRoot.optString("data"), InviteModel.class);
                    mShareNumber.setText(model.getCode());
                } else {
                    String msgStr = jsonRoot.optString("data");
                    ToastUtils.showToast(getActivity(), msgStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including malformed JSON or a null model from Gson, ends here with
                // a generic toast.
                ToastUtils.showToast(getActivity(), "获取数据异常");
            }
            // Placed after the try/catch so the dialog closes on success, on a server error and on
            // an exception.
            hideLoadingDialog_mt();
        }
    }

}
