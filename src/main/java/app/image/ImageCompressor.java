package app.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.home.BitmapUtil;
import app.home.StoragePaths;
import app.util2.FileUtils2;

/**
 * Picks several pictures from the gallery and shrinks pictures before they are uploaded.
 */
public class ImageCompressor {

    /** The extra holding the picked paths, as the page's onActivityResult reads it. */
    public static final String EXTRA_RESULT = "select_result";

    private final Activity activity;

    public ImageCompressor(Activity activity) {
        this.activity = activity;
    }

    public interface CompressListener {
        void onPictureCompressionStart();

        void onPictureCompressionSuccess(String path);

        void onPictureCompressionError();
    }

    /**
     * Opens the gallery. The page's onActivityResult then gets requestCode with an Intent whose
     * "select_result" holds the selection given plus the pictures picked, at most maxCount paths.
     */
    public void pickImages(Fragment fragment, int maxCount, Activity activity, int requestCode, List<String> selected) {
        PickFragment pick = new PickFragment();
        Bundle args = new Bundle();
        args.putInt("max", maxCount);
        args.putInt("request", requestCode);
        args.putStringArrayList("selected", new ArrayList<String>(selected));
        pick.setArguments(args);
        fragment.getChildFragmentManager().beginTransaction().add(pick, "pick_images").commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        pick.startActivityForResult(intent, requestCode);
    }

    /**
     * Receives the gallery's answer and hands it to the page that asked, as "select_result" paths.
     */
    public static class PickFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Bundle args = getArguments();
            int max = args.getInt("max");
            ArrayList<String> result = args.getStringArrayList("selected");
            Intent out = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                for (Uri uri : uris) {
                    String path = getFilePath(getActivity(), uri);
                    if (result.size() < max && path != null && !result.contains(path)) {
                        result.add(path);
                    }
                }
                out = new Intent();
                out.putStringArrayListExtra(EXTRA_RESULT, result);
            }
            Fragment page = getParentFragment();
            page.getChildFragmentManager().beginTransaction().remove(this).commit();
            page.onActivityResult(args.getInt("request"), resultCode, out);
        }
    }

    /**
     * The file path of a picture: a file URI's (or a bare path's) own path, the media store's
     * path for content, or else a copy of the content in the cache folder. Null when unreadable.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // no media store path: copied below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            File copy = new File(StoragePaths.getFilePath(StoragePaths.cacheDir + "/picked",
                    "IMG_" + System.nanoTime() + ".jpg"));
            FileUtils.copyInputStreamToFile(in, copy);
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scales the picture down so its longer side is at most maxSide pixels and writes it as a JPEG
     * in the cache folder, off the main thread; the listener hears back on the main thread.
     */
    public void compressImageAsync(final String path, final int maxSide, final Activity activity,
                                   final CompressListener listener, final int index) {
        listener.onPictureCompressionStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String outPath = null;
                try {
                    Bitmap bitmap = BitmapUtil.decodeSampledFile(path, maxSide, maxSide);
                    if (bitmap != null) {
                        float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
                        if (scale < 1f) {
                            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                                    Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
                            bitmap.recycle();
                            bitmap = scaled;
                        }
                        File out = new File(StoragePaths.getFilePath(StoragePaths.cacheDir + "/compress",
                                "compress_" + index + "_" + System.currentTimeMillis() + ".jpg"));
                        BitmapUtil.writeBitmapFile(out, bitmap, Bitmap.CompressFormat.JPEG);
                        bitmap.recycle();
                        if (out.length() > 0) {
                            outPath = out.getPath();
                        }
                    }
                } catch (Exception e) {
                    outPath = null;
                }
                final String result = outPath;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onPictureCompressionSuccess(result);
                        } else {
                            listener.onPictureCompressionError();
                        }
                    }
                });
            }
        }).start();
    }

    public String formatFileSize(long size) {
        return FileUtils2.formatFileSize(size);
    }
}
