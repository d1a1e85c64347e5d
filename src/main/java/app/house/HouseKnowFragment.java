/*
 * Shows the purchase notice for the current property and lets the user confirm reading it before a
 * reservation request is sent. init builds the view once; initView sets up the action bar and
 * WebView and starts LicenseTask, whose reply is parsed with Gson and loaded into the WebView with
 * a mobile viewport header. The checkbox and its surrounding layout both drive the checked flag,
 * and the next button sends ReserveTask only while that flag is set. A successful reserve opens
 * the next agent screen and finishes this activity; result code 18 from a started screen also
 * finishes it with RESULT_OK.
 */
package app.house;

import android.app.Activity;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.ToastUtils;

/**
 * 预选须知
 */

public class HouseKnowFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener {

    private TextView               titleText;
    private WebView                webView;
    private BuyHouseKnowResp       knowResp;
    /**
     * Guards init so a later call keeps the views and loaded content from the first.
     */
    private boolean                initialized;

    private TextView nextButton;
    private CheckBox checkBox;
    private RelativeLayout checkboxLayout;

    /**
     * Mirrors the checkbox state; onClick reads it instead of the widget to decide whether the
     * reservation may start.
     */
    private boolean checked = false;

    private List<String> imageUrls;
    /**
     * First line of the notice text as set by parseHtml.
     */
    private String contentText;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (initialized) return;
        rootView = inflater.inflate(R.layout.fragment_house_prepare_know, null);
        initView();
        bindListeners();
        initialized = true;
    }

    private void initView() {
        mActionBar.setTitle(getString(R.string.room_number_prepare_select));
        mActionBar.setShowTitleBar(true);
        mActionBar.setShowHomeView(false);
        mActionBar.setRightImageButton(R.drawable.icon_personal_center, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AgentActivity.createIntent(getActivity(), 3));
            }
        });
        webView = (WebView) findViewById(R.id.webview_regist_detail);
        imageUrls = new ArrayList<String>();
        nextButton = (TextView) findViewById(R.id.tv_next);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        // Relies on AgentApplication.currentLouPan being set before this screen opens; a null
        // value would fail here.
        titleText.setText(AgentApplication.currentLouPan.loupanName + "住宅网上认筹须知");
        checkboxLayout = (RelativeLayout) findViewById(R.id.checkbox_rel);
        checkBox = (CheckBox) findViewById(R.id.buy_house_know_checkbox);

        // setWebViewConfig installs its own client first; the client set just below replaces it,
        // so every link is loaded inside this WebView.
        setWebViewConfig();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 加载新的url
                return true;
            }
        });

        // API 19 and later get TEXT_AUTOSIZING; older releases fall back to NORMAL.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Started last so the WebView is fully configured before the notice arrives.
        new RequestTask().execute(new LicenseTask());
    }

    private void bindListeners() {
        // Clicks on the next button and the checkbox row are routed to onClick below.
        nextButton.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        checkboxLayout.setOnClickListener(this);
    }

    private void setWebViewConfig() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        WebSettings settings = webView.getSettings();

        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        //5.0之后不加载http和https混合模式的内容
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {

            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        }
        webView.setWebViewClient(new WebViewClient(){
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 18:
                // Only request code 18 with RESULT_OK passes the result up and closes the
                // activity; every other result falls through to the default handling.
                if (resultCode == Activity.RESULT_OK) {
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checked = isChecked;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Without the confirmation tick the request is not sent and a toast asks the user
                // to tick it.
                if(checked){
                    TaskExecutor.execute(new RequestTask(), new ReserveTask());
                }else{
                    ToastUtils.showToast(mActivity,getString(R.string.room_number_prepare_select_toast));
                }
                break;
            case R.id.checkbox_rel:
                // Tapping the row toggles the box; setChecked also fires onCheckedChanged, which
                // sets the same value, so flag and widget stay in step.
                if (checked){
                    checkBox.setChecked(false);
                    checked = false;
                }else {
                    checkBox.setChecked(true);
                    checked = true;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public class LicenseTask implements RequestListener {
        /**
         * Collects every img source into imageUrls and keeps the first line of the text in
         * contentText, e.g. "Notice\nItems" gives "Notice".
         */
        public void parseHtml(String html) {

            getImageUrls(HouseKnowFragment.this).clear();
            Spanned sp = Html.fromHtml(html, new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    getImageUrls(HouseKnowFragment.this).add(source);
                    return null;
                }
            }, null);

            setContentText(HouseKnowFragment.this, sp.toString());

            if (getContentText(HouseKnowFragment.this).indexOf("\n") > 0) {
                setContentText(HouseKnowFragment.this, getContentText(HouseKnowFragment.this).substring(0, getContentText(HouseKnowFragment.this).indexOf("\n")));
            }
        }

        @Override
        public ApiRequest task_request() {
            ApiRequest request =
                    new ApiRequest("hsmisapi.preselection.get_license");
            // The property id comes from the shared current property, so the notice matches the
            // title set in initView.
            request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);

            return request;
        }

        @Override
        public void task_response(String data) {
            Gson gson = new Gson();
            PreBuyKnowResp resp = gson.fromJson(data, PreBuyKnowResp.class);
            // A null reply or a reply without data leaves the WebView empty and changes nothing
            // else.
            if (null != resp) {
                setKnowResp(HouseKnowFragment.this, resp.data);
                if (null == getKnowResp(HouseKnowFragment.this)) {
                    return;
                }
                String content = getKnowResp(HouseKnowFragment.this).html;
                parseHtml(content);
                // The viewport meta tag and the max-width rule make wide pages and images fit the
                // screen width.
                String viewportHeader = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />";
                String styleHeader = "<style>* {max-width:100%;}* {font-size:1.0em;}</style>";
                String header = viewportHeader + styleHeader;

                content = header + content;
                getWebView(HouseKnowFragment.this).loadDataWithBaseURL("https://www.estate-shop.example/index.php/", content, "text/html", "utf-8", "");
            }
        }
    }

    public class ReserveTask implements RequestListener {

        /**
         * Private, so only this fragment creates the task, from onClick.
         */
        private ReserveTask() {
        }

        @Override
        public ApiRequest task_request() {
            showCancelableLoadingDialog();
            ApiRequest request =
                    new ApiRequest("hsmis.reserve");
            request.addParam("loupanid", AgentApplication.currentLouPan.loupanId);
            return request;
        }

        @Override
        public void task_response(String data) {
            // Closes the dialog opened in task_request before the reply is parsed, so it closes on
            // every path.
            hideLoadingDialog_mt();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
                    JSONObject result = jsonObject.getJSONObject("data");

                    if (null == result) {
                        return;
                    }

                    // A responseCode of "0" means the reservation was accepted: the screen with
                    // index 7 opens and this one closes; any other code asks the user to press
                    // next again.
                    if ("0".equals(result.getString("responseCode"))) {
                        startActivity(AgentActivity.createIntent(mActivity, 7));
                        mActivity.finish();
                    }else {
                        ToastUtils.showToast(mActivity,"资格确认失败，请重新点击下一步！");
                    }
                }
            } catch (JSONException e) {
                // A malformed reply shows the same retry message as a rejected one.
                e.printStackTrace();
                ToastUtils.showToast(mActivity,"资格确认失败，请重新点击下一步！");
            }

        }
    }

    /**
     * Static accessors used by the inner tasks to reach the fragment's fields.
     */
    public static WebView getWebView(HouseKnowFragment houseKnowFragment) {
        return houseKnowFragment.webView;
    }

    public static List getImageUrls(HouseKnowFragment fragment) {
        return fragment.imageUrls;
    }

    public static String getContentText(HouseKnowFragment fragment) {
        return fragment.contentText;
    }

    /**
     * Assigns the text and returns the value just stored.
     */
    public static String setContentText(HouseKnowFragment fragment,String text) {
       return fragment.contentText = text;
    }

    public static BuyHouseKnowResp getKnowResp(HouseKnowFragment fragment) {
        return fragment.knowResp;
    }

    /**
     * Assigns the response body and returns it, so the caller can null-check it in one step.
     */
    public static BuyHouseKnowResp setKnowResp(HouseKnowFragment fragment,BuyHouseKnowResp knowResp) {
        return fragment.knowResp = knowResp;
    }
}
