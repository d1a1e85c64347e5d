/*
 * Shows the online purchase notice for the current loupan and asks the user to accept it before
 * moving on. init builds the views once, configures the WebView and starts a request. The
 * request's callback loads the returned HTML into the WebView and also pulls out its image sources
 * and its first text line. Acceptance is kept in agreed, which changes both when the row layout is
 * tapped and through the checkbox listener. The next button opens the following screen only while
 * agreed is true and shows a toast otherwise.
 */
package app.house;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsavik.bean.buyHouseKnow10.BuyHouseKnowResp;
import com.jalsavik.bean.buyHouseKnow10.PreBuyKnowResp;
import com.google.gson.Gson;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyHouseNoticeFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private TextView titleText;

    private TextView nextButton;

    private WebView webView;

    /**
     * applyHtml fills this with the src of every img tag in the notice HTML.
     */
    private List<String> imageUrls;

    /**
     * Plain-text first line of the notice, set by applyHtml.
     */
    private String content;

    private boolean initialized;

    private CheckBox checkBox;

    private BuyHouseKnowResp knowResponse;

    private RelativeLayout checkboxLayout;

    /**
     * Acceptance flag read by the next button; onClick and onCheckedChanged keep it matched to
     * checkBox.
     */
    private boolean agreed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view setup and listener wiring happen only once; later calls reuse rootView.
        if (!initialized) {
            rootView = inflater.inflate(R.layout.fragment_buy_house_notice, null);
            initView();
            setListeners();
            initialized = true;
        }
    }

    private void initView() {
        mActionBar.setTitle(getString(R.string.concentrate_open_house));
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);
        mActionBar.setRightIcon(R.drawable.icon_personal_center, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentActivity.intentFor(getActivity(), 3));
            }
        });
        webView = (WebView) findViewById(R.id.webview_regist_detail);
        imageUrls = new ArrayList<>();
        nextButton = (TextView) findViewById(R.id.tv_next);
        checkboxLayout = (RelativeLayout) findViewById(R.id.checkbox_rel);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        // The heading is the loupanName of AgentApplication.currentLouPan followed by a fixed
        // suffix.
        titleText.setText(AgentApplication.currentLouPan.loupanName + "住宅网上认购须知");
        checkBox = (CheckBox) findViewById(R.id.buy_house_know_checkbox);
        // setWebViewConfig installs its own WebViewClient, so it has to run before the client set
        // below, which replaces it and is the one in effect.
        setWebViewConfig();

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every clicked URL loads in this same view and true is returned, so navigation
                // stays inside the WebView rather than going to another app.
                view.loadUrl(url);
                return true;
            }
        });

        // API level 19 and up uses TEXT_AUTOSIZING; older levels use the NORMAL layout.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The notice is requested as soon as the views exist, and the reply fills the WebView.
        new RequestTask().execute(new LicenseTaskCallback());
    }

    private void setListeners() {
        nextButton.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        checkboxLayout.setOnClickListener(this);
    }

    private void setWebViewConfig() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // This later call leaves the built-in zoom controls off, overriding the earlier true.
        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and up, http resources inside an https page are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public class LicenseTaskCallback implements RequestListener {
        @Override
        public ApiRequest task_request() {
            // The loading dialog, which cannot be cancelled, appears when the request is built and
            // is hidden first thing in task_response.
            showUnCancelableLoadingDialog();
            ApiRequest apiRequest = new ApiRequest("hsmisapi.preselection.get_license");
            apiRequest.put(
                    "loupanid", AgentApplication.currentLouPan.loupanId
            );
            return apiRequest;
        }

        @Override
        public void task_response(String response) {
            hideLoadingDialog();
            // A null reply or null data leaves the WebView empty, and the dialog is already hidden
            // in either case.
            PreBuyKnowResp result = new Gson().fromJson(response, PreBuyKnowResp.class);
            if (result != null) {
                knowResponse = result.data;
                if (knowResponse != null) {
                    String html = knowResponse.html;
                    applyHtml(html);
                    // The HTML is loaded with a fixed base URL so that relative links and images
                    // in it resolve against that site.
                    webView.loadDataWithBaseURL("https://www.housing.example/index.php/", html, "text/html", "utf-8", "");
                }
            }
        }

        public void applyHtml(String html) {
            imageUrls.clear();
            // Html.fromHtml calls the ImageGetter once for each img tag; returning null draws no
            // image, so the getter only records the source URLs.
            Spanned spanned = Html.fromHtml(html, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String s) {
                    imageUrls.add(s);
                    return null;
                }
            }, null);
            content = spanned.toString();
            // 处理content,只要第一行
            if (content.indexOf("\n") > 0) {
                content = content.substring(0, content.indexOf("\n"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox_rel:
                // setChecked also fires onCheckedChanged when the state changes, which sets agreed
                // to the same value, so both paths stay in step.
                if (agreed) {
                    checkBox.setChecked(false);
                    agreed = false;
                } else {
                    checkBox.setChecked(true);
                    agreed = true;
                }
                break;
            case R.id.tv_next:
                if (agreed) {
                    // Opens AgentActivity with code 18, but only after acceptance.
                    startActivity(AgentActivity.intentFor(getActivity(), 18));
                } else {
                    ToastUtils.showToast(mActivity, getString(R.string.room_number_prepare_select_toast));
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreed = isChecked;
    }
}
