/*
 * Shows the member's profile (avatar, nickname, name, mobile number and ID number) and sends taps
 * to edit screens. init inflates the layout, wires the listeners and fetches name, mobile and ID
 * through PersonInfoTask, while onResume reloads the nickname and avatar from the UserSession
 * through initData. The name, mobile and ID rows each run CheckStatusTask, which either toasts
 * that the check passed or opens another screen. The avatar row starts a screen for a result;
 * onActivityResult re-encodes the returned image as JPEG into the cache directory and uploads it,
 * then refreshes the avatar.
 */
package app.house;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsavik.bean.membersCheckStatus22.QueryMembersCheckStatusResponse;
import com.jalsavik.bean.queryPersonInfo3.PersonInfo;
import com.drararia.westore.ui.CircleImageView;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.jalvador.westore.activity.CropperActivity;
import com.zjsjtz.ecstore.R;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.base.UserSession;
import app.home.TaskExecutor;
import app.home.Logger;
import app.home.StoragePaths;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.GsonUtils;
import app.util2.ToastUtils;

/**
 * 个人信息
 *
 */
public class PersonInfoFragment extends BaseFragment {

    /**
     * Assigned in initData, which onResume calls, so it is set before any row click can make
     * CheckStatusTask read getMemberId().
     */
    private UserSession user;
    private CircleImageView avatarImageView;
    private TextView nicknameTextView;
    private TextView nameTextView;
    private TextView mobileTextView;
    private TextView idTextView;

    private RelativeLayout avatarButton;
    private RelativeLayout nicknameButton;
    private RelativeLayout nameButton;
    private RelativeLayout mobileButton;
    private RelativeLayout idButton;
    private RelativeLayout changePasswordButton;

    /**
     * Ties the avatar request to onActivityResult; the parameter there has the same name, so the
     * comparison must use this.requestCode.
     */
    private final int requestCode = 0x1001;
    private PersonInfo personInfo;
    private QueryMembersCheckStatusResponse checkStatus;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        // No guard here, so every init call inflates again, rebinds all listeners and fetches the
        // profile again.
        rootView = inflater.inflate(R.layout.fragment_person_infomation, null);
        initview();
        setListener();
        TaskExecutor.execute(new RequestTask(), new PersonInfoTask());
    }

    private void setListener() {
        avatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The extra ID=AVATAR goes with the request, and the result comes back to
                // onActivityResult under requestCode 0x1001.
                startActivityForResult(
                        AgentActivity.createIntent(mActivity, 371)
                                .putExtra("ID", "AVATAR"), requestCode);
            }
        });

        nicknameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(AgentActivity
                        .createIntent(mActivity, 5143).putExtra(
                                "key_title", "昵称"));
            }
        });
        changePasswordButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        startActivity(AgentActivity.createIntent(mActivity,
                                277));
                    }
                });

        nameButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All three status rows use this guard because CheckStatusTask reads
                // currentLouPan.loupanId; with no loupan, screen 35 opens instead and no request
                // is sent.
                if (AgentApplication.currentLouPan == null) {
                    startActivity(AgentActivity.createIntent(mActivity, 35));
                    return;
                }
                TaskExecutor.execute(new RequestTask(), new CheckStatusTask());
            }
        });

        mobileButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AgentApplication.currentLouPan == null) {
                    startActivity(AgentActivity.createIntent(mActivity, 35));
                    return;
                }
                TaskExecutor.execute(new RequestTask(), new CheckStatusTask());
            }
        });

        idButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AgentApplication.currentLouPan == null) {
                    startActivity(AgentActivity.createIntent(mActivity, 35));
                    return;
                }
                TaskExecutor.execute(new RequestTask(), new CheckStatusTask());
            }
        });

    }

    /**
     * Called only after personInfo has been parsed; the nickname and avatar come from the session
     * instead.
     */
    private void showPersonInfo() {
        nameTextView.setText(personInfo.name);
        mobileTextView.setText(personInfo.mobileNo);
        idTextView.setText(personInfo.idNum);
    }

    public class PersonInfoTask implements RequestListener {

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("hsmisapi.members.get_members");
        }

        @Override
        public void task_response(String responseContent) {

            try {
                JSONObject response = new JSONObject(responseContent);
                // Nothing is shown unless ResponseChecker accepts the response, and an empty data
                // string is skipped without any message.
                if (ResponseChecker.checkResponse(mActivity, response)) {
                    String data = response.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        personInfo = GsonUtils.fromJson2(data, PersonInfo.class);
                        // Codes "0" and "2" both count as displayable, and TextUtils.equals
                        // returns false for a null code, so a missing code ends in the responseMsg
                        // toast.
                        if (checkCodeZero(personInfo.responseCode) || checkCodeTwo(personInfo.responseCode)) {
                            showPersonInfo();
                        } else {
                            ToastUtils.showMessage(personInfo.responseMsg);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean checkCodeZero(String responseCode) {
        if (TextUtils.equals(responseCode, "0")) {
            return true;
        }
        return false;
    }

    private boolean checkCodeTwo(String responseCode) {
        if (TextUtils.equals(responseCode, "2")) {
            return true;
        }
        return false;
    }

    /**
     * Assumes checkStatus was just assigned; only responseCode "0" counts as passed.
     */
    private boolean isCheckPassed() {
        if ("0".equals(checkStatus.responseCode)) {
            return true;
        }
        return false;
    }

    public class CheckStatusTask implements RequestListener {
        @Override
        public ApiRequest task_request() {
            showUnCancelableLoadingDialog();
            // Concatenating with "" turns the member id into a string whatever its type.
            return new ApiRequest("hsmisapi.members.check_status")
                    .addParam("member_id", "" + user.getMemberId())
                    .addParam("loupanid", AgentApplication.currentLouPan.loupanId);
        }

        @Override
        public void task_response(String responseContent) {
            hideLoadingDialog_mt();
            try {
                JSONObject response = new JSONObject(responseContent);
                if (ResponseChecker.checkResponse(mActivity, response)) {
                    String data = response.optString("data");
                    // An empty data string ends silently, after the loading dialog is already
                    // hidden.
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    checkStatus = GsonUtils.fromJson2(data,
                            QueryMembersCheckStatusResponse.class);
                    if (isCheckPassed()) {
                        // A passed check only shows the shimingrenzhengyijingguole string and
                        // opens nothing.
                        ToastUtils.showStringRes(R.string.shimingrenzhengyijingguole);
                        return;
                    } else {

                        // Any code other than "0" opens screen 2 with is_from_person_center set to
                        // true.
                        startActivity(AgentActivity.createIntent(mActivity, 2)
                                .putExtra("is_from_person_center", true));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the session on each call, so a nickname edited on screen 5143 shows up on return
     * through onResume.
     */
    private void initData() {
        user = AgentApplication.requestManagerOf(mActivity);
        nicknameTextView.setText(user.getNickname(mActivity));
        updateAvatarView(avatarImageView, user);
    }

    private void initview() {
        avatarImageView = (CircleImageView) rootView
                .findViewById(R.id.avatarCircleImageView);
        nicknameTextView = (TextView) rootView
                .findViewById(R.id.nicknameTextView);
        nameTextView = (TextView) rootView.findViewById(R.id.nameTextView);
        mobileTextView = (TextView) rootView
                .findViewById(R.id.mobileNoTextView);
        idTextView = (TextView) rootView.findViewById(R.id.idTextView);

        avatarButton = (RelativeLayout) rootView
                .findViewById(R.id.avatarButton);
        nicknameButton = (RelativeLayout) rootView
                .findViewById(R.id.nicknameButton);
        nameButton = (RelativeLayout) rootView.findViewById(R.id.nameButton);
        mobileButton = (RelativeLayout) rootView
                .findViewById(R.id.mobileNoButton);
        idButton = (RelativeLayout) rootView.findViewById(R.id.idButton);
        changePasswordButton = (RelativeLayout) rootView
                .findViewById(R.id.changePasswordButton);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.personal_information));
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);
        // The right action-bar button closes the host activity, not just this fragment.
        mActionBar.setRightImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns early, so nothing is decoded or uploaded.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        if (requestCode == this.requestCode) {
            try {
                // If the intent is missing, the path falls back to
                // CropperActivity.outputImagePath; a missing imagePath extra gives null, and new
                // File(null) throws NullPointerException, which the catch logs.
                String imagePath = data != null ? data.getStringExtra("imagePath") : CropperActivity.outputImagePath;
                File mFile = new File(imagePath);
                // Without the picked file there is nothing to upload.
                if (!mFile.exists()) {
                    return;
                }
                bitmap = BitmapFactory.decodeFile(mFile
                        .getAbsolutePath());
                // 先压缩
                File vFile = new File(StoragePaths.cacheDir, "file");// 创建路径
                String s = vFile.getAbsolutePath();
                if (!vFile.getParentFile().exists()) {
                    vFile.getParentFile().mkdirs();
                }
                fos = new FileOutputStream(vFile);
                // Quality 100 re-encodes the image as JPEG into one fixed cache file named "file",
                // so each upload overwrites the one before.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                fos.flush();

                // When the upload replies, the callback logs the response and reruns initData so
                // the avatar view reloads from the session.
                FileUploadTask uploadTask = new FileUploadTask(vFile,
                        "avatar", new ApiRequest.ApiCallback() {

                    @Override
                    public void task_response(String response) {
                        Logger.instance.trace(response);
                        initData();
                    }
                });
                TaskExecutor.execute(new RequestTask(), uploadTask);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block also runs on the early return above, when both references are
                // still null; errors from closing the stream are ignored.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (Exception e2) {
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here also covers returning from the nickname, password and avatar screens.
        initData();
    }
}
