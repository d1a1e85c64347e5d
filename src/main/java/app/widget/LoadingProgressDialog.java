/*
 * Progress dialog built on CustomDialog, in spinner or horizontal style. Each setter checks
 * whether progressBar exists: before initViews inflates the layout, values go into fields, and
 * initViews then replays them onto the bar. In horizontal style, each update posts message 0 to a
 * Handler that rewrites the number text and a bold percentage. sendUpdate skips posting while one
 * is already queued, so bursts of updates collapse into one redraw. setStyle must be called before
 * initViews, because only initViews picks the layout and creates the Handler. The static factories
 * build, configure and show the dialog in one call.
 */
package app.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zjsjtz.ecstore.R;

import java.text.NumberFormat;

/**
 * 模仿android 库的progressdialog
 *
 */
public class LoadingProgressDialog extends CustomDialog {

    private ProgressBar progressBar;
    private int max;
    private TextView messageView2;
    private int progress;
    private int secondaryProgress;
    private int pendingProgressIncrement;
    private int pendingSecondaryIncrement;
    private TextView progressNumberView;
    private TextView progressPercentView;
    private String progressNumberFormat;
    private NumberFormat percentFormat;
    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence message;
    private boolean indeterminate;
    private Handler handler;

    /**
     * A spinner that is not indeterminate and cannot be cancelled.
     */
    public static LoadingProgressDialog createSpinner(Activity activity, String title, String message) {
        return createSpinnerIndeterminate(activity, title, message, false);
    }

    public static LoadingProgressDialog createSpinnerIndeterminate(Activity activity, String title, String message,
            boolean indeterminate) {
        return createDialog(activity, title, message, indeterminate, false);
    }

    /**
     * Relies on setTitle and setCancelable returning the dialog so the calls can chain into
     * show(). Values set before the bar exists are stored and replayed by initViews.
     */
    public static LoadingProgressDialog createDialog(Activity activity, String title, String message,
            boolean indeterminate, boolean canCancel) {
        LoadingProgressDialog loadingprogressdialog = new LoadingProgressDialog(activity);
        loadingprogressdialog.setTitle(title).setMessage(message);
        loadingprogressdialog.setIndeterminate(indeterminate);
        loadingprogressdialog.setCancelable(canCancel).show();
        return loadingprogressdialog;
    }

    /**
     * Assigns both style constants per instance and defaults to the spinner style, which is the
     * same in both constructors.
     */
    public LoadingProgressDialog(View rootView) {
        super(rootView);
        STYLE_SPINNER = 0;
        STYLE_HORIZONTAL = 1;
        style = STYLE_SPINNER;
    }

    public LoadingProgressDialog(Activity activity) {
        super(activity);
        STYLE_SPINNER = 0;
        STYLE_HORIZONTAL = 1;
        style = STYLE_SPINNER;
    }

    /**
     * Static accessors for the fields, used by the anonymous Handler in initViews.
     */
    public static ProgressBar getProgressBar(LoadingProgressDialog loadingprogressdialog) {
        return loadingprogressdialog.progressBar;
    }

    public static String getProgressNumberFormat(LoadingProgressDialog loadingprogressdialog) {
        return loadingprogressdialog.progressNumberFormat;
    }

    public static TextView getProgressNumberView(LoadingProgressDialog loadingprogressdialog) {
        return loadingprogressdialog.progressNumberView;
    }

    public static NumberFormat getPercentFormat(LoadingProgressDialog loadingprogressdialog) {
        return loadingprogressdialog.percentFormat;
    }

    public static TextView getProgressPercentView(LoadingProgressDialog loadingprogressdialog) {
        return loadingprogressdialog.progressPercentView;
    }

    private void initFormats() {
        // %1d and %2d are minimum widths, not argument positions. Progress 5 of 100 prints
        // "5/100", and 3 of 7 prints "3/ 7".
        progressNumberFormat = "%1d/%2d";
        percentFormat = NumberFormat.getPercentInstance();
        // With no fraction digits, a ratio of 0.456 formats as 46%, using the default locale's
        // percent symbols.
        percentFormat.setMaximumFractionDigits(0);
    }

    private void sendUpdate() {
        // Only horizontal style creates a handler. The hasMessages check keeps at most one pending
        // redraw in the queue.
        if (style == STYLE_HORIZONTAL && handler != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        initFormats();
        LayoutInflater layoutinflater = LayoutInflater.from(getContext());
        if (style == STYLE_HORIZONTAL) {
            // A Handler made with the no-argument constructor binds to the current thread's
            // Looper, so initViews must run on a thread that has one.
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    int i = getProgressBar(LoadingProgressDialog.this).getProgress();
                    int j = getProgressBar(LoadingProgressDialog.this).getMax();
                    if (getProgressNumberFormat(LoadingProgressDialog.this) != null) {
                        String s = getProgressNumberFormat(LoadingProgressDialog.this);
                        getProgressNumberView(LoadingProgressDialog.this).setText(String.format(s, new Object[] { Integer.valueOf(i), Integer.valueOf(j) }));
                    } else {
                        getProgressNumberView(LoadingProgressDialog.this).setText("");
                    }
                    if (getPercentFormat(LoadingProgressDialog.this) != null) {
                        // For example, 30 of 120 gives 0.25, shown as "25%". With max 0, the ratio
                        // is NaN or infinite rather than a number.
                        double d = (double) i / (double) j;
                        String s1 = getPercentFormat(LoadingProgressDialog.this).format(d);
                        SpannableString spannablestring = new SpannableString(s1);
                        spannablestring.setSpan(new StyleSpan(Typeface.BOLD), 0, spannablestring.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getProgressPercentView(LoadingProgressDialog.this).setText(spannablestring);
                    } else {
                        getProgressPercentView(LoadingProgressDialog.this).setText("");
                    }
                }
            };
            View view = layoutinflater.inflate(R.layout.progress_dialog_horizontal, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            progressNumberView = (TextView) view.findViewById(R.id.progress_number);
            progressPercentView = (TextView) view.findViewById(R.id.progress_percent);
            // In horizontal style, the message goes through CustomDialog's own setMessage. See the
            // style check in setMessage.
            setCustomView(view);
        } else {
            View view = layoutinflater.inflate(R.layout.progress_dialog_spinner, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            // The spinner layout has its own message TextView, which setMessage writes to in this
            // style.
            messageView2 = (TextView) view.findViewById(R.id.message);
            setCustomView(view);
        }
        // Only positive stored values are replayed, so a stored 0 or a negative value leaves the
        // bar's default in place.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (secondaryProgress > 0) {
            setSecondaryProgress(secondaryProgress);
        }
        // Pending increments are applied after the replayed progress. setProgress(10) followed by
        // incrementProgressBy(5) before the views exist ends at 15.
        if (pendingProgressIncrement > 0) {
            incrementProgressBy(pendingProgressIncrement);
        }
        if (pendingSecondaryIncrement > 0) {
            incrementSecondaryProgressBy(pendingSecondaryIncrement);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessage(message);
        }
        // Always applied, so a stored false also reaches the bar.
        setIndeterminate(indeterminate);
        // Fills the number and percent texts once for the replayed values.
        sendUpdate();
    }

    public void setIndeterminateDrawable(Drawable drawable) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(drawable);
        } else {
            indeterminateDrawable = drawable;
        }
    }

    public void setMax(int i) {
        if (progressBar != null) {
            progressBar.setMax(i);
            sendUpdate();
        } else {
            max = i;
        }
    }

    @Override
    public LoadingProgressDialog setMessage(CharSequence charsequence) {
        if (progressBar != null) {
            // 1 is the STYLE_HORIZONTAL value.
            if (style == 1) {
                super.setMessage(charsequence);
            } else {
                messageView2.setText(charsequence);
            }
        } else {
            message = charsequence;
        }
        return this;
    }

    public void setProgress(int i) {
        if (progressBar != null) {
            progressBar.setProgress(i);
            sendUpdate();
        } else {
            progress = i;
        }
    }

    public void setProgressDrawable(Drawable drawable) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(drawable);
        } else {
            progressDrawable = drawable;
        }
    }

    /**
     * A null format blanks the number text on the next redraw. The same holds for a null percent
     * format in setPercentFormat.
     */
    public void setProgressNumberFormat(String s) {
        progressNumberFormat = s;
        sendUpdate();
    }

    public void setPercentFormat(NumberFormat numberformat) {
        percentFormat = numberformat;
        sendUpdate();
    }

    /**
     * Per-instance final constants 0 and 1, meant as arguments to setStyle.
     */
    public final int STYLE_SPINNER;
    public final int STYLE_HORIZONTAL;

    private int style;

    /**
     * Only stores the value. Views already built by initViews keep their layout.
     */
    public void setStyle(int i) {
        style = i;
    }

    public void setSecondaryProgress(int i) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(i);
            sendUpdate();
        } else {
            secondaryProgress = i;
        }
    }

    /**
     * Reads from the bar once it exists. Before that it returns the stored value, which for
     * progress excludes any pending increments.
     */
    public int getMax2() {
        if (progressBar != null) {
            return progressBar.getMax();
        } else {
            return max;
        }
    }

    public int getProgress2() {
        if (progressBar != null) {
            return progressBar.getProgress();
        } else {
            return progress;
        }
    }

    public int getSecondaryProgress() {
        if (progressBar != null) {
            return progressBar.getSecondaryProgress();
        } else {
            return secondaryProgress;
        }
    }

    public void incrementProgressBy(int i) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(i);
            sendUpdate();
        } else {
            // Pending increments add up, so two calls with 5 store 10.
            pendingProgressIncrement += i;
        }
    }

    public void incrementSecondaryProgressBy(int i) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(i);
            sendUpdate();
        } else {
            pendingSecondaryIncrement += i;
        }
    }

    public boolean isIndeterminate() {
        if (progressBar != null) {
            return progressBar.isIndeterminate();
        } else {
            return indeterminate;
        }
    }

    public void setIndeterminate(boolean flag) {
        if (progressBar != null) {
            progressBar.setIndeterminate(flag);
        } else {
            indeterminate = flag;
        }
    }
}
