// Stands in for cn.sharesdk.wechat.moments.WechatMoments (ShareSDK 2.x), which isn't served here:
// the WeChat Moments platform's name for ShareSDK.getPlatform and its share parameters.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
