/*
 * Fetches a floor-area detail record by the id from the fragment arguments, then shows its title
 * in the action bar and its HTML detail in a WebView. onCreate must store the id before init,
 * because init starts the request at once. The response handler fills the page through setData. A
 * custom WebViewClient opens an AgentActivity screen, instead of loading the page, when a tapped
 * link ends in a dash, an id and an extension.
 */
package com.dalrador.fragment;

import android.content.Intent;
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

public class HouseFloorDetailFragment extends BaseFragment{
	private String articalId;
	private WebView newsDetailWebview;
	private String content;
	
	/**
	 * Returns the position just after the last dash, or 0 when the URL has no dash, which the
	 * caller treats as having no id.
	 */
	private int getGoodIdIndex(String url){
		return url.lastIndexOf("-")+1;
	}
	
	/**
	 * Takes the text between startIndex and the last dot; the caller first checks that the dot
	 * lies after startIndex, so the substring is never empty or reversed.
	 */
	private String getGoodId(String url,int startIndex){
		return url.substring(startIndex, url.lastIndexOf("."));
	}

	private void initData() {
		showLoadingDialog();
		TaskExecutor.execute(new RequestTask(), new GetNewsDetail());
	}
	
	@Override
	public void init(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mActionBar.setShowTitleBar(true);
		mActionBar.setShowHomeView(false);
		
		rootView = inflater.inflate(R.layout.fragment_house_floor_detail, null);
		newsDetailWebview = (WebView) rootView.findViewById(R.id.news_detail_webview);
		WebSettings webSettings = newsDetailWebview.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置排版方式
		webSettings.setJavaScriptEnabled(true);
        newsDetailWebview.setWebViewClient(new MyWebViewClient());

		initData();
	}
	
	private void setData(String data) {
		if (!TextUtils.isEmpty(data)) {
			// Relative links in the detail HTML resolve against this base URL.
			newsDetailWebview.loadDataWithBaseURL("https://www.mall.example/index.php/", data, "text/html", "utf8", "");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		articalId = getArguments().getString("com.drararia.westore.EXTRA_NEWS_ARTICLE_ID");
	}

    @Override
	public void onPause() {
		super.onPause();
	}
    
    /**
	 * 获取楼层区域详情
	 */
	public class GetNewsDetail implements RequestListener {

		private GetNewsDetail() {
		}

		@Override
		public ApiRequest task_request() {
			showCancelableLoadingDialog();
			ApiRequest mRequest = new ApiRequest("mobileapi.property.get_floor_area_detail");
			mRequest.addParam("id", articalId);
			return mRequest;
		}

		@Override
		public void task_response(String responseString) {
			hideLoadingDialog_mt();
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				if (ResponseChecker.checkResponse(mActivity, jsonObject)) {
					JSONObject data = jsonObject.getJSONObject("data");
					if (data != null) {
						// A missing inner object leaves the title and the page unchanged.
						JSONObject data2 = data.optJSONObject("data");
						if (data2 != null) {
							mActionBar.setTitle(data2.optString("title"));
							content = data2.optString("detail");

							setData(content);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
    
    public class MyWebViewClient extends WebViewClient {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	  int index = getGoodIdIndex(url);
    	  Intent intent;
    	  // Intercepts only when a dash exists, a dot follows it with at least one character
    	  // between, and no slash comes after the dash. For example, .../goods-123.html gives id
    	  // 123, while .../a-b/c.html loads normally because of the slash.
    	  if(index>0 && url.lastIndexOf(".")>index && url.indexOf("/", index)<0){
    		  String goodId = getGoodId(url, index);
    		  intent = AgentActivity.newIntent(mActivity, 259).putExtra("com.jalvador.westore.EXTRA_CLASS_ID", goodId);
    		  startActivity(intent);
    		  return true;
    	  }
    	  return false;
      }
    }

}
