package app.home;

import com.jalvador.westore.AgentApplication;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Where the app keeps its files: the cache directory (external when it can be had) and, under it,
 * the images it downloads itself and the image loader's disk cache.
 */
public class StoragePaths {

    public static final String cacheDir =
            StorageUtils.getCacheDirectory(AgentApplication.getInstance(), true).getAbsolutePath();

    public static final String CACHE_DIR = cacheDir + "/images";

    /** The image loader's disk cache, its files named by Md5Util.md5 of the URL. */
    public static final String SECONDARY_CACHE_DIR = cacheDir + "/loader";

    /**
     * The path of a file in a directory, which is made when missing.
     */
    public static String getFilePath(String dir, String name) {
        new File(dir).mkdirs();
        return dir + "/" + name;
    }
}
