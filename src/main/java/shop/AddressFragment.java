package shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

/**
 * A web page (id 307, banners and shortcuts of link type 4): the url in EXTRA_URL, the title in
 * title.
 */
public class AddressFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(mActivity.getIntent().getStringExtra("title"));
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_page, null);
        WebView webView = (WebView) findViewById(R.id.web_page_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in the same view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = mActivity.getIntent().getStringExtra("com.jalvador.westore.EXTRA_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
