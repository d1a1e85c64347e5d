package com.jalvador.westore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrador.activity.DalraDorMainActivity;

import app.base.ResponseChecker;

/**
 * The launcher entry. It shows nothing: it starts the splash, DalraDorMainActivity, and closes.
 * A push opened while the app is not running (MyReceiver.launchAppWithBundle) nests its type and
 * value under "bundle"; they are handed on as the splash's notify type and id.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next = new Intent(this, DalraDorMainActivity.class);
        Bundle pushed = getIntent().getBundleExtra("bundle");
        if (pushed != null) {
            next.putExtra(ResponseChecker.EXTRA_NOTIFY_TYPE, pushed.getString(ResponseChecker.KEY_NOTIFIC_TYPE));
            next.putExtra(ResponseChecker.EXTRA_NOTIFY_ID, pushed.getInt(ResponseChecker.KEY_NOTIFIC_VALUE));
        }
        startActivity(next);
        finish();
    }
}
