/*
 * Checks two image-handling paths under Robolectric: adding gallery picks to an existing
 * selection, and shrinking a large picture in the background. Picking starts in pickImages, goes
 * out as a GET_CONTENT request, and comes back through the shadow activity to the host fragment's
 * onActivityResult, where the Page fragment records it. Compression writes a real JPEG to a
 * temporary file, waits for the listener callback by idling the main looper in a bounded loop,
 * then reads the size of the output.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.jalvador.westore.AgentApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class)
public class ImageCompressorTest {

    /**
     * Host fragment that overwrites its fields with each result it gets, so the test reads the
     * last request code, result code and returned selection.
     */
    public static class Page extends Fragment {
        int requestCode;
        int resultCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Test
    public void pickedPicturesJoinTheSelectionUpToTheLimit() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Page page = new Page();
        // commitNow adds the fragment at once, so it is attached when pickImages uses it.
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();

        // With a limit of 3 and a.jpg already chosen, the clip of a, b, c and d must give a, b, c.
        // The repeated a is not added twice, and d would pass the limit. The 2 is the request code
        // checked below.
        new ImageCompressor(activity).pickImages(page, 3, activity, 2, Arrays.asList("/sd/a.jpg"));
        ShadowActivity shadow = shadowOf(activity);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File("/sd/a.jpg")));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File("/sd/b.jpg"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File("/sd/c.jpg"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File("/sd/d.jpg"))));
        picked.setClipData(clip);
        // receiveResult hands the gallery answer back to the asking activity; idling the main
        // looper then runs work posted while the result is handled.
        shadow.receiveResult(gallery, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, page.requestCode);
        assertEquals(Activity.RESULT_OK, page.resultCode);
        assertEquals(Arrays.asList("/sd/a.jpg", "/sd/b.jpg", "/sd/c.jpg"),
                page.data.getStringArrayListExtra("select_result"));
        // No child fragment is left on the page once the result has been delivered.
        assertEquals(0, page.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void aBigPictureIsShrunkToTheLongestSideGiven() throws Exception {
        File source = File.createTempFile("big", ".jpg");
        source.deleteOnExit();
        FileOutputStream out = new FileOutputStream(source);
        // A 3000 by 1500 bitmap gives a 2:1 picture well above the 1200 limit.
        Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Filled by the listener; the error callback adds a marker so the wait also ends on
        // failure.
        final ArrayList<String> results = new ArrayList<String>();

        new ImageCompressor(activity).compressImageAsync(source.getPath(), 1200, activity,
                new ImageCompressor.CompressListener() {
                    @Override
                    public void onPictureCompressionStart() {
                    }

                    @Override
                    public void onPictureCompressionSuccess(String path) {
                        results.add(path);
                    }

                    @Override
                    public void onPictureCompressionError() {
                        results.add("error");
                    }
                }, 101);
        // Waits at most 100 rounds of 50 ms, about 5 seconds, and idles the main looper each round
        // so posted callbacks can run.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            TimeUnit.MILLISECONDS.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, results.size());
        assertNotNull(results.get(0));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds of the compressed file are decoded, not its pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(results.get(0), size);
        assertTrue(size.outWidth <= 1200 && size.outWidth > 0);
        // Integer division keeps the 2:1 check exact; for example, a result 1200 wide must be 600
        // high.
        assertEquals(size.outWidth / 2, size.outHeight);
    }
}
