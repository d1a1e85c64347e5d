// Stands in for cn.sharesdk.tencent.qq.QQ (ShareSDK 2.x), which isn't served here:
// the QQ platform's name for ShareSDK.getPlatform and its share parameters.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {
    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }
}
