// Stands in for the app's WeChat OpenSDK wrapper (wxapi/wxresp), WeChat sign-in, which isn't to be
// had here: WeChat's answer to a sign-in. Nothing here signs in, so none is ever made.
package wxresp;

public class WxAuthResponse {

    /** WeChat's type number for a sign-in answer. */
    public static final int TYPE_AUTH = 1;

    public String openid;

    public int getType() {
        return TYPE_AUTH;
    }

    /** Done with the answer; it holds nothing to let go of here. */
    public void close() {
    }
}
