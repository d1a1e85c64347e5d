/*
 * Builds message dialogs on NormalDialog.Builder and shows each one before returning it. Every
 * public method ends in the String form of showConfirmDialog. The int form turns resource ids into
 * text, and showAlertDialog, showDialog and showDialogWithOptions pass their arguments on
 * unchanged, so all of them behave alike. Each button tap goes through buttonListener, which
 * either dismisses the dialog or hands the tapped button's view to the caller's listener.
 */
package app.balance;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.zjsjtz.ecstore.R;

import app.widget.NormalDialog;

/**
 * Static message dialogs with up to two buttons, built on NormalDialog. The dialog is already
 * showing when it is returned.
 */
public class DialogUtil {

    /**
     * An empty button text leaves that button out. A button's listener must dismiss the dialog
     * itself; a button without a listener just dismisses it. The back key cancels the dialog;
     * canceledOnTouchOutside decides whether a touch outside does too.
     */
    public static Dialog showConfirmDialog(Context context, CharSequence message, String negativeText,
            String positiveText, final View.OnClickListener negativeListener,
            final View.OnClickListener positiveListener, boolean canceledOnTouchOutside,
            DialogInterface.OnCancelListener cancelListener) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        // toString passes the message as plain text, so any spans in a CharSequence are dropped; a
        // null message stays null.
        builder.setMessage(message == null ? null : message.toString());
        // TextUtils.isEmpty treats null as empty, which is how the int overload's missing ids
        // leave a button out.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, buttonListener(R.id.negativeButton, negativeListener));
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, buttonListener(R.id.positiveButton, positiveListener));
        }
        NormalDialog dialog = builder.create();
        // Both settings are made before show, so they already hold when the dialog appears; a null
        // cancelListener simply sets none.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * Button texts as string resources; a text id of -1 (or any id not above 0) leaves that
     * button out.
     */
    public static Dialog showConfirmDialog(Context context, CharSequence message, int negativeText,
            int positiveText, View.OnClickListener negativeListener, View.OnClickListener positiveListener,
            boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        // Example: a negativeText of -1 with a valid positive id gives a null negative text, so
        // only the positive button is built.
        return showConfirmDialog(context, message, negativeText > 0 ? context.getString(negativeText) : null,
                positiveText > 0 ? context.getString(positiveText) : null, negativeListener, positiveListener,
                canceledOnTouchOutside, cancelListener);
    }

    /**
     * Same as the String form of showConfirmDialog and adds nothing to it.
     */
    public static Dialog showAlertDialog(Context context, CharSequence message, String negativeText,
            String positiveText, View.OnClickListener negativeListener, View.OnClickListener positiveListener,
            boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        return showConfirmDialog(context, message, negativeText, positiveText, negativeListener,
                positiveListener, canceledOnTouchOutside, cancelListener);
    }

    public static Dialog showDialog(Context context, CharSequence message, String negativeText,
            String positiveText, View.OnClickListener negativeListener, View.OnClickListener positiveListener,
            boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        return showConfirmDialog(context, message, negativeText, positiveText, negativeListener,
                positiveListener, canceledOnTouchOutside, cancelListener);
    }

    /**
     * Resource ids as in the int form of showConfirmDialog; ids not above 0 leave a button out.
     */
    public static Dialog showDialogWithOptions(Context context, CharSequence message, int negativeText,
            int positiveText, View.OnClickListener negativeListener, View.OnClickListener positiveListener,
            boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        return showConfirmDialog(context, message, negativeText, positiveText, negativeListener,
                positiveListener, canceledOnTouchOutside, cancelListener);
    }

    /**
     * buttonId names the button's view inside the dialog, so the caller's listener receives that
     * view rather than the DialogInterface.
     */
    private static DialogInterface.OnClickListener buttonListener(final int buttonId,
            final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cast relies on the DialogInterface being the Dialog itself, as it is for the
                // NormalDialog built above.
                if (listener == null) {
                    dialog.dismiss();
                } else {
                    listener.onClick(((Dialog) dialog).findViewById(buttonId));
                }
            }
        };
    }
}
