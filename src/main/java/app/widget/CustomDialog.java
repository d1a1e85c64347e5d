package app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

/**
 * A dialog with an optional title, message, custom view and one neutral button. It wraps an
 * android.app.Dialog, so its setters return the CustomDialog for chaining. Subclasses build their
 * views in initViews, which runs once, on the first show.
 */
public class CustomDialog {

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout contentView;
    private final Button neutralButton;
    private boolean viewsInitialized;

    public CustomDialog(Activity activity) {
        this((Context) activity);
    }

    /**
     * The dialog opens in the window of the given view.
     */
    public CustomDialog(View rootView) {
        this(rootView.getContext());
    }

    private CustomDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
        titleView = (TextView) view.findViewById(R.id.dialog_title);
        messageView = (TextView) view.findViewById(R.id.dialog_message);
        contentView = (FrameLayout) view.findViewById(R.id.dialog_content);
        neutralButton = (Button) view.findViewById(R.id.dialog_neutral_button);
        dialog.setContentView(view);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Runs once, before the dialog first shows.
     */
    protected void initViews() {
    }

    /**
     * An empty title hides the title row.
     */
    public CustomDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Replaces any earlier custom view.
     */
    public CustomDialog setCustomView(View view) {
        contentView.removeAllViews();
        contentView.addView(view);
        return this;
    }

    public CustomDialog setNeutralButtonText(String text, View.OnClickListener listener) {
        neutralButton.setText(text);
        neutralButton.setOnClickListener(listener);
        neutralButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public CustomDialog show() {
        if (!viewsInitialized) {
            viewsInitialized = true;
            initViews();
        }
        dialog.show();
        return this;
    }

    public void dismiss2() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
