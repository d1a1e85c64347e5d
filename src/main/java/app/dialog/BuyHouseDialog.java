/*
 * Builds a themed dialog from the dialog_buy_house layout, formats the house name into its message
 * string, and wires both buttons in the constructor, so the dialog is ready to show once built.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

/**
 * Asks to confirm buying the named house. Confirm runs the caller's listener; cancel closes the
 * dialog.
 */
public class BuyHouseDialog extends Dialog {

    public BuyHouseDialog(Activity activity, int theme, String houseName, View.OnClickListener onConfirm) {
        super(activity, theme);
        setContentView(R.layout.dialog_buy_house);
        ((TextView) findViewById(R.id.buy_house_dialog_message)).setText(
                activity.getString(R.string.buy_house_dialog_message, houseName));
        // The caller's listener goes on as is, so confirming does not close the dialog unless that
        // listener dismisses it.
        findViewById(R.id.buy_house_dialog_confirm).setOnClickListener(onConfirm);
        findViewById(R.id.buy_house_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
