/*
 * Drives the new-post form on page 773 by handing it a gallery result directly through
 * onActivityResult, with request code 2 and a select_result list of file paths, then checks what
 * that list changes: the files attached to the create request, and the add tile of the picture
 * grid. Each test writes its pictures into a JUnit temporary folder, removed after the test, and
 * starts its own BackendServer, which the @After method stops.
 */
package com.dalrador.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalvador.westore.activity.AgentActivity;
import com.zjsjtz.ecstore.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.net.ApiRequest;
import run.AppRun;
import server.BackendServer;

/** A new forum post (773) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ForumAddNewFragmentTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void aPostCarriesThePickedPicture() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        // A real 200×100 JPEG at quality 90, unlike the empty files of the second test, since this
        // test follows the picture into the upload.
        File picture = tmp.newFile("a.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 773), new ArrayList<String>());
        // The form is the first fragment the activity's support manager holds; the cast gives
        // access to its onActivityResult without a real gallery.
        ForumAddNewFragment form = (ForumAddNewFragment) ((FragmentActivity) page).getSupportFragmentManager().getFragments().get(0);
        // the gallery's answer
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture.getPath());
        form.onActivityResult(2, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ((EditText) page.findViewById(R.id.new_forum_content)).setText("今天的大米很香");
        // Picks the 晒单 category before the post is sent.
        AppRun.click(page, "晒单");
        // Sending starts here; its answer comes back asynchronously, so the loop below waits for
        // the request.
        page.findViewById(R.id.right_iv).performClick();

        // Settles up to 50 times and stops once a circle.topic.create request has reached the
        // server; if none arrives, create stays null and the assertion fails with a
        // NullPointerException.
        BackendServer.Request create = null;
        for (int i = 0; i < 50 && create == null; i++) {
            AppRun.settle();
            for (BackendServer.Request request : BackendServer.requests()) {
                if ("circle.topic.create".equals(request.apiMethod)) {
                    create = request;
                }
            }
        }
        // One picked picture gives exactly one uploaded file.
        assertEquals(1, create.files.size());
    }

    @Test
    public void deletingOneOfSixPicturesBringsBackTheAddTile() throws Exception {
        BackendServer.start(0);
        System.setProperty(ApiRequest.API_URL_PROPERTY, BackendServer.baseUrl());
        Activity page = AppRun.follow(AgentActivity.newIntent(RuntimeEnvironment.getApplication(), 773), new ArrayList<String>());
        ForumAddNewFragment form = (ForumAddNewFragment) ((FragmentActivity) page).getSupportFragmentManager().getFragments().get(0);
        ArrayList<String> picked = new ArrayList<String>();
        // With six pictures the grid shows no add tile; deleting one below brings it back.
        for (int i = 0; i < 6; i++) {
            picked.add(tmp.newFile(i + ".jpg").getPath());
        }
        form.onActivityResult(2, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        AppRun.settle();
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recycle);
        // Deletes the sixth picture through its own delete button.
        grid.getChildAt(5).findViewById(R.id.delete_img_tv).performClick();
        // the first picture moves behind the add tile that comes back at position 0
        assertEquals(1, grid.getChildAdapterPosition(grid.getChildAt(0)));
    }
}
