/*
 * Lets the user pick one of three fixed estates, stores the pick in the static
 * AgentApplication.currentLouPan and opens AgentActivity on a page code. Each button builds a new
 * LouPan with a hard-coded id, name and service phone. HouseListFragment2 later sends that
 * loupanId with its status request, so a pick made here affects screens opened afterwards. init
 * also logs the JPushInterface registration ID. HouseListTask builds a house-list request and
 * stores the parsed result in louPanList.
 */
package app.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.jalsavik.bean.getloupanlist37.GetLouPanListResponse;
import com.jalsavik.bean.getloupanlist37.LouPan;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.Logger;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.util2.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectFragment extends BaseFragment{
    private Button firstEstateButton;
    private Button secondEstateButton;
    private Button thirdEstateButton;
    /**
     * Filled only by HouseListTask when the response has a non-empty data string, and stays null
     * otherwise.
     */
    private GetLouPanListResponse louPanList;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_loupan, null);
        initview();
        setListener();
        Logger.instance.trace(JPushInterface.getRegistrationID(mActivity));


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActionBar.setTitle(getString(R.string.city_open));
        mActionBar.setShowTitleBar(true);
        mActionBar.setBackImgButton(R.drawable.icon_home);
        mActionBar.setShowRightButton(false);
    }

    private void initview() {
        firstEstateButton = (Button) rootView.findViewById(R.id.opticalValleyButton);
        secondEstateButton = (Button) rootView.findViewById(R.id.yichangStarButton);
        thirdEstateButton = (Button) rootView.findViewById(R.id.zhuangyuanfuButton);
    }

    private void setListener() {
        firstEstateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LouPan firstLouPan = new LouPan();
                firstLouPan.loupanId="1";
                firstLouPan.loupanName="示例·楼盘一";
                firstLouPan.loupanServiveTel="010-55550101";
                // Replaces any estate picked earlier; any code that reads currentLouPan from here
                // on sees this object.
                AgentApplication.currentLouPan =firstLouPan;

                startActivity(AgentActivity.createIntent(mActivity, 1));

            }
        });
        secondEstateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LouPan secondLouPan = new LouPan();
                secondLouPan.loupanId="2";
                secondLouPan.loupanName="示例·楼盘二";
                secondLouPan.loupanServiveTel="010-55550102";
                AgentApplication.currentLouPan =secondLouPan;
                startActivity(AgentActivity.createIntent(mActivity, 1));

            }
        });
        thirdEstateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LouPan thirdLouPan = new LouPan();
                thirdLouPan.loupanId="3";
                thirdLouPan.loupanName="示例·楼盘三";
                thirdLouPan.loupanServiveTel="010-55550103";
                AgentApplication.currentLouPan =thirdLouPan;
                // Unlike the first two buttons, this estate opens AgentActivity with a different
                // page code.
                startActivity(AgentActivity.createIntent(mActivity, 48));

            }
        });


    }

    /**
     * Inner, non-static class so it can show and hide the fragment's loading dialog and write
     * louPanList; the private constructor means only the enclosing fragment can create it.
     */
    public class HouseListTask implements RequestListener{

        private HouseListTask() {
        }

        @Override
        public ApiRequest task_request() {
            // The dialog is non-cancelable and is hidden only in task_response, so the user cannot
            // dismiss it while the request is pending.
            showUnCancelableLoadingDialog();
            // The request takes no parameters; the method name is its only input.
            ApiRequest req = new ApiRequest("hsmisapi.house.houses");
            return req;
        }

        @Override
        public void task_response(String json_str) {
            hideLoadingDialog_mt();
            try {
                JSONObject resObj = new JSONObject(json_str);
                Logger.instance.trace(json_str);
                // The "data" field is read only when ResponseChecker.check accepts the parsed
                // object. optString gives an empty string when the field is missing, and the next
                // check skips that case.
                if (ResponseChecker.check(mActivity, resObj)) {
                    String result = resObj.optString("data");

                    if (!TextUtils.isEmpty(result)) {
                       louPanList = GsonUtils.fromJson2(result, GetLouPanListResponse.class);
                    }
                }
            } catch (JSONException e) {
                // A body that is not valid JSON is only printed, and louPanList keeps its old
                // value.
                e.printStackTrace();
            }

        }
    }
}
