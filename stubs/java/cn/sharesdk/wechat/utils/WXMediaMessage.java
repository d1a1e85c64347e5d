// Stands in for cn.sharesdk.wechat.utils.WXMediaMessage (ShareSDK 2.x, after WeChat's SDK), which
// isn't served here: a message between WeChat and the app.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
