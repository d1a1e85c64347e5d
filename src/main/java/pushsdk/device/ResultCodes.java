package pushsdk.device;

/**
 * Where DeviceUtils.getDeviceUniqueId found the device id; resultCode holds the value minus one.
 */
public final class ResultCodes {
    public static final int fromMemory = 1;
    public static final int fromSettings = 2;
    public static final int fromFile = 3;
    public static final int generated = 4;

    private ResultCodes() {
    }
}
