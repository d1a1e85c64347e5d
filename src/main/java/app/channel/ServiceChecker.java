package app.channel;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Tells whether the code runs in a process other than the app's main one.
 */
public final class ServiceChecker {
    private static final ServiceChecker instance = new ServiceChecker();

    private ServiceChecker() {
    }

    public static ServiceChecker getInstance() {
        return instance;
    }

    /** True in a process whose name is not the package name, e.g. "pkg:remote". */
    public boolean isRemote(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return !context.getPackageName().equals(process.processName);
                }
            }
        }
        return false;
    }
}
