// Stands in for the app's WeChat OpenSDK wrapper (wxapi/wxresp), which isn't to be had here: WeChat's
// answer to a payment, errCode 0 when paid.
package wxresp;

import wxapi.WxApi;

public class WxPayResponse {
    public int errCode;
    public String errStr;

    public int getType() {
        return WxApi.TYPE_PAY;
    }
}
