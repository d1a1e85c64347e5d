// Stands in for cn.sharesdk.framework.ShareSDK (ShareSDK 2.x), the share service, which isn't served
// here: it hands out the Platform a share goes through.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context appContext;

    /** The app key names the app to the share service; this stand-in keeps only the context. */
    public static void initSDK(Context context, String appKey) {
        appContext = context.getApplicationContext();
    }

    /** Every platform shares the same way here (see Platform), whatever its name. */
    public static Platform getPlatform(Context context, String name) {
        return new Platform(context != null ? context : appContext);
    }
}
