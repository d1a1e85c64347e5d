/*
 * The constructor builds one button per platform and leaves the panel hidden; a page then supplies
 * a ShareInfoProvider and calls showShare. The provider is read only when a button is tapped, so
 * the share reflects the page's data at that moment. The tapped button's tag names the ShareSDK
 * platform that does the sharing, and the panel closes on every tap.
 */
package com.drararia.westore.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The share panel a page holds in its layout: a row of WeChat, Moments, QQ and Weibo buttons, hidden
 * until showShare. A tap shares the data source's text, link and image through ShareSDK and closes
 * the panel. app.widget.SharePopupWindow is the same panel as a popup.
 */
public class ShareView extends LinearLayout implements View.OnClickListener {

    /** What a page gives to share. */
    public interface ShareInfoProvider {
        String getShareUrl();

        String getShareText();

        String getShareImageUrl();

        String getShareImagePath();
    }

    private ShareInfoProvider dataSource;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFFFFFFFF);
        // 16 dp turned into pixels, for example 32 px at density 2, used as the top and bottom
        // padding of each button.
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        // Each pair holds a ShareSDK platform name and the label shown on its button.
        String[][] platforms = {{Wechat.NAME, "微信"}, {WechatMoments.NAME, "朋友圈"}, {QQ.NAME, "QQ"},
                {SinaWeibo.NAME, "微博"}};
        for (String[] platform : platforms) {
            TextView button = new TextView(context);
            button.setText(platform[1]);
            // The tag carries the platform name that onClick passes to ShareSDK.getPlatform.
            button.setTag(platform[0]);
            button.setTextColor(0xFF333333);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, pad, 0, pad);
            button.setOnClickListener(this);
            // A width of 0 with weight 1 splits the row's width equally among the four buttons.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The panel starts hidden, and only showShare makes it appear.
        setVisibility(GONE);
    }

    public void setDataSource(ShareInfoProvider dataSource) {
        this.dataSource = dataSource;
    }

    public void showShare() {
        setVisibility(VISIBLE);
    }

    public void hideShare() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        // The panel is hidden first, so it closes even when the checks below share nothing.
        hideShare();
        // Nothing is shared without a data source, or when the link is null or empty.
        if (dataSource == null || TextUtils.isEmpty(dataSource.getShareUrl())) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        // Shares are sent as a web page that points at the link.
        params.setShareType(Platform.SHARE_WEBPAGE);
        // The share text serves as both title and body, and the link serves as both page URL and
        // title link.
        params.setTitle(dataSource.getShareText());
        params.setText(dataSource.getShareText());
        params.setUrl(dataSource.getShareUrl());
        params.setTitleUrl(dataSource.getShareUrl());
        params.setImageUrl(dataSource.getShareImageUrl());
        params.setImagePath(dataSource.getShareImagePath());
        // The String cast relies on the tag set in the constructor.
        ShareSDK.getPlatform(getContext(), (String) view.getTag()).share(params);
    }
}
