package app.house;

import java.io.File;

import app.net.ApiRequest;
import app.net.RequestListener;

/**
 * Uploads one file, e.g. the member's avatar, as multipart under the given field name, and hands
 * the server's answer to the callback.
 */
public class FileUploadTask implements RequestListener {

    private final File file;
    private final String fieldName;
    private final ApiRequest.ApiCallback callback;

    public FileUploadTask(File file, String fieldName, ApiRequest.ApiCallback callback) {
        this.file = file;
        this.fieldName = fieldName;
        this.callback = callback;
    }

    @Override
    public ApiRequest task_request() {
        ApiRequest request = new ApiRequest("mobileapi.member.upload_" + fieldName);
        request.files = new File[]{file};
        request.fileKey = fieldName;
        return request;
    }

    @Override
    public void task_response(String data) {
        if (callback != null) {
            callback.task_response(data);
        }
    }
}
