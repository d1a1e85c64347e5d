/*
 * Themed dialog assembled by a Builder. The setters record the title, message or custom view, and
 * each button's label and listener. create() inflates dialog_normal_layout, fills it in and
 * returns a NormalDialog that is not yet shown. The int overloads resolve string resources right
 * away through the context given to the Builder. Every setter returns the Builder for chaining.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

public class NormalDialog
    extends Dialog
{

    public NormalDialog(Context context, int i)
    {
        super(context, i);
    }

    public NormalDialog(Context context)
    {
        super(context);
    }

    public static class Builder
    {

        public NormalDialog create()
        {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
            final NormalDialog dialog = new NormalDialog(context, R.style.Dialog);
            // The listeners are copied into finals for the anonymous click handlers, so setters
            // called after create() do not affect a dialog already built.
            final android.content.DialogInterface.OnClickListener positiveClick = positiveListener;
            final android.content.DialogInterface.OnClickListener negativeClick = negativeListener;
            View view = layoutinflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(view, new android.view.ViewGroup.LayoutParams(-1, -2));
            ((TextView)view.findViewById(R.id.title)).setText(title);
            // A null label hides the button. A label with a null listener shows a button that does
            // nothing when tapped. The buttons never dismiss the dialog themselves, so the
            // listener must do it.
            if(positiveText != null)
            {
                ((Button)view.findViewById(R.id.positiveButton)).setText(positiveText);
                if(positiveListener != null)
                    ((Button)view.findViewById(R.id.positiveButton)).setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View view1)
                        {
                            // -1 is DialogInterface.BUTTON_POSITIVE.
                            positiveClick.onClick(dialog, -1);
                        }
                    });
            } else
            {
                view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if(negativeText != null)
            {
                ((Button)view.findViewById(R.id.negativeButton)).setText(negativeText);
                if(negativeListener != null)
                    ((Button)view.findViewById(R.id.negativeButton)).setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View view1)
                        {
                            // -2 is DialogInterface.BUTTON_NEGATIVE.
                            negativeClick.onClick(dialog, -2);
                        }
                    });
            } else
            {
                view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // The message takes priority. A custom view is used only when no message is set; it
            // then replaces the content area's children and fills its width and height.
            if(message != null)
                ((TextView)view.findViewById(R.id.message)).setText(message);
            else
            if(customView != null)
            {
                ((LinearLayout)view.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout)view.findViewById(R.id.content)).addView(customView, new android.widget.LinearLayout.LayoutParams(-1, -1));
            }
            dialog.setContentView(view);
            return dialog;
        }

        /**
         * Stores the view for create(), which inserts it into the content area only if no message
         * was set.
         */
        public Builder setCustomView(View view)
        {
            customView = view;
            return this;
        }

        public Builder setMessage(int i)
        {
            message = context.getString(i);
            return this;
        }

        public Builder setMessage(String s)
        {
            message = s;
            return this;
        }

        public Builder setNegativeButton(int i, android.content.DialogInterface.OnClickListener onclicklistener)
        {
            negativeText = context.getString(i);
            negativeListener = onclicklistener;
            return this;
        }

        public Builder setNegativeButton(String s, android.content.DialogInterface.OnClickListener onclicklistener)
        {
            negativeText = s;
            negativeListener = onclicklistener;
            return this;
        }

        public Builder setPositiveButton(int i, android.content.DialogInterface.OnClickListener onclicklistener)
        {
            positiveText = context.getString(i);
            positiveListener = onclicklistener;
            return this;
        }

        public Builder setPositiveButton(String s, android.content.DialogInterface.OnClickListener onclicklistener)
        {
            positiveText = s;
            positiveListener = onclicklistener;
            return this;
        }

        public Builder setTitle(int i)
        {
            title = context.getString(i);
            return this;
        }

        public Builder setTitle(String s)
        {
            title = s;
            return this;
        }

        /**
         * The fields stay null until their setters run, and create() treats null as "leave out".
         */
        private Context context;
        private android.content.DialogInterface.OnClickListener negativeListener;
        private String negativeText;
        private android.content.DialogInterface.OnClickListener positiveListener;
        private String positiveText;
        private String title;
        private String message;
        private View customView;

        /**
         * The context is used for the inflater, the dialog's theme and the resource strings.
         */
        public Builder(Context context1)
        {
            context = context1;
        }
    }

}
