/*
 * Fixed build constants: a release build type with debugging turned off, target SDK 34 and version
 * name 4.1.9.
 */
package app.res;

public final class BuildInfo {
	public static final String BUILD_TYPE = "release";

	public static final boolean DEBUG = false;

	public static final String APP_ID = "";

	@Deprecated
	public static final String LEGACY_KEY = "";

	public static final String FLAVOR = "";

	public static final int TARGET_SDK = 34;

	public static final String VERSION_NAME = "4.1.9";
}
