/*
 * Shows a goods item's HTML detail, taken from the GoodInfo extra in the intent, in a WebView. It
 * also provides a button that opens AgentActivity screen 259 with the item's goodId and closes
 * this screen.
 */
package com.dalrador.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvador.westore.activity.AgentActivity;
import com.dalrador.bean.GoodInfo;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

public class TaoCanDetailsWebFragment extends BaseFragment {
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.fragment_tao_can_web_details, container, false);
        WebView loadDetailsWeb = (WebView) findViewById(R.id.load_details_web);
        TextView experienceTv = (TextView) findViewById(R.id.experience_tv);

        //Web设置宽高
        loadDetailsWeb.getSettings().setUseWideViewPort(true);
        // Together with the wide viewport, this scales the page out so its full width fits the
        // view.
        loadDetailsWeb.getSettings().setLoadWithOverviewMode(true);


        // Mixed-content settings exist only from API 21, so older versions keep the default.
        if(Build.VERSION.SDK_INT >= 21){
            loadDetailsWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        final GoodInfo goodInfo = (GoodInfo) mActivity.getIntent().getSerializableExtra("GoodInfo");
        //读取详情
        loadDetailsWeb.loadDataWithBaseURL(null, goodInfo.detail.replaceAll("<img", "<img width=\"100%\""), "text/html", "utf8", "");

        experienceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AgentActivity.createIntent(mActivity, 259)
                        .putExtra("com.jalvador.westore.EXTRA_CLASS_ID", goodInfo.goodId)//商品id
                );
                // The activity is finished after the next screen starts, so going back skips this
                // detail page.
                mActivity.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(false);
    }
}
