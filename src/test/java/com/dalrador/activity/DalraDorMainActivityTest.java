/*
 * Launches the app from its launcher through AppRun.follow against a local BackendServer. The
 * server reads canned answers from a temporary copy of the stubs data folder. Each start writes a
 * fresh version answer before launching, so two starts in one test see different version codes.
 */
package com.dalrador.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.jalvador.westore.activity.LauncherActivity;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** The start's version check: a newer version is offered on the screen the splash goes on to. */
@RunWith(RobolectricTestRunner.class)
public class DalraDorMainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        BackendServer.stop();
        // Clearing the data property keeps later tests from reading this test's temporary folder.
        System.clearProperty("ecstore.server.data");
    }

    private Activity startWithVersion(File data, int versionCode) throws Exception {
        // The answer file is named after the API method, and only versionCode varies between
        // calls.
        FileUtils.writeStringToFile(new File(data, "mobileapi.app.version.json"), "{\"rsp\":\"succ\",\"data\":{\"versionCode\":"
                + versionCode + ",\"downloadUrl\":\"http://127.0.0.1/app.apk\",\"mustUpdate\":false,\"updateInfo\":\"修复问题\"}}", "UTF-8");
        Application app = RuntimeEnvironment.getApplication();
        return AppRun.follow(new Intent(app, LauncherActivity.class), new ArrayList<String>());
    }

    @Test
    public void onlyANewerVersionShowsTheUpdateDialogOnTheOpenScreen() throws Exception {
        File data = folder.newFolder();
        // Copying into a temporary folder lets startWithVersion overwrite answers without changing
        // the stub files.
        FileUtils.copyDirectory(new File("stubs/server/data"), data);
        System.setProperty("ecstore.server.data", data.getPath());
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        // commit writes the flag at once, so it is in place before the first start.
        RuntimeEnvironment.getApplication().getSharedPreferences("zjsj", Context.MODE_PRIVATE).edit()
                .putBoolean("firstUser", false).commit();

        startWithVersion(data, 419);
        // A versionCode of 419 shows no dialog and 420 does, so here only a code above 419 brings
        // up the offer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Activity guide = startWithVersion(data, 420);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's context wraps the returned activity, so the dialog was built on the screen
        // the launch ended on.
        assertSame(guide, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertTrue(!guide.isFinishing() && AppRun.visibleTexts(guide).contains("发现新版本"));
    }
}
