// Stands in for the app's WeChat OpenSDK wrapper (wxapi/wxresp), which isn't to be had here: what
// WeChat's answers are handed to.
package wxapi;

import wxresp.WxAuthResponse;
import wxresp.WxPayResponse;

public interface WxApiEventHandler {
    void onAuthResponse(WxAuthResponse resp);

    void onPayResponse(WxPayResponse resp);
}
