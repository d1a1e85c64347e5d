package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

import app.home.StoragePaths;

/**
 * Starts the camera or the gallery for a picture; the page gets it in onActivityResult, with
 * request code 1002 for the camera and 1003 for the gallery.
 */
public class ImagePicker {

    public static final int REQUEST_CAMERA = 1002;
    public static final int REQUEST_GALLERY = 1003;

    /** The file the last camera shot is written to. */
    public static File cameraFile;

    /**
     * A new, empty file for a camera shot.
     */
    public static File createImageFile() throws IOException {
        File dir = new File(StoragePaths.cacheDir, "camera");
        dir.mkdirs();
        return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
    }

    public static void openCamera(Activity activity) {
        try {
            cameraFile = createImageFile();
        } catch (IOException e) {
            ToastUtils.showToast(activity, e.toString());
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void takePhoto(Activity activity) {
        openCamera(activity);
    }

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void pickFromAlbum(Activity activity) {
        openGallery(activity);
    }
}
