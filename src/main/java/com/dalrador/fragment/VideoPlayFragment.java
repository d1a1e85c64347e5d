/*
 * Plays a video by loading its URL in a full-screen WebView. onCreate takes the URL from the host
 * activity's intent and hides the title bar. init inflates the layout, configures the WebView,
 * turns on window hardware acceleration where the API level allows it, and loads the URL. Pause,
 * resume and destroy are passed on to the WebView, and the back key ends the activity.
 */
package com.dalrador.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

public class VideoPlayFragment extends BaseFragment {
    private WebView mWebView;
    private String videoUrl;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_video_play, container, false);

        // The WebView must be found after rootView is inflated, because findViewById looks it up
        // in that view.
        mWebView = (WebView) findViewById(R.id.good_video_paly_wv);
        initWebView();
        // getPhoneAndroidSDK returns 0 if the SDK string cannot be parsed, which skips the flag.
        if (getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Hardware acceleration for the whole window, which the WebView uses to play video.
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        mWebView.loadUrl(videoUrl);

    }


    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        //设置支持javascript脚本
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDatabaseEnabled(true);
        // Uses a cached copy whenever one exists, even a stale one, and goes to the network only
        // on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(false);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(false);
        // Read from the activity's intent, not from fragment arguments.
        videoUrl = mActivity.getIntent().getStringExtra("com.jalvador.westore.EXTRA_DATA");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView's timers and media along with the fragment.
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroyed before super.onDestroy and set to null so the field no longer points to a dead
        // view.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed here (true is returned) and closes the activity; all other keys
        // go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mWebView.loadUrl("");
            mActivity.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Build.VERSION.SDK is a string, so it is parsed to an int. A parse error is logged and 0 is
     * returned.
     */
    public static int getPhoneAndroidSDK() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

}
