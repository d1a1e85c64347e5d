/*
 * Loads the page whose address comes from the launching intent's image_url extra into a
 * full-screen WebView. The title bar is hidden, and a back layout in the page finishes the
 * activity. The WebView is set to fit the page width, and from API 21 the page may mix secure and
 * insecure resources.
 */
package app.house;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import app.base.BaseFragment;
import app.home.Logger;
import com.zjsjtz.ecstore.R;

public class LoupanIntroFragment extends BaseFragment {
    private WebView webView;
    private LinearLayout backLayout;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loupanjieshao, null);
        webView  = (WebView) rootView.findViewById(R.id.webview);
        backLayout = (LinearLayout) rootView.findViewById(R.id.backLinearLayout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, since onCreate hides the title bar and its
                // navigation.
                mActivity.finish();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= 21){
        	settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        String imageUrl = mActivity.getIntent().getStringExtra("image_url");
        // The URL is traced to the app logger before it is loaded.
        Logger.instance.trace(imageUrl);
        webView.loadUrl(imageUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setTitle(getString(R.string.loupanjieshao));
        mActionBar.setShowRightButton(false);
        mActionBar.setShowTitleBar(false);
    }
}
