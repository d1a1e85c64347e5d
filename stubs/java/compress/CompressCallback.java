// Stands in for AdvancedLuban's OnCompressListener (here under the name compress.CompressCallback),
// which isn't served here: how a compression reports. onStart comes on the caller's thread, the
// outcome on the main thread.
package compress;

import java.io.File;

public interface CompressCallback {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
