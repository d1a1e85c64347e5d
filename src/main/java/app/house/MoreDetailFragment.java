/*
 * Shows a web page in a WebView, with JavaScript on and a single-column layout. The title and URL
 * come from the hosting activity's intent extras "more_detail_title" and "more_detail_url". The
 * right action bar button opens AgentActivity on a page code.
 */
package app.house;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;

public class MoreDetailFragment extends BaseFragment {
    private WebView webView;


    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_more_detail,null);
        webView=(WebView)rootView.findViewById(R.id.webview);
        mActionBar.setRightImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentActivity.createIntent(getActivity(),3));
            }
        });
        WebSettings webSettings=webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);

        String title = mActivity.getIntent().getStringExtra("more_detail_title");
        mActionBar.setTitle(title);

        String url=mActivity.getIntent().getStringExtra("more_detail_url");
        webView.loadUrl(url);
        // Loading the URL in the same view and returning true keeps each followed link inside this
        // WebView. The client is set after loadUrl, so it applies to navigation from then on.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


        });
    }
}
