/*
 * Hosts a customer-service web page in a WebView and lets that page ask the app for an image. init
 * loads either the intent's "web" URL or config.customServiceUrl, appending member id, device
 * model, OS version, app version and user name as parameters. The page calls clickAddImage on the
 * "appclient" bridge, which posts showChoiceDialog to the handler. onActivityResult routes
 * successful results through handleImagePickResult, which writes the image to a file,
 * Base64-encodes it and hands it to the page's AndroidUploadImage function. init reads config and
 * webUrl, which onCreate sets, so onCreate has to run first.
 */
package app.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvador.westore.AgentApplication;
import com.dalrador.homepage.MyConifg;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.home.Logger;
import app.home.TaskExecutor;
import app.util2.FileUtils2;
import com.nostra13.universalimageloader.utils.StorageUtils;
import app.util2.ImagePicker;
import app.util2.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 客服
 */

public class CustomerServiceFragment extends BaseFragment {

    /**
     * Taken from the hosting intent's "web" extra; when non-null it replaces
     * config.customServiceUrl as the page init loads.
     */
    public String webUrl;
    /**
     * Taken from the "tel" extra; when null, the call button falls back to
     * config.customServicePhone.
     */
    public String phone;
    /**
     * Set in onCreate and read without a null check by init and the call button, so it must be set
     * before either runs.
     */
    private MyConifg config;
    private WebView webView;

    /**
     * Static accessor used by the call-button listener to reach config.
     */
    public static MyConifg getConfig(CustomerServiceFragment customerServiceFragment) {
        return customerServiceFragment.config;
    }

    /**
     * Entry point used by JsBridge's posted Runnable to open the picker dialog.
     */
    public static void openChoiceDialog(CustomerServiceFragment customerServiceFragment) {
        customerServiceFragment.showChoiceDialog();
    }

    /**
     * 保存拍照返回的Bitmap并上传
     *
     * @param extras bundle
     */
    private void saveCameraBitmap(Bundle extras) {
        // The camera result carries a Bitmap under the "data" key.
        Bitmap toUpload = (Bitmap) extras.get("data");
        FileOutputStream stream = null;
        File file = ImagePicker.cameraFile;
        try {
            // Opening the stream truncates ImagePicker.cameraFile, so each camera result
            // overwrites the previous image.
            stream = new FileOutputStream(file);
            if (toUpload != null) {
                if (toUpload.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                    stream.flush();
                    stream.close();
                }
                // The upload runs after the compress attempt whether or not it succeeded, reading
                // the file back from disk.
                uploadImagePath(file.getAbsolutePath(), true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The success path has already closed the stream; this second close covers the
            // exception path, and closing a closed FileOutputStream has no effect.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only path feeds the payload: the file is read as Base64 and spliced into a javascript: URL
     * as the single-quoted argument of the page's AndroidUploadImage.
     */
    private void uploadPickedImage(final Bitmap mBitmap, final String path, boolean needDelete) {
        //调用base64编码工具类将选择的图片文件转换成为base64编码的字符串
        String imgBase64 = FileUtils2.readFileAsBase64(path);

        //调用页面的AndroidUploadImage，参数为图片编码
        webView.loadUrl("javascript:AndroidUploadImage(\'" + imgBase64 + "\');");
    }

    /**
     * Same steps as uploadPickedImage, used for the camera file written by saveCameraBitmap.
     */
    private void uploadImagePath(final String path, boolean needDelete) {
        //调用base64编码工具类将选择的图片文件转换成为base64编码的字符串
        String imgBase64 = FileUtils2.readFileAsBase64(path);

        //调用页面的AndroidUploadImage，参数为图片编码
        webView.loadUrl("javascript:AndroidUploadImage(\'" + imgBase64 + "\');");
    }

    /**
     * Called only for RESULT_OK. 1002 reads a Bitmap from the extras. 1001 and 1003 first show the
     * no-image toast when data is null. Any other code is ignored.
     */
    private void handleImagePickResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 1002:
                saveCameraBitmap(data.getExtras());
                break;
            case 1001:
                if (data == null) {
                    ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.no_selected_image));
                    break;
                }
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The bitmap from the extras is passed along, but the payload is read from
                    // upload.jpg in the cache directory, the same file that case 1003 writes.
                    Bitmap mBitmap = extras.getParcelable("data");
                    // StorageUtils from the image loader library returns its cache directory; true
                    // asks it to prefer external storage.
                    File fileDir = StorageUtils.getCacheDirectory(mActivity, true);
                    File cutfile = new File(fileDir.getAbsolutePath(), "upload.jpg");

                    uploadPickedImage(mBitmap, cutfile.getAbsolutePath(), false);
                }
                break;
            case 1003:

                if (data == null) {
                    ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.no_selected_image));
                    break;
                }
                ContentResolver resolver = mActivity.getContentResolver();
                // For 1003 the result carries a content Uri, which is decoded into a Bitmap
                // through the ContentResolver.
                Uri originalUri = data.getData();
                Bitmap bm = null;
                BufferedOutputStream bos = null;
                try {
                    bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                    File fileDir = StorageUtils.getCacheDirectory(mActivity, true);
                    File cutfile = new File(fileDir.getAbsolutePath(), "upload.jpg");
                    bos = new BufferedOutputStream(new FileOutputStream(cutfile));
                    // Re-encoded as JPEG at quality 60, against 100 on the camera path.
                    bm.compress(Bitmap.CompressFormat.JPEG, 60, bos);
                    bos.flush();
                    // Closed before the upload so the whole file is on disk when it is read back
                    // as Base64.
                    bos.close();

                    uploadPickedImage(bm, cutfile.getAbsolutePath(), true);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            // 忽略关闭异常
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a two-item single-choice dialog with item 0 preselected. Tapping 0 calls
     * ImagePicker.openCamera and tapping 1 calls ImagePicker.openGallery, both with the hosting
     * activity. The dialog is dismissed after either tap.
     */
    private void showChoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择图片");
        CharSequence[] items = {"拍照", "从手机相册选择"};
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        ImagePicker.openCamera(getActivity());
                        break;
                    case 1:
                        ImagePicker.openGallery(getActivity());
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Configures the WebView before any page loads. It turns on JavaScript and DOM storage, allows
     * file access, and blocks mixed content on API 21 and up. AlertConfirmChromeClient answers
     * alerts, and a plain WebViewClient keeps link navigation inside this view. JsBridge is
     * exposed to page scripts as appclient, which is how the page reaches clickAddImage.
     */
    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void webViewSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(new AlertConfirmChromeClient());
        webView.setWebViewClient(new WebViewClient());
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Colour 0 is fully transparent, so whatever lies behind the WebView shows through.
        webView.setBackgroundColor(0);
        webSettings.setJavaScriptEnabled(true);

        webView.requestFocusFromTouch();
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The bridge is registered before init calls loadUrl, so it is available to the first
        // page.
        webView.addJavascriptInterface(new JsBridge(), "appclient");
        webSettings.setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // Runs only on KITKAT and lower; the database path points into the app's own data
        // directory.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
            webView.getSettings().setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");
        }
    }

    /**
     * Inflates the layout, configures the WebView and builds the page URL. Parameters are joined
     * with "&&", so the base URL is assumed to already carry a query string. Uri.encode
     * percent-encodes each value, e.g. a model "Pixel 5" becomes "Pixel%205".
     */
    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.init(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_kefu_service, null);

        webView = (WebView) findViewById(R.id.kefu_service_webview);
        webViewSetting(webView);

        /**
         * 隐藏键盘并调整布局大小
         */
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This memberId is used only in the trace line. The loaded URL fetches the member id again
        // and encodes it.
        String memberId = AgentApplication.requestManagerOf(getContext()).getMemberId();
        String phoneName = Uri.encode(Build.MODEL);

        String phoneVersion = Uri.encode(Build.VERSION.RELEASE);
        // The traced URL uses single "&" separators, leaves the member id unencoded and omits
        // anapp and name, so it differs from the URL actually loaded.
        Logger.instance.trace(config.customServiceUrl + "&memberid=" + memberId + "&phoneModelName=" + phoneName + "&phoneSystemVersion=" + phoneVersion + "&appVersion=" + TaskExecutor.getAppVersion(getContext()));
        // A URL from the intent wins over the configured one. Both branches append the same
        // parameters, ending with anapp=1 and the encoded user name.
        if (webUrl != null) {
            webView.loadUrl(webUrl + "&&memberid=" + Uri.encode(AgentApplication.requestManagerOf(getContext()).getMemberId()) + "&&phoneModelName=" + phoneName + "&&phoneSystemVersion=" + phoneVersion + "&&appVersion=" + TaskExecutor.getAppVersion(getContext()) + "&&anapp=1"+"&&name="+Uri.encode(AgentApplication.requestManagerOf(getContext()).getUserName(getContext())));
            Logger.instance.logError("web = " + webView.getUrl());
        } else {
            webView.loadUrl(config.customServiceUrl + "&&memberid=" + Uri.encode(AgentApplication.requestManagerOf(getContext()).getMemberId()) + "&&phoneModelName=" + phoneName + "&&phoneSystemVersion=" + phoneVersion + "&&appVersion=" + TaskExecutor.getAppVersion(getContext()) + "&&anapp=1"+"&&name="+Uri.encode(AgentApplication.requestManagerOf(getContext()).getUserName(getContext())));
            Logger.instance.logError("customServiceUrl = " + webView.getUrl());
        }


    }

    /**
     * Results other than RESULT_OK are dropped, but super is called for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            handleImagePickResult(requestCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are optional; a missing one leaves its field null, so the config fallbacks
        // apply.
        if (getActivity().getIntent().hasExtra("tel")) {
            phone = getActivity().getIntent().getStringExtra("tel");
        }
        if (getActivity().getIntent().hasExtra("web")) {
            webUrl = getActivity().getIntent().getStringExtra("web");
        }
        config = AgentApplication.configFrom(mActivity);
        mActionBar.setTitle(R.string.customer_service);
        // ACTION_CALL starts the call directly instead of opening the dialer, which requires the
        // CALL_PHONE permission. The intent's number is used when present, otherwise
        // config.customServicePhone.
        mActionBar.setRightImageButton(R.drawable.icon_phone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                if (phone != null) {
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                } else {
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getConfig(CustomerServiceFragment.this).customServicePhone));
                }
                startActivity(intent);

            }
        });


    }

    /**
     * 让Js与安卓交互
     */
    public final class JsBridge {

        /**
         * 上传图片，选择拍摄或者图片库
         */
        @JavascriptInterface
        public void clickAddImage() {
            // Bridge methods are invoked on a WebView background thread, so building the dialog is
            // posted through mHandler instead of happening here.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    openChoiceDialog(CustomerServiceFragment.this);
                }
            });

        }
    }


    /**
     * 自动确认页面的alert
     */
    public final class AlertConfirmChromeClient extends WebChromeClient {

        /**
         * Confirming and returning true tells the WebView the alert is handled, so no native
         * dialog appears and the page's alert() returns at once.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            result.confirm();
            return true;
        }
    }
}
