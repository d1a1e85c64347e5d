/*
 * Shows the auction service agreement, passed as HTML in the intent extra "agreement", in a
 * WebView scaled to fit its width, or a placeholder message when the extra is missing.
 */
package com.dalrador.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

/**
 * 竞拍服务协议
 *
 */
public class AuctionUserAgreementFragment extends BaseFragment {


    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_auction_agreement, null);
        WebView mWebView = (WebView) findViewById(R.id.auction_agreement_webview);

        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21; here it lets the page load http resources
        // under the https base URL.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        String agreement = getActivity().getIntent().getStringExtra("agreement");
        if(agreement != null){
            // Every case-sensitive "<img" gets width="100%" so images scale to the view width;
            // relative links resolve against the base URL.
            mWebView.loadDataWithBaseURL("https://www.mall.example/index.php/", agreement.replaceAll("<img", "<img width=\"100%\""), "text/html", "utf8", "");
        }
        else
            mWebView.loadDataWithBaseURL("https://www.mall.example/index.php/", "暂无信息", "text/html", "utf8", "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle("竞拍服务协议");
    }


}
