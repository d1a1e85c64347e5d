/*
 * Plays a project video in a WebView on a landscape screen. onCreate takes a
 * GetProjectIntroductResponse from the intent's project_introduce_pics extra. init then sets up
 * the WebView and its VideoChromeClient, loads the first URL in projectIntroductVideoUrl and wires
 * the back button to finish the activity. onResume forces landscape, and both pause and resume are
 * forwarded to the WebView so playback follows the fragment's lifecycle.
 */
package app.house;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import app.base.BaseFragment;
import app.home.Logger;
import com.jalsavik.bean.getProjectIntroduce26.GetProjectIntroductResponse;
import com.zjsjtz.ecstore.R;

public class ProjectVideoFragment extends BaseFragment{
	private WebView webView;
	private GetProjectIntroductResponse introduction;
	private ImageView backButton;
	/**
	 * Passed to setRequestedOrientation in playVideo before the video loads.
	 */
	private int orientation = 1;
	
	
	private void playVideo(String videoUrl) {
        // An empty URL loads nothing and leaves the window flags and orientation untouched.
        if ("".equals(videoUrl)) {
            return;
        }
        int sysVserison = getPhoneAndroidSDK();
        // Hardware acceleration is turned on for the window only when the parsed SDK level is 14
        // or higher.
        if (sysVserison >= 14) {
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
       
        }
        mActivity.setRequestedOrientation(orientation);
        webView.loadUrl(videoUrl);
    }

	private void initData() {
		// Needs the list to hold at least one URL; only the first entry is played.
		playVideo(introduction.projectIntroductVideoUrl.get(0));
	}

	private void initWebView() {
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);

        settings.setLoadWithOverviewMode(true);
        
        webView.setWebChromeClient(new VideoChromeClient());
    }

	private void initview() {
		webView = (WebView) rootView.findViewById(R.id.webview);
		backButton = (ImageView) rootView.findViewById(R.id.backImageView);
		initWebView();
	}

	private void setListener() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
	}

	public  class VideoChromeClient extends WebChromeClient {
		private int defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		private CustomViewCallback customViewCallback;

		@Override
		public void onHideCustomView() {
			Logger.instance.trace("onHideCustomView");
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation,
				CustomViewCallback callback) {
			Logger.instance.trace("onShowCustomView");
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Routes to the three-argument override with a portrait orientation, which only logs,
			// and then lets the base class handle the two-argument call.
			onShowCustomView(view, defaultOrientation, callback);
			super.onShowCustomView(view, callback);
		}
	}

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_project_introduct_video, null);
		initview();
		initData();
		setListener();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setShowTitleBar(false);
		introduction = (GetProjectIntroductResponse) mActivity.getIntent().getSerializableExtra("project_introduce_pics");

	}
	
	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}
	
	@Override
	public void onResume() {
		//resume时 让视频横屏
		if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
		webView.onResume();
	}
	
	public int getPhoneAndroidSDK() {
		int version = 0;
		try {
			// Build.VERSION.SDK holds the level as a string. A parse failure is printed and
			// returns 0, which skips the acceleration step.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}
}
