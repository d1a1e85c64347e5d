// Stands in for cn.sharesdk.wechat.utils.WXAppExtendObject (ShareSDK 2.x, after WeChat's SDK), which
// isn't served here: a message's app-defined content.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
