// Stands in for cn.sharesdk.sina.weibo.SinaWeibo (ShareSDK 2.x), which isn't served here:
// the Sina Weibo platform's name for ShareSDK.getPlatform and its share parameters.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }
}
