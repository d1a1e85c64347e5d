/*
 * Writes a small PNG, opens CropperActivity on it through the imagePath extra and taps the confirm
 * button. The test checks that the activity finishes with RESULT_OK, returns
 * CropperActivity.outputImagePath in the result's imagePath extra and has written a non-empty file
 * there.
 */
package com.jalvador.westore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zjsjtz.ecstore.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CropperActivityTest {

    @Test
    public void confirmWritesTheCropAndReturnsItsPath() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A real 40 by 20 image is written with ImageIO in the app's cache dir, so the activity
        // has a decodable file at that path.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        // Any file left from an earlier run is removed, so the last size check proves this run
        // wrote the crop.
        new File(CropperActivity.outputImagePath).delete();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropperActivity.class)
                .putExtra("imagePath", picture.getAbsolutePath());
        // Setup runs create, start and resume, so the crop view and the button exist before the
        // click.
        CropperActivity activity = Robolectric.buildActivity(CropperActivity.class, intent).setup().get();

        activity.findViewById(R.id.cropper_ok).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // isFinishing is checked because the confirm click is expected to call finish.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(CropperActivity.outputImagePath, shadow.getResultIntent().getStringExtra("imagePath"));
        // A length greater than 0 shows the file exists and holds data; a missing file reports 0.
        assertTrue(new File(CropperActivity.outputImagePath).length() > 0);
    }
}
