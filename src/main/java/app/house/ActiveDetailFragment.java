/*
 * Shows one message's HTML body in a WebView after fetching it from the server by message id.
 * onCreate reads the id from the launching intent and sets up the action bar. init configures the
 * WebView and submits MessageDetailTask to TaskExecutor. The task's request shows a cancelable
 * loading dialog and sends the id as msgId. Its response hides the dialog, checks the reply,
 * parses the data field and stores it in messageDetail before rendering. The static accessors let
 * the inner task reach the fragment's private fields.
 */
package app.house;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.GsonUtils;
import com.jalsavik.bean.getmessagedetail46.GetMessageDetailResponse;
import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveDetailFragment extends BaseFragment {

	private String activeNewsId;
	private WebView webView;
	private GetMessageDetailResponse messageDetail;

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActionBar.setShowTitleBar(true);
		mActionBar.setShowHomeView(false);
		rootView = inflater.inflate(R.layout.fragment_active_detail, null);
		webView = (WebView) rootView.findViewById(R.id.active_detail_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// The later setLayoutAlgorithm call replaces the earlier one, so SINGLE_COLUMN is the
		// layout in effect.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true); // 设置js可用
		// setMixedContentMode exists only from API 21. It stops http resources loading in a page with
		// an https base.
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// The WebView is assigned above, before the request starts, because the response ends by
		// loading content into it.
		TaskExecutor.execute(new RequestTask(), new MessageDetailTask());
	}

	private void initData() {
		// Relative links and images in msgcontent resolve against the fixed base URL. This runs
		// only after the response has set messageDetail.
		webView.loadDataWithBaseURL("https://www.shop.example/index.php/", messageDetail.messageDetail.msgcontent, "text/html", "utf8", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setShowTitleBar(true);
		mActionBar.setTitle(R.string.message_detail);
		// This is null when the extra is absent. The value is sent as msgId when the request is
		// built.
		activeNewsId = mActivity.getIntent().getStringExtra("active_page_news_id");
		mActionBar.setRightIcon(R.drawable.icon_personal_center, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right icon opens AgentActivity with page code 3.
				startActivity(AgentActivity.newIntent(getActivity(), 3));
			}
		});
	}

	public class MessageDetailTask implements RequestListener {
		@Override
		public ApiRequest task_request() {
			showCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("hsmisapi.message.messagedetail");
			// Reads the id stored by onCreate through the static accessor.
			request.addParam("msgId", getActiveNewsId(ActiveDetailFragment.this));
			return request;
		}

		@Override
		public void task_response(String json) {
			hideLoadingDialog_mt();
			try {
				JSONObject response = new JSONObject(json);
				// Only a reply that ResponseChecker accepts and that has a non-empty data field
				// updates the page; otherwise the WebView stays as it was. JSON parse errors are
				// printed and ignored.
				if (ResponseChecker.checkResponse(mActivity, response)) {
					String data = response.optString("data");
					if (!TextUtils.isEmpty(data)) {
						GetMessageDetailResponse messagesDetailResponse = GsonUtils.fromJson2(data, GetMessageDetailResponse.class);
						setMessageDetail(ActiveDetailFragment.this, messagesDetailResponse);
						showDetail(ActiveDetailFragment.this);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static GetMessageDetailResponse setMessageDetail(ActiveDetailFragment activeDetailFragment, GetMessageDetailResponse messagesDetailResponse) {
		return activeDetailFragment.messageDetail = messagesDetailResponse;
	}

	public static void showDetail(ActiveDetailFragment activeDetailFragment) {
		activeDetailFragment.initData();
	}

	public static String getActiveNewsId(ActiveDetailFragment activeDetailFragment) {
		return activeDetailFragment.activeNewsId;
	}

}
