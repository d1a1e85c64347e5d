package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.home.Logger;

/**
 * 获取设备应用列表
 * 
 *
 */
public final class AppListCollector {
    private static final String[] strings = decodeStrings();

    /**
     * 获取所有的应用程序和应用版本号
     * 
     * @param context context
     * @return list 应用列表
     */
    public static ArrayList<ReportSummary> getInstalledApps(
	    Context context, boolean isReport) {
	int sizeof = 0;
	ReportSummary summary = null;
	ArrayList<ReportSummary> result = new ArrayList<ReportSummary>();

	try {
	    PackageManager manager = context.getPackageManager();
	    List<PackageInfo> appList = manager.getInstalledPackages(0); 
	    sizeof = appList.size();
	    for (int i = 0; i < sizeof; i++) {            
            try {
                PackageInfo pinfo = appList.get(i);
                summary = new ReportSummary();
                summary.name = pinfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                summary.value = pinfo.packageName;
                summary.extra = pinfo.versionName;
                summary.count = pinfo.versionCode;
            
                result.add(summary);

            } catch (Exception e) {
                Logger.log(strings[4], new StringBuilder(strings[6]).append(e.getMessage()).toString());
            }
	    }

    } catch (IndexOutOfBoundsException e) {
        Logger.log(strings[4], strings[5]);
    } catch (Exception e) {
        Logger.log(strings[4], strings[7]);
    }
	return result;
    }

    public static String[] getRequestedPermissions(Context context) {        
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo pi = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return pi.requestedPermissions; 

        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(strings[4], "",e);
            return null;
        }
    }

    public static JSONArray getAppsJson(Context ctx) {
        ArrayList<ReportSummary> apps = getInstalledApps(ctx,true);
        JSONArray array = new JSONArray();
        try {
            for(ReportSummary summary : apps) {
                JSONObject object = new JSONObject();
                
                object.put(strings[0], summary.name);
                object.put(strings[2], summary.value);
                object.put(strings[1], summary.extra);
                object.put(strings[3], summary.count);
                array.put(object);
            }
        } catch(JSONException e) {
        }
        
        return array;
    }

    /** Decodes the string table used for keys and messages */
    private static String[] decodeStrings() {
        String[] result = new String[8];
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
                        chars[pos] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 108 : 104 : 109 : 78 : 73) ^ ch);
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
                    break;
                case 1:
                    result[slot] = decoded;
                    encoded = "";
                    slot = 3;
                    step = 2;
                    break;
                case 2:
                    result[slot] = decoded;
                    encoded = "";
                    slot = 4;
                    step = 3;
                    break;
                case 3:
                    result[slot] = decoded;
                    encoded = "";
                    step = 4;
                    slot = 5;
                    break;
                case 4:
                    result[slot] = decoded;
                    encoded = "";
                    step = 5;
                    slot = 6;
                    break;
                case 5:
                    result[slot] = decoded;
                    slot = 7;
                    encoded = "";
                    step = 6;
                    break;
                case 6:
                    result[slot] = decoded;
                    return result;
                default:
                    result[slot] = decoded;
                    encoded = "";
                    step = 0;
                    slot = 1;
                    break;
            }
        }
    }
}
