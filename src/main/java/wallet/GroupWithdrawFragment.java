/*
 * Shows one article. The title from the opening intent goes to the action bar, and the article id
 * from the same intent drives one mobileapi.article.get_detail request. When the answer passes
 * ResponseChecker, the HTML in its data.bodys.content fills the page's WebView.
 */
package wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zjsjtz.ecstore.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;

/**
 * An article shown by id (328: the service agreement behind the first-launch consent dialog,
 * title and article_id). The article's HTML body fills the page.
 */
public class GroupWithdrawFragment extends BaseFragment {

    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from the host activity's intent, not from fragment arguments.
        mActionBar.setTitle(mActivity.getIntent().getStringExtra("title"));
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web_page, null);
        webView = (WebView) findViewById(R.id.web_page_webview);
        // This is final because the anonymous listener below captures it for its request.
        final String articleId = mActivity.getIntent().getStringExtra("article_id");
        new RequestTask().execute(new RequestListener() {
            @Override
            public ApiRequest task_request() {
                return new ApiRequest("mobileapi.article.get_detail").addParam("article_id", articleId);
            }

            @Override
            public void task_response(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    // Only an answer that ResponseChecker accepts reaches the WebView; any other
                    // answer leaves the page blank.
                    if (ResponseChecker.checkResponse(mActivity, json)) {
                        JSONObject bodys = json.optJSONObject("data").optJSONObject("bodys");
                        // The body is loaded as inline HTML with no base URL, so relative links
                        // and images in it have no site to resolve against.
                        webView.loadDataWithBaseURL(null, bodys.optString("content"), "text/html", "utf-8", null);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the page stays empty.
                    e.printStackTrace();
                }
            }
        });
    }
}
