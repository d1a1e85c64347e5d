/*
 * Builds an AlertDialog whose positive button opens downloadUrl with an ACTION_VIEW intent.
 * mustUpdate decides whether there is a cancel button and whether back or outside taps close the
 * dialog.
 */
package app.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Offers a newer version: "更新" opens the download address. A required update has no cancel
 * button and cannot be dismissed.
 */
public class UpdateDialog {

    private Activity activity;

    public UpdateDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(final String downloadUrl, boolean mustUpdate, String updateInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("发现新版本");
        builder.setMessage(updateInfo);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            }
        });
        if (!mustUpdate) {
            builder.setNegativeButton("取消", null);
        }
        builder.setCancelable(!mustUpdate);
        AlertDialog dialog = builder.show();
        // AlertDialog closes itself after any builder button is clicked, so for a required update
        // the positive button's listener is replaced. This must happen after show(), because
        // getButton returns null before the dialog is created. The dialog then stays up and opens
        // the URL on each tap.
        if (mustUpdate) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                }
            });
        }
    }
}
