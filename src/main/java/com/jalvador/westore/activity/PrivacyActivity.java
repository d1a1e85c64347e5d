package com.jalvador.westore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvador.westore.DoActivity;
import com.zjsjtz.ecstore.R;

/**
 * A web page in the whole window: the address given to open, or without one the privacy policy,
 * which the first-run consent dialog links to.
 */
public class PrivacyActivity extends DoActivity {

    public static void open(Context context, String url) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra("url", url));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        WebView webView = (WebView) findViewById(R.id.privacy_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = getString(R.string.privacy_policy_url);
        }
        webView.loadUrl(url);
    }
}
