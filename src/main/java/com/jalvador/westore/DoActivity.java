/*
 * Base activity that owns one loading dialog, created on first use, and hosts a single page in a
 * full-window frame. The show and dismiss calls post their work with runOnUiThread, so the dialog
 * field is only touched on the UI thread. onDestroy dismisses a dialog that is still showing
 * before the window goes.
 */
package com.jalvador.westore;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.base.BaseFragment;
import app.widget.LoadingDialog;

/**
 * The base activity: one loading dialog, and a page that fills the window. The loading calls may
 * come from a request's background thread, so they run on the UI thread.
 */
public class DoActivity extends FragmentActivity {

    /**
     * android.R.id.custom is reused as the frame's id, so findViewById can tell whether
     * replaceFragment has already built the frame.
     */
    private static final int CONTENT_ID = android.R.id.custom;

    private LoadingDialog loadingDialog;

    public void showCancelableLoading() {
        showLoading(true);
    }

    public void showProgress() {
        showLoading(false);
    }

    public void hideProgress() {
        dismissLoading();
    }

    private void showLoading(final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A show posted after finish() has begun is dropped, so no dialog is opened on a
                // window that is going away.
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(DoActivity.this);
                }
                loadingDialog.setCancelable(cancelable);
                loadingDialog.show();
            }
        });
    }

    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the page as the whole content of the window.
     */
    public void replaceFragment(BaseFragment fragment) {
        // The frame is built and set as content only the first time. Later calls just swap the
        // fragment inside it, because setting the content again would throw away the page already
        // shown.
        if (findViewById(CONTENT_ID) == null) {
            FrameLayout content = new FrameLayout(this);
            content.setId(CONTENT_ID);
            setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The swap goes through even after the state is saved, but it is lost if the activity is
        // recreated.
        getSupportFragmentManager().beginTransaction().replace(CONTENT_ID, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
