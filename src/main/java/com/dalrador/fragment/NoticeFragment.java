/*
 * Runs a start-up ad screen. It shows the configured image and counts down once per second on the
 * skip button through mHandler, then opens the main tab activity and finishes this one. The tick
 * and the skip button both end in enterMain, and the left flag lets that run only once. onDestroy
 * removes any pending tick, so the countdown cannot fire after the fragment is gone.
 */
package com.dalrador.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrador.homepage.MyConifg;
import com.jalvador.westore.AgentApplication;
import com.jalvador.westore.activity.MainTabFragmentActivity;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import image.ImageLoader2;

/**
 * The start-up ad (id 408): the image of the configured ad banner for the configured number of
 * seconds, counted down on a skip button, then the main screen.
 */
public class NoticeFragment extends BaseFragment {

    private TextView skipView;
    private int secondsLeft;
    /**
     * Set by the first enterMain call; a later call from a tick or a second tap returns at once.
     */
    private boolean left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Checked before drawing, so a time of 3 shows 3, 2 and 1 one second apart and leaves
            // on the fourth run; zero or a negative time leaves on the first run.
            if (secondsLeft <= 0) {
                enterMain();
                return;
            }
            skipView.setText(getString(R.string.routing_ad_skip, secondsLeft));
            secondsLeft--;
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setShowTitleBar(false);
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_start_ad, null);
        MyConifg config = AgentApplication.configFrom(mActivity);
        ImageLoader2.display(config.guangGaoUrl, (ImageView) findViewById(R.id.start_ad_image));
        skipView = (TextView) findViewById(R.id.start_ad_skip);
        skipView.setOnClickListener(this);
        secondsLeft = config.guuangGaoTime;
        // Posted rather than run directly, so the first tick comes after init returns.
        mHandler.post(tick);
    }

    @Override
    public void onClick(View v) {
        if (v == skipView) {
            enterMain();
        } else {
            super.onClick(v);
        }
    }

    private void enterMain() {
        if (left) {
            return;
        }
        left = true;
        // Drops the queued tick, so the countdown stops as soon as the screen is left.
        mHandler.removeCallbacks(tick);
        startActivity(new Intent(mActivity, MainTabFragmentActivity.class));
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(tick);
        super.onDestroy();
    }
}
