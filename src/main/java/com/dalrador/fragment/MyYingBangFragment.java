/*
 * Shows the signed-in member's points and frozen points, fetched once when the view is built. init
 * inflates the layout, keeps both labels and starts a mobileapi.member.get_info request carrying
 * the member id from the application's request manager. The response fills both labels through
 * formatted string resources.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvador.westore.AgentApplication;
import com.zjsjtz.ecstore.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

/**
 * My points (id 339, from the points store): the member's spendable and frozen points.
 */
public class MyYingBangFragment extends BaseFragment {

    private TextView pointView;
    private TextView freezedPointView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(R.string.routing_my_points);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_points, null);
        pointView = (TextView) findViewById(R.id.my_points_point);
        freezedPointView = (TextView) findViewById(R.id.my_points_freezed);
        // Read once into a final local, so the anonymous listener can use it when the request is
        // built.
        final String memberId = AgentApplication.requestManagerOf(mActivity).getMemberId();
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                return new ApiRequest("mobileapi.member.get_info").addParam("member_id", memberId);
            }

            @Override
            public void task_response(String data) {
                // The reply can arrive after the fragment has been detached, and getString needs
                // an attached fragment, so a late reply is ignored.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        // optString does not throw on a missing field, so an absent value fills
                        // the template with whatever optString returns and does not fail.
                        JSONObject info = json.optJSONObject("data");
                        pointView.setText(getString(R.string.routing_points_value, info.optString("point")));
                        freezedPointView.setText(getString(R.string.routing_freezed_points_value,
                                info.optString("freezed_point")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
