/*
 * Full-width popup with four share buttons. A tap pulls the text, page URL, local image path and
 * image URL from a ShareView.ShareInfoProvider, fills the matching ShareSDK platform's ShareParams
 * and starts the share, then closes the popup. setShareListener must be called before any button
 * is tapped, because onClick reads the provider directly. show toggles the popup: it opens it
 * under the anchor view, or dismisses it if it is already open. A local image is first copied to
 * share_image.jpg in the cache directory, and that copy is shared.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drararia.westore.ui.ShareView;
import com.zjsjtz.ecstore.R;

import java.io.File;

import org.apache.commons.io.FileUtils;

import app.util2.ToastUtils;

import app.home.Logger;
import app.home.StoragePaths;
import app.home.TaskExecutor;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	
	private Activity context;
	private Handler handler=new Handler();
	private View contentView;

    private ShareView.ShareInfoProvider shareListener;

	public SharePopupWindow(Activity context) {
		super();
		this.context=context;

		// The popup is inflated once here and reused on every show.
		LayoutInflater inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.more_popup_dialog, null);

        contentView.findViewById(R.id.account_shared_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.account_shared_qq).setOnClickListener(this);
        contentView.findViewById(R.id.account_shared_xinlang).setOnClickListener(this);
        contentView.findViewById(R.id.account_shared_wechat_circle).setOnClickListener(this);
		
		DisplayMetrics mDisplayMetrics=new DisplayMetrics();
		this.context.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		// The width is the screen width in pixels, taken from the display metrics, so the popup
		// spans the whole display.
		int mWidth=mDisplayMetrics.widthPixels;
		
		this.setContentView(contentView);
		this.setWidth(mWidth);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Focusable and outside-touchable with a background set, so a touch outside the popup
		// closes it. ColorDrawable(0) is fully transparent.
		this.setOutsideTouchable(true);
		this.update();
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setAnimationStyle(R.style.AnimationPreview);
	}

    public void setShareListener(ShareView.ShareInfoProvider listener) {
        shareListener = listener;
    }

    public void show(View parent) {
		if (!this.isShowing()) {
			int[] locations = new int[2];
			parent.getLocationOnScreen(locations);
			// The left edge lines up with the anchor. The top sits 25 dp below the anchor's
			// bottom: an anchor at y=200 with height 100 puts it at 300 plus dpToPx(25).
			this.showAtLocation(parent, Gravity.NO_GRAVITY,locations[0], locations[1] + parent.getHeight() + TaskExecutor.dpToPx(context, 25.0F));
		}else {
			this.dismiss();
		}
	}

    @Override
    public void onClick(View view) {
        String img_url = shareListener.getShareImageUrl();
        File file = null;
        String imgPath = shareListener.getShareImagePath();
        final String title = shareListener.getShareText();
        final String url = shareListener.getShareUrl();
        // Returns silently when there is neither text nor image. A missing URL shows a toast and
        // returns, so every branch below can rely on a non-empty url.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(imgPath)) {
            return ;
        } else if (TextUtils.isEmpty(url)) {
            ToastUtils.showMessage("暂时无法分享");
            return ;
        }

        // Copying overwrites any earlier share_image.jpg. If the copy throws, file still points at
        // the original path and the share goes ahead with it.
        if (!TextUtils.isEmpty(imgPath)) {
            file = new File(shareListener.getShareImagePath());
            File myFile = new File(StoragePaths.cacheDir, "share_image.jpg");
            try {
                FileUtils.copyFile(file, myFile);
                file = myFile;
            } catch (Exception e) {
            }
        }

        switch(view.getId()) {
            case R.id.account_shared_wechat_circle:
            {
                Platform wechatmoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
                WechatMoments.ShareParams wmSp = new WechatMoments.ShareParams();

                if (!TextUtils.isEmpty(url)) {
                    wmSp.setShareType(Platform.SHARE_WEBPAGE);

                    if (file != null) {
                        wmSp.setImagePath(file.getAbsolutePath());
                    }
                    wmSp.setUrl(url);

                } else if (file != null) {
                    wmSp.setImagePath(file.getAbsolutePath());
                    wmSp.setShareType(Platform.SHARE_IMAGE);
                }

                // With a qualifying title like "Sale-Up to half off", the second part "Up to half
                // off" becomes the title here. Otherwise the whole title is used.
                if (hasTitleParts(url, title))
                    wmSp.setTitle(title.split("-")[1]);
                else
                    wmSp.setTitle(title);

                wechatmoments.share(wmSp);
                break;
            }
            case R.id.account_shared_qq: {
                Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
                QQ.ShareParams qqSp = new QQ.ShareParams();
                if (file != null) {
                    qqSp.setImagePath(file.getAbsolutePath());
                }
                if (hasTitleParts(url, title)) {
                    // QQ and Wechat split the title the same way: the first part is the title and
                    // the second is the text. "a-b-c" gives title "a" and text "b", and "c" is
                    // dropped.
                    qqSp.setTitle(title.split("-")[0]);
                    qqSp.setText(title.split("-")[1]);
                } else {
                    qqSp.setTitle(title);
                    qqSp.setText(title);
                }

                qqSp.setTitleUrl(url);
                qqSp.setSiteUrl(url);
                qqSp.setImageUrl(img_url);
                qqSp.setUrl(url);
                // Logs the shared URL through Logger.instance.logError.
                Logger.instance.logError(url);

                qq.share(qqSp);
                break;
            }
            case R.id.account_shared_wechat: {
                Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
                Wechat.ShareParams wcSp = new Wechat.ShareParams();
                if (file != null) {
                    wcSp.setImagePath(file.getAbsolutePath());
                }
                if (!TextUtils.isEmpty(url)) {
                    wcSp.setShareType(Platform.SHARE_WEBPAGE);
                } else if (file != null) {
                    wcSp.setShareType(Platform.SHARE_IMAGE);
                }
                if (hasTitleParts(url, title)) {
                    wcSp.setTitle(title.split("-")[0]);
                    wcSp.setText(title.split("-")[1]);
                } else {
                    wcSp.setTitle(title);
                    wcSp.setText(title);
                }

                wcSp.setTitleUrl(url);
                wcSp.setImageUrl(img_url);
                wcSp.setUrl(url);

                wechat.share(wcSp);
                break;
            }
            case R.id.account_shared_xinlang: {
                Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
                SinaWeibo.ShareParams siSp = new SinaWeibo.ShareParams();
                if (file != null) {
                    siSp.setImagePath(file.getAbsolutePath());
                }
                if (hasTitleParts(url, title)) {
                    // Builds one text from the second title part, a fixed tag and the URL.
                    // Otherwise the full title is the text, and the URL is only set separately.
                    siSp.setText(title.split("-")[1] + "@示例商城" + url);
                } else {
                    siSp.setText(title);
                }
                siSp.setUrl(url);

                sina.share(siSp);
                break;
            }
        }
        // Runs after every click, including on a view id that matches no case.
        this.dismiss();
    }

    /**
     * True only when the URL contains "opinions" and the title has at least one "-". url must be
     * non-null, which the guard in onClick provides.
     */
    private static boolean hasTitleParts(String url, String title) {
        return url.contains("opinions") && title != null && title.split("-").length > 1;
    }
}
