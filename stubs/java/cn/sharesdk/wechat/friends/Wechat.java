// Stands in for cn.sharesdk.wechat.friends.Wechat (ShareSDK 2.x), which isn't served here:
// the WeChat platform's name for ShareSDK.getPlatform and its share parameters.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {
    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
