/*
 * Shows one article. onCreate reads the article id from the fragment arguments, and init sets up a
 * JavaScript-enabled WebView and starts GetNewsDetail. Its response sets the action bar title from
 * data.indexs.title and loads data.bodys.content into the WebView as HTML. Links tapped in the
 * article go through MyWebViewClient, which turns a "-<id>." URL into a goods screen.
 */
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

public class InformationTextDetailFragment extends BaseFragment
{
    private String articalId;

    private String content;

    private WebView newsDetailWebview;

    /**
     * Returns the text from startIndex up to the last ".". For example, "...-123.html" with the
     * index after "-" gives "123". It throws when there is no "." or the "." comes before
     * startIndex.
     */
    private String getGoodId(String url, int startIndex)
    {
        return url.substring(startIndex, url.lastIndexOf("."));
    }

    /**
     * Returns the index just after the last '-', or 0 when there is none, since lastIndexOf gives
     * -1; e.g. "a/b-123.html" gives 4, and getGoodId(url, 4) then returns "123".
     */
    private int getGoodIdIndex(String url)
    {
        return 1 + url.lastIndexOf("-");
    }

    private void initData()
    {
        // task_request shows a cancelable dialog as well, and task_response hides it.
        showLoadingDialog();
        TaskExecutor.executeTask(new RequestTask(), new GetNewsDetail());
    }

    private void setData(String html)
    {
        // Empty content leaves the WebView as it was; otherwise the HTML is loaded against the
        // fixed base URL, so relative links resolve to absolute URLs before reaching
        // shouldOverrideUrlLoading.
        if (!TextUtils.isEmpty(html))
            this.newsDetailWebview.loadDataWithBaseURL("https://www.shop.example/index.php/", html, "text/html", "utf8", "");
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.mActionBar.setShowTitleBar(true);
        this.mActionBar.setShowHomeView(false);
        this.rootView = inflater.inflate(R.layout.fragment_information_text_detail, null);
        this.newsDetailWebview = ((WebView)this.rootView.findViewById(R.id.news_detail_webview));
        WebSettings settings = this.newsDetailWebview.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);

        // setMixedContentMode exists only from API 21; compatibility mode lets the page load some
        // insecure resources.
        if (Build.VERSION.SDK_INT >= 21)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        this.newsDetailWebview.setWebViewClient(new MyWebViewClient());
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with arguments
        // carrying this key.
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
            String method = "mobileapi.article.get_detail";
            ApiRequest request = new ApiRequest(method);
            String idKey = "article_id";
            String articleId = articalId;
            request.addParam(idKey, articleId);
            return request;
        }
        
        @Override
        public void task_response(String responseText)
        {
            // Hidden first, so the dialog closes even when the JSON fails to parse.
            hideLoadingDialog_mt();
            try
            {
                JSONObject response = new JSONObject(responseText);
                
                boolean success = ResponseChecker.checkResponse(mActivity, response);
                if (success)
                {
                    String dataStr = "data";
                    JSONObject data = response.getJSONObject(dataStr);
                    // getJSONObject throws rather than returning null, so a missing "data" goes to
                    // the catch.
                    if (data != null)
                    {
                        String bodysStr = "indexs";
                        JSONObject indexs = data.optJSONObject(bodysStr);
                        if (indexs != null)
                        {
                            String titleStr = "title";
                            String title = indexs.optString(titleStr);
                            mActionBar.setTitle(title);
                            String bodysStr2 = "bodys";
                            // bodys is read from data, not from indexs, but only once indexs is
                            // present, so without indexs the content is not loaded either.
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
            catch (JSONException e)
            {
                e.printStackTrace();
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
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every link returns true, so the WebView never navigates itself; each matching tap
            // opens the goods screen with the parsed id.
            int goodStartIndex = getGoodIdIndex(url);
            // Returns early when there is no '-', or when the '-' comes after the last '.'; e.g.
            // "x.y-z" gives 4 > 1. No '.' at all gives a last '.' index of -1, which also returns.
            if(goodStartIndex == 0 || goodStartIndex > url.lastIndexOf("."))
            {
                return true;
            }
            String goodId = getGoodId(url , goodStartIndex);
            // The goods intent uses code 259 and carries the parsed id under the class-id extra.
            Intent intent = AgentActivity.createIntent(mActivity, 259);
            intent.putExtra("com.jalvador.westore.EXTRA_CLASS_ID", goodId);
            startActivity(intent);
            
            return true;
        }
    }
}
