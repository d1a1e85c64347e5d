/*
 * Gives each page a vertical layout with an ActionBar above the content that its init method
 * builds into rootView. onAttach keeps the host as a DoActivity. onCreate builds the bar before a
 * subclass's onCreate continues, so pages can set titles there. onCreateView calls init and then
 * stacks the bar and the content. The loading-dialog methods forward to the activity; onClick,
 * onKeyDown, onWindowFocusChanged and onCheckoutHistoryLoaded do nothing until a subclass
 * overrides them. InitialLoadCallback is a request listener that delivers the balance reply to
 * onCheckoutHistoryLoaded.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.westore.DoActivity;
import com.zjsjtz.ecstore.R;

import app.net.ApiRequest;
import app.net.RequestListener;
import image.ImageLoader2;

/**
 * The base of every page: a title bar above the content that the page's init builds into
 * rootView, the host activity's loading dialog, and the hooks AgentActivity forwards.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * rootView is set by init; mHandler posts work to the main thread.
     */
    protected View rootView;
    protected DoActivity mActivity;
    protected ActionBar mActionBar;
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this cast a page can only be hosted by a DoActivity; any other activity
        // throws ClassCastException here.
        mActivity = (DoActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pages set their title in onCreate, before their views exist.
        mActionBar = new ActionBar(mActivity);
        // The back button shows only when the arguments carry EXTRA_SHOW_BACK as true; with no
        // arguments it stays hidden but keeps its space.
        mActionBar.setShowBackButton(getArguments() != null && getArguments().getBoolean("EXTRA_SHOW_BACK"));
        mActionBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this page.
                mActivity.finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init runs first so that rootView exists before it is added below.
        init(inflater, container, savedInstanceState);
        LinearLayout page = new LinearLayout(mActivity);
        page.setOrientation(LinearLayout.VERTICAL);
        // The bar and rootView are kept in fields and outlive the page view. When onCreateView
        // runs again they may still sit in the old layout, and adding a view that already has a
        // parent throws IllegalStateException, so each is detached first.
        if (mActionBar.getParent() != null) {
            ((ViewGroup) mActionBar.getParent()).removeView(mActionBar);
        }
        page.addView(mActionBar);
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            // A height of 0 with weight 1 makes the content fill whatever the bar leaves; a page
            // with no rootView shows only the bar.
            page.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return page;
    }

    /**
     * Builds the page's content into rootView.
     */
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    public View findViewById(int id) {
        // Valid only once init has set rootView; earlier calls throw NullPointerException.
        return rootView.findViewById(id);
    }

    /**
     * Does nothing, so subclasses can pass clicks they do not handle to super.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Returning true consumes the key, e.g. keeps Back from closing the page.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // By default no key is consumed.
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Receives the account balance that InitialLoadCallback loads.
     */
    public void onCheckoutHistoryLoaded(String response) {
    }

    /**
     * The cancelable methods and showLoadingDialog all use the activity's showCancelableLoading;
     * only showUnCancelableLoadingDialog uses showProgress. hideLoadingDialog closes either kind.
     */
    public void showCancelableLoadingDialog() {
        mActivity.showCancelableLoading();
    }

    public void showCancelableLoadingDialog_mt() {
        showCancelableLoadingDialog();
    }

    public void showLoadingDialog() {
        showCancelableLoadingDialog();
    }

    public void showUnCancelableLoadingDialog() {
        mActivity.showProgress();
    }

    public void hideLoadingDialog() {
        mActivity.dismissLoading();
    }

    public void hideLoadingDialog_mt() {
        hideLoadingDialog();
    }

    /**
     * Shows the member's avatar; with none the view keeps its default image.
     */
    public void updateAvatarView(ImageView view, UserSession session) {
        // TextUtils.isEmpty also covers a null avatar.
        if (!TextUtils.isEmpty(session.getAvatar())) {
            ImageLoader2.display(session.getAvatar(), view);
        }
    }

    /**
     * Loads the account balance and hands the reply to onCheckoutHistoryLoaded.
     */
    public class InitialLoadCallback implements RequestListener {

        /**
         * The argument is ignored. As an inner class, each instance holds its fragment and
         * delivers the reply to that fragment's onCheckoutHistoryLoaded.
         */
        public InitialLoadCallback(int unused) {
        }

        @Override
        public ApiRequest task_request() {
            return new ApiRequest("mobileapi.deposits.get_info");
        }

        @Override
        public void task_response(String response) {
            // The reply string is handed over unparsed; checking it is left to the page.
            onCheckoutHistoryLoaded(response);
        }
    }

    /**
     * The page's title bar: a back button, the title, and a right image or text button with a
     * message badge.
     */
    public static class ActionBar extends LinearLayout {

        private final Button backButton;
        private final TextView titleView;
        private final ImageButton rightImageButton;
        private final Button rightButton;
        private final TextView messageView;

        /**
         * Builds the bar in code: a back button, a title taking the remaining width, and a right
         * slot that stacks the image button, the text button and the badge.
         */
        public ActionBar(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(getResources().getColor(R.color.title_bar_background));
            // 48dp is converted to pixels for the screen, for example 96 px at density 2.0; the
            // same height sizes the square image button.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    getResources().getDisplayMetrics());
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
            int textColor = getResources().getColor(R.color.title_bar_text);

            backButton = new Button(context);
            backButton.setText(R.string.back);
            backButton.setTextColor(textColor);
            // Colour 0 is fully transparent, so the bar's colour shows through.
            backButton.setBackgroundColor(0);
            addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

            titleView = new TextView(context);
            titleView.setTextColor(textColor);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine(true);
            // Width 0 with weight 1 gives the title all the width the buttons leave; single line
            // stops long titles from wrapping.
            addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

            // The FrameLayout lets both right buttons share one place; the setters below show one
            // and hide the other, and the badge is drawn over their top end corner.
            FrameLayout right = new FrameLayout(context);
            rightImageButton = new ImageButton(context);
            rightImageButton.setId(R.id.action_bar_titlebar_right_ib);
            rightImageButton.setBackgroundColor(0);
            rightImageButton.setVisibility(GONE);
            right.addView(rightImageButton, new FrameLayout.LayoutParams(height, height));
            rightButton = new Button(context);
            rightButton.setTextColor(textColor);
            rightButton.setBackgroundColor(0);
            rightButton.setVisibility(GONE);
            right.addView(rightButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
            messageView = new TextView(context);
            messageView.setTextColor(getResources().getColor(R.color.title_bar_badge_text));
            messageView.setBackgroundColor(getResources().getColor(R.color.title_bar_badge));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setVisibility(GONE);
            right.addView(messageView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        public void setTitle(int resId) {
            titleView.setText(resId);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }

        public void setShowTitleBar(boolean show) {
            setVisibility(show ? VISIBLE : GONE);
        }

        public void setShowBackButton(boolean show) {
            // INVISIBLE rather than GONE keeps the button's width, so the title stays in the same
            // place whether or not back is shown.
            backButton.setVisibility(show ? VISIBLE : INVISIBLE);
        }

        public void setShowHomeView(boolean show) {
            setShowBackButton(show);
        }

        /** Shown with no image, the right button is the text button, worded 提交 if it has no text. */
        public void setShowRightButton(boolean show) {
            // When an image is set, show toggles the image button, and hiding also hides the text
            // button. Example: with no image and empty text the text button appears with the
            // default word, and the image button is left as it was.
            if (show && rightImageButton.getDrawable() == null) {
                if (rightButton.length() == 0) rightButton.setText(R.string.auction_commit);
                rightButton.setVisibility(VISIBLE);
                return;
            }
            if (!show) rightButton.setVisibility(GONE);
            rightImageButton.setVisibility(show ? VISIBLE : GONE);
        }

        public void setBackImgButton(int drawableRes) {
            // The text is cleared so only the drawable shows, and the drawable replaces the
            // transparent background.
            backButton.setText("");
            backButton.setBackgroundResource(drawableRes);
        }

        public void setRightImageButton(int drawableRes, View.OnClickListener listener) {
            // The text button is hidden so that the image button alone fills the right slot.
            rightButton.setVisibility(GONE);
            rightImageButton.setImageResource(drawableRes);
            rightImageButton.setOnClickListener(listener);
            rightImageButton.setVisibility(VISIBLE);
        }

        public void setRightIcon(int drawableRes, View.OnClickListener listener) {
            setRightImageButton(drawableRes, listener);
        }

        public void setRightButton(int drawableRes, View.OnClickListener listener) {
            setRightImageButton(drawableRes, listener);
        }

        public void setActionImageButton(int drawableRes, View.OnClickListener listener) {
            setRightImageButton(drawableRes, listener);
        }

        public void setImageButton(int drawableRes, View.OnClickListener listener) {
            setRightImageButton(drawableRes, listener);
        }

        public void setRightImage(int drawableRes, View.OnClickListener listener) {
            setRightImageButton(drawableRes, listener);
        }

        public void setRightButton(String text, View.OnClickListener listener) {
            // The mirror of setRightImageButton: the image button is hidden first.
            rightImageButton.setVisibility(GONE);
            rightButton.setText(text);
            rightButton.setOnClickListener(listener);
            rightButton.setVisibility(VISIBLE);
        }

        public void setRightTitleButton(String text, View.OnClickListener listener) {
            setRightButton(text, listener);
        }

        public void setRightTextButton(int stringRes, View.OnClickListener listener) {
            setRightButton(getResources().getString(stringRes), listener);
        }

        /**
         * Sets the listener on both right buttons, so it fires for whichever one is shown.
         */
        public void setRightClickListener(View.OnClickListener listener) {
            rightImageButton.setOnClickListener(listener);
            rightButton.setOnClickListener(listener);
        }

        /**
         * The count of unread messages on the right button; none hides the badge.
         */
        public void setMessageNum(int count) {
            // The text is set even for a count of 0 or below, which only hides the badge.
            messageView.setText(String.valueOf(count));
            messageView.setVisibility(count > 0 ? VISIBLE : GONE);
        }

        /**
         * Back to a plain bar: shown, with no right button and no badge.
         */
        public void resetState() {
            // Listeners, texts, images and the back button's visibility are left as they were.
            setVisibility(VISIBLE);
            rightImageButton.setVisibility(GONE);
            rightButton.setVisibility(GONE);
            messageView.setVisibility(GONE);
        }

        /**
         * Returned so that callers can replace the listener BaseFragment.onCreate set.
         */
        public View getBackButton() {
            return backButton;
        }

        public View getRightImageButton() {
            return rightImageButton;
        }

        public View getRightButton() {
            return rightButton;
        }
    }
}
