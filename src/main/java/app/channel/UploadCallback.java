package app.channel;

/**
 * Hears how an upload went: 0 for success.
 */
public interface UploadCallback {
    void onUploadResult(int result);
}
