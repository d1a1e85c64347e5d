package app.crash;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.channel.EventCache;
import app.store.AppSession;
import app.home.Logger;
import pushsdk.device.DeviceUtils;
import app.util.StringUtils;

/**
 * 设备信息获取并上报
 * 
 * 
 */
public class DeviceReporter {
    private static final String[] strings = decodeStrings();

    /** Tag used on log messages */
    private static final String tag = DeviceReporter.class.getSimpleName();

    private static Map<String, String> lastInfo = null;

	/**
     * 收集设备参数信息
     *
	 * @param ctx 上下文
     */
    public static Map<String, String> collectDeviceInfo(Context ctx) {
	    Map<String, String> result = new HashMap<String, String>();
        // 出错时保留已取得的值,其余为空
        String deviceId = null;
        String resolution = null;
        String scnreDiagonal = null;
        String osVersion = null;
        String phoneModel = null;
        String phoneLanguage = null;
        String timeZone = null;
        try {
            StringBuilder sb = new StringBuilder();
	        deviceId = DeviceUtils.readConfigValues();
			resolution = DeviceUtils.getScreenResolution(ctx);
            scnreDiagonal = new DecimalFormat(strings[6]).format(DeviceUtils.getScreenDiagonal(ctx));

            osVersion = sb.append(android.os.Build.VERSION.RELEASE).toString();
            phoneModel = android.os.Build.MODEL;
            phoneLanguage = ctx.getResources().getConfiguration().locale.toString();
            // 获取时区
			long tempInStandardTime = TimeZone.getDefault().getRawOffset() / (3600000);
			timeZone = "";
			if (tempInStandardTime > 0) {
				timeZone = timeZone + tempInStandardTime;
			} else if (tempInStandardTime < 0) {
				timeZone = timeZone + tempInStandardTime;
			} else {
				timeZone = timeZone + tempInStandardTime;
			}
        } catch (Exception e) {
            Logger.logError(tag, e.getMessage());
        }

        result.put(strings[1], StringUtils.isEmpty(deviceId) ? "" : deviceId);
        result.put(strings[3], StringUtils.isEmpty(resolution) ? "" : resolution);
        result.put(strings[2], StringUtils.isEmpty(osVersion) ? "" : osVersion);
        result.put(strings[5], StringUtils.isEmpty(phoneLanguage) ? "" : phoneLanguage);
        result.put(strings[7], StringUtils.isEmpty(timeZone) ? "" : timeZone);
        result.put(strings[0], StringUtils.isEmpty(phoneModel) ? "" : phoneModel);
        result.put(strings[4], StringUtils.isEmpty(scnreDiagonal) ? "" : scnreDiagonal);
		return result;
	}

    /**
     * 保存token
     * 
     * @param ctx context
     * @param deviceId token
     */
    public static void saveToken(Context ctx, String deviceId) {
        SharedPreferences sp = ctx.getSharedPreferences(strings[8], Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(strings[9], deviceId);
        editor.commit();

    }

    /**
     * save the collect device info
     * 
     */
    private static void saveInfo(Context ctx, Map<String, String> params) {
        if (params == null) {
            return;
        }
        Set<String> keySet = params.keySet();
        if (keySet == null || keySet.size() <= 0) {
            return;
        }

        SharedPreferences sp = ctx.getSharedPreferences(strings[8], Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keySet) {
            editor.putString(key, params.get(key));
        }
        editor.commit();
    }

    /**
     * 获取token
     * 
     * @param ctx context
     */
    public static String getToken(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(strings[8], Context.MODE_PRIVATE);
        return sp.getString(strings[9], null);
    }

    /**
     * 上报设备参数
     */
    public static void reportDeviceInfo(Context context) {

        Logger.log(tag, strings[13]);

        if (!AppSession.isReportEnabled()) {
            return;
        }

        // 获取设备参数信息
        Map<String, String> params = collectDeviceInfo(context);
        // 被采集的设备参数为空返回

        if (params == null || params.isEmpty()) {
            return;
        }
        if (lastInfo == null) {
            lastInfo = new HashMap<String, String>();
            SharedPreferences sp = context.getSharedPreferences(strings[8], Context.MODE_PRIVATE);
            String deviceName = sp.getString(strings[1], null);
            String resolution = sp.getString(strings[3], null);
            String phoneLanguage = sp.getString(strings[5], null);
            String mAndroVersion = sp.getString(strings[2], null);
            String timeZone = sp.getString(strings[7], null);
            String mODel = sp.getString(strings[0], null);
            String scnreDiagonal = sp.getString(strings[4], null);

            lastInfo.put(strings[1], StringUtils.isEmpty(deviceName) ? "" : deviceName);
            lastInfo.put(strings[3], StringUtils.isEmpty(resolution) ? "" : resolution);
            lastInfo.put(strings[2], StringUtils.isEmpty(mAndroVersion) ? "" : mAndroVersion);
            lastInfo.put(strings[5], StringUtils.isEmpty(phoneLanguage) ? "" : phoneLanguage);
            lastInfo.put(strings[7], StringUtils.isEmpty(timeZone) ? "" : timeZone);
            lastInfo.put(strings[0], StringUtils.isEmpty(mODel) ? "" : mODel);
            lastInfo.put(strings[4], StringUtils.isEmpty(scnreDiagonal) ? "" : scnreDiagonal);
        }

        // 如果采集的设备参数与上次写入文件和上报的不同,则进行上报和存储

        if (lastInfo == null || lastInfo.isEmpty() || !(params.equals(lastInfo))) {
            // 将采集到的设备参数存入影射中
            lastInfo = params;
            // 将设备参数写入文件SharedPreferences中
            saveInfo(context, params);

            try {
                // 将设备参数写入json中
                JSONObject device_info_json = new JSONObject(params);
                device_info_json.put(strings[12], AppSession.getSessionValue());
                device_info_json.put(strings[11], strings[10]);

                // 提交采集的设备信息
                EventCache.submitEvent(context, device_info_json);
            } catch (JSONException e) {
                Logger.logError(tag, e.getMessage());
            }
        }

    }

    /** Decodes the string table used for keys and messages */
    private static String[] decodeStrings() {
        String[] result = new String[14];
        String encoded = "";
        int step = -1;
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int decodeNow = length <= 1 ? 1 : 0;
            while (true) {
                if (decodeNow != 0) {
                    int count = pos;
                    while (true) {
                        char ch = chars[pos];
                        int keyIndex = count % 5;
                        chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 126 : 43 : 54 : 25 : 67));
                        count++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = count;
                    decodeNow = 0;
                    continue;
                }
                if (length <= pos) {
                    break;
                }
                decodeNow = 1;
            }
            String decoded = new String(chars).intern();
            switch (step) {
                case 0:
                    result[slot] = decoded;
                    encoded = "";
                    slot = 2;
                    step = 1;
                    continue;
                case 1:
                    result[slot] = decoded;
                    encoded = "";
                    slot = 3;
                    step = 2;
                    continue;
                case 2:
                    result[slot] = decoded;
                    encoded = "";
                    slot = 4;
                    step = 3;
                    continue;
                case 3:
                    result[slot] = decoded;
                    encoded = "";
                    step = 4;
                    slot = 5;
                    continue;
                case 4:
                    result[slot] = decoded;
                    encoded = "";
                    slot = 6;
                    step = 5;
                    continue;
                case 5:
                    result[slot] = decoded;
                    encoded = "";
                    slot = 7;
                    step = 6;
                    continue;
                case 6:
                    result[slot] = decoded;
                    encoded = "";
                    slot = 8;
                    step = 7;
                    continue;
                case 7:
                    result[slot] = decoded;
                    encoded = "";
                    slot = 9;
                    step = 8;
                    continue;
                case 8:
                    result[slot] = decoded;
                    encoded = "";
                    step = 9;
                    slot = 10;
                    continue;
                case 9:
                    result[slot] = decoded;
                    encoded = "";
                    step = 10;
                    slot = 11;
                    continue;
                case 10:
                    result[slot] = decoded;
                    encoded = "";
                    step = 11;
                    slot = 12;
                    continue;
                case 11:
                    result[slot] = decoded;
                    slot = 13;
                    encoded = "";
                    step = 12;
                    continue;
                case 12:
                    result[slot] = decoded;
                    return result;
                default:
                    result[slot] = decoded;
                    encoded = "";
                    step = 0;
                    slot = 1;
                    continue;
            }
        }
    }
}
