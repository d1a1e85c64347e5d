/*
 * Shows one help article. onCreate reads the article id, title and share link from the launching
 * intent. init sets up the WebView and a share button, and HelpDetailCallback then fetches the
 * article by id and loads its HTML. parseContent pulls the article's image URLs and first text
 * line into fields that the sharing paths read. The share button opens a bottom dialog whose
 * buttons land in onClick: the link option opens ShareView, which was given this fragment as its
 * ShareInfoProvider, and the picture option starts shareHandler, which polls the image cache
 * before copying the text and sharing the images.
 */
package app.help;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.drararia.westore.ui.ShareView;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.BitmapUtil;
import app.home.TaskExecutor;
import app.util2.ToastUtils;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import image.ImageLoader2;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 帮助文章详情界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class HelpDetailFragment extends BaseFragment implements ShareView.ShareInfoProvider {
    private ShareView shareView;

    private String articleId;
    private WebView webView;
    private String plainText;
    private String shareData;
    private String title;
    /**
     * parseContent clears this list and fills it in document order at each parse. The share
     * handler and getShareImageUrl read it, so it stays empty until a response has been parsed.
     */
    public List<String> imageUrls;
    private AlertDialog shareDialog;
    // 等待图片缓存完成后再分享，超时后直接分享已得到的图片路径
    private Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.what carries the round counter. onClick sends -5, so the first round gets 0, and
            // each retry posts count+5, which comes back plus 5 again. That gives rounds 0, 10,
            // 20, 30, 40 and 50 at 5-second intervals; the message sent at 50 arrives as 60 and
            // takes the timeout branch about 30 seconds after the first round.
            int count = msg.what + 5;
            int size = imageUrls.size();
            if (count < 60) {
                ArrayList<String> images = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    // A URL counts as ready only when its cache file exists. Otherwise
                    // ImageLoader2 is asked to load it into a throwaway ImageView, and the next
                    // round checks for the file again.
                    String imagePath = BitmapUtil.toCacheFileNameAlt(imageUrls.get(i));
                    if (new File(imagePath).exists()) {
                        if (!TextUtils.isEmpty(imagePath) && !images.contains(imagePath))
                            images.add(imagePath);
                    } else {
                        ImageLoader2.displayImage(imageUrls.get(i),
                                new ImageView(mActivity));
                    }
                }
                // Sharing happens here only when every URL has a distinct existing cache path.
                // With no images at all, both sizes are 0, so the text is copied and an empty list
                // is shared at once.
                if (size == images.size()) {
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(plainText);
                    ToastUtils.showToast(mActivity, "文字内容已复制");
                    TaskExecutor.shareImages(mActivity, images);
                    hideLoadingDialog_mt();
                } else {
                    count += 5;
                    sendEmptyMessageDelayed(count, 5000);
                }
            } else {
                // On timeout, every non-empty cache path is shared without checking that its file
                // exists. The text is copied only when at least one path is present, and the
                // loading dialog is hidden either way.
                ArrayList<String> images = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    String imagePath = BitmapUtil.toCacheFileNameAlt(imageUrls.get(i));
                    if (!TextUtils.isEmpty(imagePath))
                        images.add(imagePath);
                }
                if (images.size() > 0) {
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(plainText);
                    ToastUtils.showToast(mActivity, "文字内容已复制");
                    TaskExecutor.shareImages(mActivity, images);
                }

                hideLoadingDialog_mt();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowBackButton(true);
        // A missing article id makes init skip the request. The data extra becomes the share URL,
        // and the title serves as both the action bar title and the share text.
        this.articleId = this.getActivity().getIntent().getStringExtra("com.jalvador.westore.EXTRA_ARTICLE_ID");
        this.shareData = this.getActivity().getIntent().getStringExtra("com.jalvador.westore.EXTRA_DATA");
        this.title = this.getActivity().getIntent().getStringExtra("com.jalvador.westore.EXTRA_TITLE");
        this.imageUrls = new ArrayList<String>();

        mActionBar.setShowHomeView(true);
        mActionBar.setTitle(title);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_help_detail, null);
        this.shareView = (ShareView) this.findViewById(R.id.share_view);
        this.webView = (WebView) this.findViewById(R.id.webview);

        // The WebView is configured before the request is started below, so the response has a
        // set-up view to load into.
        this.initWebView();
        this.initActionBar();

        if (this.articleId != null) {
            TaskExecutor.executeTask(new RequestTask(),
                    new HelpDetailCallback());
        }
    }

    private void initWebView() {
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Android 21 以上默认会拦截 http 请求。
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Installing a WebViewClient, even one that only defers to super, keeps link taps inside
        // this WebView rather than handing them to a browser app.
        this.webView.setWebViewClient(new WebViewClient() {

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

    private void initActionBar() {
        this.shareView.setDataSource(this);
        this.mActionBar.setRightImageButton(R.drawable.icon_share_view, new View.OnClickListener() {
            @SuppressLint("InflateParams")
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.action_bar_titlebar_right_ib) {

                    // The dialog is built on the first tap and kept in shareDialog; later taps
                    // only show it again.
                    if (HelpDetailFragment.getShareDialog(HelpDetailFragment.this) == null) {
                        HelpDetailFragment.setShareDialog(HelpDetailFragment.this, new AlertDialog.Builder(mActivity).create());
                        View conView = LayoutInflater.from(mActivity).inflate(R.layout.share_pics_dialog, null);
                        // show() comes before setContentView because an AlertDialog installs its
                        // own layout when first shown, which would replace a view set earlier.
                        HelpDetailFragment.getShareDialog(HelpDetailFragment.this).show();
                        Window window = HelpDetailFragment.getShareDialog(HelpDetailFragment.this).getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        window.setWindowAnimations(R.style.my_dialog_style);
                        HelpDetailFragment.getShareDialog(HelpDetailFragment.this).setContentView(conView);
                        // All three dialog buttons route to this fragment's onClick.
                        conView.findViewById(R.id.share_pics).setOnClickListener(HelpDetailFragment.this);
                        conView.findViewById(R.id.share_link).setOnClickListener(HelpDetailFragment.this);
                        conView.findViewById(R.id.share_cancel).setOnClickListener(
                                HelpDetailFragment.this);
                        HelpDetailFragment.getShareDialog(HelpDetailFragment.this).setCanceledOnTouchOutside(true);
                    } else {
                        HelpDetailFragment.getShareDialog(HelpDetailFragment.this).show();
                    }

                }
            }
        });
    }

    public class HelpDetailCallback implements RequestListener {
        @Override
        public ApiRequest task_request() {
            // The loading dialog opened here is closed at the start of task_response.
            showCancelableLoadingDialog();
            return new ApiRequest("mobileapi.helps.get_detail")
                    .addParam("article_id", HelpDetailFragment.getArticleId(HelpDetailFragment.this));
        }

        @Override
        public void task_response(String response) {
            try {
                hideLoadingDialog_mt();
                // The article HTML is read from data.indexs.content. If an object is missing, an
                // exception is thrown and the empty catch below ends the response with nothing
                // loaded.
                JSONObject responseJson = new JSONObject(response);
                if (ResponseChecker.checkResponse(mActivity, responseJson)) {
                    JSONObject dataJson = responseJson.getJSONObject("data");
                    JSONObject indexsJson = dataJson.getJSONObject("indexs");
                    String content = indexsJson.optString("content");
                    // Parsing comes before loading, so the image list and share text belong to the
                    // article being shown.
                    parseContent(content);
                    // The viewport tag and the max-width rule fit the page and its images to the
                    // screen width.
                    String htmlData = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />" + "<style>" + "* {max-width:100%;}"
                            + "* {font-size:1.0em;}" + "</style>" + content;
                    // Relative links and image paths in the article resolve against this base URL.
                    HelpDetailFragment.getWebView(HelpDetailFragment.this).loadDataWithBaseURL("https://shop.example/index.php/", htmlData,
                            "text/html", "utf-8", "");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * These static accessors give the inner callback and click listener access to private fields.
     */
    public static WebView getWebView(HelpDetailFragment helpDetailFragment) {
        return helpDetailFragment.webView;
    }

    public static String getArticleId(HelpDetailFragment helpDetailFragment) {
        return helpDetailFragment.articleId;
    }

    public static String getPlainText(HelpDetailFragment helpDetailFragment) {
        return helpDetailFragment.plainText;
    }

    public void parseContent(String content) {
        this.imageUrls.clear();
        // Html.fromHtml calls the ImageGetter with each img tag's src; the getter is used here
        // only to collect those sources.
        this.plainText = Html.fromHtml(content, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Image sources are collected in the order they appear in the document, so
                // getShareImageUrl returns the first image in the article.
                imageUrls.add(source);
                return null;
            }
        }, null).toString();

        // Only the first line is kept, so "Step one\nStep two" becomes "Step one". Because the
        // check is > 0, text that starts with a newline is kept whole.
        if (this.plainText.indexOf("\n") > 0) {
            this.plainText = this.plainText.substring(0, this.plainText.indexOf("\n"));
        }
    }

    // 点击事件回调
    @Override
    public void onClick(View v) {
        // Sending -5 makes the handler's first round count 0.
        if (v.getId() == R.id.share_pics) {
            shareDialog.dismiss();
            showLoadingDialog();
            shareHandler.sendEmptyMessage(-5);
        } else if (v.getId() == R.id.share_link) {
            shareDialog.dismiss();
            // ShareView was given this fragment as its data source in initActionBar.
            HelpDetailFragment.this.shareView.showShare();

        } else if (v.getId() == R.id.share_cancel) {
            shareDialog.dismiss();

        } else {
            // Clicks from other views fall through to the base class.
            super.onClick(v);
        }
    }

    @Override
    public String getShareUrl() {

        // The link comes from the intent's data extra, not from the loaded article.
        return this.shareData;
    }

    @Override
    public String getShareText() {
        return this.title;
    }

    @Override
    public String getShareImageUrl() {
        // Returns an empty string rather than null when the article has no images or has not been
        // parsed yet.
        if (this.imageUrls != null && this.imageUrls.size() > 0) {
            return this.imageUrls.get(0);
        }
        return "";
    }

    @Override
    public String getShareImagePath() {
        // Each call writes the launcher icon to a fixed file name in the storage directory and
        // returns that path. The image path given to ShareView is therefore the icon, not an
        // article image.
        String fileName = "share_image";
        TaskExecutor.saveBitmap(fileName, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher_new));
        return TaskExecutor.getStorageDir() + "/" + fileName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open ShareView and consumes the key; otherwise the base class
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.shareView.getVisibility() == View.VISIBLE) {
                this.shareView.hideShare();
                return true;
            } else
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public static AlertDialog getShareDialog(HelpDetailFragment helpDetailFragment) {
        return helpDetailFragment.shareDialog;
    }

    /**
     * Returns the dialog it was given, after storing it on the fragment.
     */
    public static AlertDialog setShareDialog(HelpDetailFragment helpDetailFragment, AlertDialog shareDialog) {
        helpDetailFragment.shareDialog = shareDialog;
        return shareDialog;
    }

    @Override
    public void onPause() {

        try {
            // WebView's onPause is looked up and called by reflection. Any failure is only logged,
            // and the fragment still pauses.
            webView.getClass()
                    .getMethod("onPause")
                    .invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dropping pending share rounds stops a delayed message from using the activity or the
        // clipboard after the fragment is destroyed.
        shareHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause, resuming the WebView after the fragment itself has resumed.
        try {
            webView.getClass()
                    .getMethod("onResume")
                    .invoke(webView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
