package com.dalrador.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ApiRequest;
import app.net.RequestTask;
import app.net.RequestListener;

import app.home.TaskExecutor;

/**
 * Shows one article's HTML body in a WebView and sends taps on links in it to the goods screen.
 */
public class InformationTextDetailFragment extends BaseFragment
{
    private String articalId;

    private String content;

    private WebView newsDetailWebview;

    /**
     * Returns the text from paramInt up to the last ".". For example, "...-123.html" with the
     * index after "-" gives "123". It throws when there is no "." or the "." comes before
     * paramInt.
     */
    private String getGoodId(String paramString, int paramInt)
    {
        return paramString.substring(paramInt, paramString.lastIndexOf("."));
    }

    private int getGoodIdIndex(String paramString)
    {
        // Returns the index just after the last "-". With no "-" it is 0, so the id runs from the
        // start of the URL.
        return 1 + paramString.lastIndexOf("-");
    }

    private void initData()
    {
        showLoadingDialog();
        TaskExecutor.executeTask(new RequestTask(), new GetNewsDetail());
    }

    private void setData(String paramString)
    {
        // Empty content leaves the WebView as it is. The base URL resolves relative links and
        // images in the body.
        if (!TextUtils.isEmpty(paramString))
            this.newsDetailWebview.loadDataWithBaseURL("https://www.shop.example/index.php/", paramString, "text/html", "utf8", "");
    }

    @Override
    public void init(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        this.mActionBar.setShowTitleBar(true);
        this.mActionBar.setShowHomeView(false);
        this.rootView = paramLayoutInflater.inflate(R.layout.fragment_information_text_detail, null);
        this.newsDetailWebview = ((WebView)this.rootView.findViewById(R.id.news_detail_webview));
        WebSettings localWebSettings = this.newsDetailWebview.getSettings();
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        localWebSettings.setJavaScriptEnabled(true);

        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21)
            localWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        this.newsDetailWebview.setWebViewClient(new MyWebViewClient());
        initData();
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // The article id is put in the arguments by the search list's item click. getArguments
        // must not be null here.
        this.articalId = getArguments().getString("com.drararia.westore.EXTRA_NEWS_ARTICLE_ID");
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    public class GetNewsDetail
    implements RequestListener
    {
        private GetNewsDetail()
        {
        }
        
        @Override
        public ApiRequest task_request()
        {
            showCancelableLoadingDialog();
            String str1 = "mobileapi.article.get_detail";
            ApiRequest localApiRequest = new ApiRequest(str1);
            String str2 = "article_id";
            String str3 = articalId;
            localApiRequest.addParam(str2, str3);
            return localApiRequest;
        }
        
        @Override
        public void task_response(String paramString)
        {
            hideLoadingDialog_mt();
            try
            {
                JSONObject response = new JSONObject(paramString);
                
                boolean success = ResponseChecker.checkResponse(mActivity, response);
                if (success)
                {
                    String dataStr = "data";
                    JSONObject data = response.getJSONObject(dataStr);
                    if (data != null)
                    {
                        String bodysStr = "indexs";
                        JSONObject indexs = data.optJSONObject(bodysStr);
                        if (indexs != null)
                        {
                            String titleStr = "title";
                            // The title comes from "indexs" and the HTML from "bodys". The body is
                            // loaded only when "indexs" is present.
                            String title = indexs.optString(titleStr);
                            mActionBar.setTitle(title);
                            String bodysStr2 = "bodys";
                            JSONObject dataBodysJSONobj = data.optJSONObject(bodysStr2);
                            if (dataBodysJSONobj != null)
                            {
                                String contentStr = "content";
                                InformationTextDetailFragment.this.content = dataBodysJSONobj.optString(contentStr);
                                String content2 = InformationTextDetailFragment.this.content;
                                setData(content2);
                            }
                        }
                    }
                }
            }
            catch (JSONException localJSONException)
            {
                localJSONException.printStackTrace();
            }
        }
    }

    // Opens the goods page for links of the form ...-<id>.<ext>
    public class MyWebViewClient extends WebViewClient
    {
        public MyWebViewClient()
        {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
        {
            // Every link returns true, so the WebView never navigates itself; each matching tap
            // opens the goods screen with the parsed id.
            int goodStartIndex = getGoodIdIndex(paramString);
            if(goodStartIndex == 0 || goodStartIndex > paramString.lastIndexOf("."))
            {
                return true;
            }
            String goodId = getGoodId(paramString , goodStartIndex);
            Intent intent = AgentActivity.createIntent(mActivity, 259);
            intent.putExtra("com.jalvador.westore.EXTRA_CLASS_ID", goodId);
            startActivity(intent);
            
            return true;
        }
    }
}
