/*
 * Shows the registration terms. A WebView is configured, then a request to "mobileapi.info.regime"
 * fetches HTML content that is loaded into it, or a fallback message is loaded when the response
 * check fails. A register button opens an AgentActivity page for a result, and a RESULT_OK from
 * that page is passed on to the host activity, which then finishes.
 */
package com.dalrador.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistDetailFragment extends BaseFragment {
    private WebView mWebView;
    private TextView tv_regest;

    /**
     * Wide viewport with overview mode scales pages to the screen width; JavaScript is enabled and
     * both scroll bars are hidden.
     */
    private void setWebViewConfig(WebView webView) {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);//允许使用js代码
        settings.setSupportZoom(false);
        //这个属性设置后会导致页面的自适应失效
        settings.setBuiltInZoomControls(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Mixed content mode exists only from Lollipop on; compatibility mode lets a page served
        // over HTTPS load some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_regist_detail,null);
        mWebView = (WebView) findViewById(R.id.webview_regist_detail);
        tv_regest = (TextView) findViewById(R.id.tv_regest);

        setWebViewConfig(mWebView);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https links are loaded, in this same WebView. Null URLs and other
                // schemes are dropped, because returning true in every case stops the WebView from
                // handling the link itself.
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // TEXT_AUTOSIZING is offered only from KitKat on, so older versions fall back to NORMAL.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        RequestTask task = new RequestTask();
        task.execute(new RegistDetailTask());

        tv_regest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AgentActivity.createIntent(mActivity,263);
                // Request code 18 is matched in onActivityResult.
                startActivityForResult(intent,18);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled result, leaves this screen open.
        if (requestCode ==18 && resultCode==Activity.RESULT_OK){
            mActivity.setResult(Activity.RESULT_OK);
            mActivity.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.regist_detail));
    }

    public class RegistDetailTask implements RequestListener{

        private RegistDetailTask() {
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest request = new ApiRequest("mobileapi.info.regime");
            return request;
        }

        @Override
        public void task_response(String raw_result) {
            try {
                JSONObject json = new JSONObject(raw_result);
                if (ResponseChecker.isResponseOk(getActivity(),json)){
                    JSONObject data = json.optJSONObject("data");
                    JSONObject bodys = data.optJSONObject("bodys");
                    String content = bodys.optString("content");
                    // content is loaded as an HTML string in UTF-8, not as a URL.
                    mWebView.loadData(content,"text/html; charset=utf-8", "utf-8");
                }else {
                    mWebView.loadData("数据加载失败","text/html; charset=utf-8", "utf-8");
                }
            } catch (JSONException e) {
                // A malformed response is only printed, so the web view keeps whatever it showed
                // before.
                e.printStackTrace();
            }
        }
    }
}
