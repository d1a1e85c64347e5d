/*
 * Shows an article's HTML, passed in through the launching intent, in a WebView, and lets the user
 * long-press an image to save it to the gallery. onCreate must run before init: it reads the id,
 * body and title extras and creates imageUrls, which init and parseContent rely on. A long press
 * on an image goes through onCreateContextMenu, which stores the image address in imageUrl;
 * SaveImageTask then downloads it off the UI thread and reports the outcome in a toast.
 * parseContent fills imageUrls and summary, which saveHandler copies and saves once the images are
 * cached.
 */
package app.house;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.drararia.westore.ui.ShareView;
import com.zjsjtz.ecstore.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.home.BitmapUtil;
import app.home.TaskExecutor;
import app.util2.ToastUtils;
import app.net.ApiRequest;
import app.net.RequestListener;
import image.ImageLoader2;

@SuppressLint("SetJavaScriptEnabled")
public class ArticleDetailFragment extends BaseFragment{
	
	/**
	 * Id read from the intent in onCreate; when it is null, init never loads content into the
	 * WebView.
	 */
	private String articleId ;
	
    private WebView webView;
	private ShareView shareView;
	
	/**
	 * Static accessor so the inner ArticleDetailTask can read the id for its request parameter.
	 */
	public static String getArticleId(ArticleDetailFragment fragment) {
		return fragment.articleId;
	}
	
	/**
	 * Polls the image cache in rounds; each message's what is a counter that decides whether to
	 * keep waiting or to give up and save whatever is known.
	 */
	private Handler saveHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int arg0 = msg.what;
			// The counter is raised by 5 on entry and by 5 more before the next round is queued,
			// so each wait round adds 10: a first message with what 0 gives 5, 15, 25 … 55, and
			// the round queued with what 60 reaches 65 and falls through to the final branch.
			arg0 += 5;

			int totalCount = imageUrls.size();
			ArrayList<String> filePaths = new ArrayList<String>();
			if (arg0 < 60) {

				for (int i = 0; i < totalCount; i++) {
					String imgpath = BitmapUtil
							.toCacheFileNameAlt(imageUrls.get(i));
					File f = new File(imgpath);
					// Only images already on disk count as done; a missing one is requested
					// through ImageLoader2 with a throwaway ImageView so a later round may find it
					// cached.
					if (f.exists()) {
						if (!TextUtils.isEmpty(imgpath)
								&& !filePaths.contains(imgpath)) {
							filePaths.add(imgpath);
						}
					} else {
						ImageLoader2.display(imageUrls.get(i),
								new ImageView(mActivity));
					}
				}
				// Equal counts mean every URL mapped to a distinct existing file; duplicate URLs
				// collapse to one path, so a list with repeats never matches here and waits until
				// the counter runs out.
				if (totalCount == filePaths.size()) {
					// 已经下载完所有图片

					// 文章 放入剪贴板
					ClipboardManager clip = (ClipboardManager) mActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(summary);
					ToastUtils.show(mActivity, "文字内容已复制");
					TaskExecutor.saveImages(mActivity, filePaths);
					hideLoadingDialog_mt();

				} else {
					arg0 += 5;
					// Re-queues this handler with the raised counter as the message's what.
					sendEmptyMessageAtTime(arg0, 5000);
				}
			} else {
				// Out of rounds: every non-empty cache path is collected without checking that the
				// file exists, and the text and images are saved only if at least one path was
				// found.
				for (int i = 0; i < totalCount; i++) {
					String imgpath = BitmapUtil
							.toCacheFileNameAlt(imageUrls.get(i));
					if (!TextUtils.isEmpty(imgpath)) {
						filePaths.add(imgpath);
					}
				}
				if (filePaths.size() > 0) {
					ClipboardManager clip = (ClipboardManager) mActivity
							.getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(summary);
					ToastUtils.show(mActivity, "文字内容已复制");
					TaskExecutor.saveImages(mActivity, filePaths);
				}

				// Runs on both paths out of this branch, so the loading dialog closes even when
				// nothing was saved.
				hideLoadingDialog_mt();
			}
		};
	};

	private String content;
	private String title;
	private String summary;
	/**
	 * Image sources gathered by parseContent from the article HTML; created in onCreate and
	 * cleared on every parse.
	 */
	public List<String> imageUrls;

	public static String getSummary(ArticleDetailFragment fragment) {
		return fragment.summary;
	}

	/**
	 * 根据Uri获取文件真实路径
	 */
	public String getRealFilePath( final Context context, final Uri uri ) {
	    // A file or scheme-less URI yields its path directly; a content URI is resolved through
	    // the media store's DATA column; any other scheme returns null.
	    if ( null == uri ) return null;
	    final String scheme = uri.getScheme();
	    String data = null;
	    if ( scheme == null )
	        data = uri.getPath();
	    else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
	        data = uri.getPath();
	    } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
	        Cursor cursor = context.getContentResolver().query( uri, new String[] { ImageColumns.DATA }, null, null, null );
	        if ( null != cursor ) {
	            // Only the first row is read; an empty result or a missing DATA column leaves data
	            // null, and the cursor is closed either way.
	            if ( cursor.moveToFirst() ) {
	                int index = cursor.getColumnIndex( ImageColumns.DATA );
	                if ( index > -1 ) {
	                    data = cursor.getString( index );
	                }
	            }
	            cursor.close();
	        }
	    }
	    return data;
	}
	
	private void initWebView() {
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);// 支持js
		WebSettings settings = webView.getSettings();

		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置图片自适应
		// The second call replaces NARROW_COLUMNS, so SINGLE_COLUMN is the layout that takes
		// effect.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		// Overrides the earlier true, so the built-in zoom controls end up off while pinch zoom
		// stays allowed by setSupportZoom.
		settings.setBuiltInZoomControls(false);
		// 5.0之后不加载http和https混合模式的内容
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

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

		// Without this registration a long press on the page never reaches onCreateContextMenu, so
		// image saving would not be offered.
		registerForContextMenu(webView);

	}
	
	
    /**
     * Downloads the image last stored in imageUrl, adds it to the media store and asks the scanner
     * to index the file; the returned text is shown as a toast.
     */
    public class SaveImageTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {
            String result = "";
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    showUnCancelableLoadingDialog();

                    URL url = new URL(imageUrl);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(20 * 1000);
                    // Only a 200 reply is saved; any other code leaves result as the empty string,
                    // so the toast shows no text.
                    if (conn.getResponseCode() == 200) {
                        Bitmap bitmap = BitmapFactory.decodeStream(conn
                                .getInputStream());
                        String uri = MediaStore.Images.Media.insertImage(
                                mActivity.getContentResolver(), bitmap,
                                "title", "description");

                        // The media store returns a content URI; it is turned into a file path so
                        // the scan broadcast can take a file URI.
                        File f = new File(getRealFilePath(mActivity, Uri.parse(uri)));
                        Intent intent =
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(f));
                        mActivity.sendBroadcast(intent);

                        result = "图片已保存至手机相册";
                    }
                } else {
                    result = "保存失败,本地存储不可用";
                }
            } catch (Exception e) {
                // Any failure, including a malformed URL or network error, becomes a failure
                // message with the exception's text appended.
                result = "保存失败！" + e.getLocalizedMessage();
            }
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            hideLoadingDialog();
            Toast.makeText(mActivity, result, Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Set by onCreateContextMenu from the pressed image and read by SaveImageTask, so the save
     * always uses the most recent long press.
     */
    private String imageUrl = "";
	public static String getImageUrl(ArticleDetailFragment articleDetailFragment) {
		return articleDetailFragment.imageUrl;
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle() == "保存到手机") {
                    new SaveImageTask().execute();
                    return true;
                }
                return false;
            }
        };
        // The menu item is added only when the long press lands on an image or an image inside a
        // link; other hits show no item.
        if (v instanceof WebView) {
            WebView.HitTestResult result =
                    ((WebView) v).getHitTestResult();
            if (null == result) {
                return;
            }
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE
                    || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                imageUrl = result.getExtra();
                menu.setHeaderTitle("提示");
                menu.add(0, v.getId(), 0, "保存到手机")
                        .setOnMenuItemClickListener(handler);
            }
        }
    }
	
	@Override
	public void init(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_help_detail, null);
		shareView = (ShareView) findViewById(R.id.share_view);
		webView = (WebView) findViewById(R.id.webview);
		
		initWebView();
		
		// The base URL lets relative links and image paths in the stored content resolve against
		// the site.
		if(articleId != null) {
			webView.loadDataWithBaseURL("https://www.estate-shop.example/index.php/", content, "text/html", "utf-8", "");
		}
		
	}
	
	/**
	 * Html.fromHtml calls the ImageGetter once per img tag, so each source is recorded in order;
	 * returning null makes no image get drawn.
	 */
	public void parseContent(String html) {

		imageUrls.clear();
		Spanned sp = Html.fromHtml(html, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				imageUrls.add(source);
				return null;
			}
		}, null);

		summary = sp.toString();
		// Keeps only the first line, e.g. "Title\nBody" becomes "Title"; a newline at index 0 is
		// not > 0, so that text is kept whole.
		if (summary.indexOf("\n") > 0) {
			summary = summary.substring(0, summary.indexOf("\n"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActionBar.setShowBackButton(true);
		articleId = getActivity().getIntent().getStringExtra("com.jalvador.westore.EXTRA_ARTICLE_ID");
		content = getActivity().getIntent().getStringExtra("com.jalvador.westore.EXTRA_DATA");
		title = getActivity().getIntent().getStringExtra("com.jalvador.westore.EXTRA_TITLE");
		// Created here so the list exists before parseContent or saveHandler touch it.
		imageUrls = new ArrayList<String>();
		mActionBar.setShowHomeView(false);
		mActionBar.setShowRightButton(false);
		mActionBar.setTitle("动态详情");
	}
	
    public class ArticleDetailTask implements RequestListener {
		@Override
		public ApiRequest task_request() {
			// Shows the loading dialog before the request is built; task_response closes it.
			showCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("mobileapi.helps.get_detail");

			request.addParam("article_id", getArticleId(ArticleDetailFragment.this));

			return request;
		}

		@Override
		public void task_response(String data) {
			try {
				hideLoadingDialog_mt();
				JSONObject json = new JSONObject(data);
				// Only a response that ResponseChecker accepts is read; a parse error or missing
				// key is swallowed by the catch below.
				if (ResponseChecker.checkResponse(mActivity, json)) {
					JSONObject indexs_obj = json.getJSONObject("data")
							.getJSONObject("indexs");
					indexs_obj.optString("content");

				}
			} catch (Exception e) {
				// 解析失败时忽略
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open share panel and consumes the key; otherwise the default
			// handling runs.
			if(shareView.getVisibility() == View.VISIBLE) {
				shareView.hideShare();
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		try {
			// WebView's onPause is invoked by reflection, before super.onPause, so page activity
			// is paused while the fragment is still active; any lookup or call failure is only
			// printed.
			Method m = webView.getClass().getMethod("onPause");
			m.invoke(webView);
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
	public void onResume() {
		super.onResume();
		try {
			// Mirrors onPause: the WebView resumes after the fragment's own onResume.
			Method m = webView.getClass().getMethod("onResume");
			m.invoke(webView);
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
