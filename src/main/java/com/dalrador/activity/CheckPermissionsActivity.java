/*
 * On every resume while checkOnResume is true, checks the PERMISSIONS list and, when any entry is
 * flagged, asks the system for the whole list under PERMISSION_REQUEST_CODE. When a result for
 * that code contains any non-granted entry, it shows a dialog whose positive button opens this
 * app's system details settings page and clears checkOnResume, so later resumes skip the check
 * until setCheckOnResume(true) is called. Subclasses inherit both the onResume hook and the
 * results callback.
 */
package com.dalrador.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.jalvador.westore.DoActivity;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.content.ContextCompat;

public abstract class CheckPermissionsActivity extends DoActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Shared by requestMissingPermissions and onRequestPermissionsResult; results arriving with
     * any other code are ignored.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Public and non-final, so other code can replace the array that onResume checks.
     */
    public static String[] PERMISSIONS = {
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.CALL_PHONE,
                                            Manifest.permission.READ_PHONE_STATE
                                         };
    /**
     * Starts true and is cleared after a denied result, so the next resume, such as returning from
     * the settings page, does not request again.
     */
    private boolean checkOnResume = true;

    public static void openAppSettingsFromDialog(CheckPermissionsActivity activity) {
        activity.openAppSettings();
    }
    /**
     * Collects every permission that is not granted, plus granted ones for which
     * shouldShowRequestPermissionRationale returns true; if every entry is granted and none has a
     * rationale flag, the list is empty.
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permissions) {
            if (ContextCompat.checkSelfPermission(this, value) != PackageManager.PERMISSION_GRANTED) {
                // 进入到这里代表没有权限.
                denyPermissions.add(value);
            } else {
                // 可以继续访问, 但是需要判断是否系统show过.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, value)) {
                    denyPermissions.add(value);
                }
            }
        }
        return denyPermissions;
    }
    // 如果权限被拒绝, 显示告警.
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。请点击设置-权限-打开所需权限。如有问题，及时联系客服反馈。");
        builder.setNegativeButton("取消",
                                  new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                      }
                                  });
        builder.setPositiveButton("设置",
                                  new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          openAppSettingsFromDialog(CheckPermissionsActivity.this);
                                      }
                                  });
        // With cancelable false, the back key does not close the dialog, so it closes only through
        // one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }
    private void openAppSettings() {
        Intent intent = new Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Points the details screen at this app through its package name.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }
    /**
     * Returns true for an empty array, because the loop body never runs, and stops at the first
     * entry that is not granted.
     */
    private boolean allGranted(int[] grantResults) {
        boolean go = true;
        for (int v : grantResults)
            if (v != PackageManager.PERMISSION_GRANTED) {
                go = false;
                break;
            }
        return go;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // An empty grantResults array counts as all granted here, so no dialog is shown for it.
        if (requestCode == PERMISSION_REQUEST_CODE && !allGranted(grantResults)) {
            showPermissionDeniedDialog();
            checkOnResume = false;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, for as long as the flag stays true.
        if (checkOnResume) requestMissingPermissions(PERMISSIONS);
    }
    /**
     * Requests the whole argument array, not just the flagged subset, and returns whether anything
     * was flagged; for example, passing three permissions with one missing asks for all three and
     * returns true.
     */
    public boolean requestMissingPermissions(String... permissions) {
        List<String> deniedPermissions = findDeniedPermissions(permissions);
        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
        return deniedPermissions.size() > 0;
    }
    // 在onResume中是否检查系统Permission
    public void setCheckOnResume(boolean check) {
        checkOnResume = check;
    }
}
