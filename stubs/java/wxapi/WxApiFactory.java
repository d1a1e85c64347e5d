// Stands in for the app's WeChat OpenSDK wrapper (wxapi/wxresp, also imported as wxsdk/wxmodel: one
// thing), WeChat payment and sign-in, which isn't to be had here: makes the WxApi for an app id.
package wxapi;

import android.content.Context;

public class WxApiFactory {

    public static WxApi create(Context context, String appId) {
        return new WxApi(context);
    }
}
