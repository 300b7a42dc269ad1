/*
 * A value object that pairs a package name and a long time value, both fixed at construction, with
 * a MediaInfo. The MediaInfo field stays public and mutable, so it can be replaced after
 * construction.
 */
package unnamed;

/** An app an ad offered for install ({@link AppCacheManager#addEntry}): its package, when it was clicked, the ad. */
public class AppEntry {
    public MediaInfo appInfo;
    private final String packageName;
    private final long installTime;

    public AppEntry(String packageName, long installTime, MediaInfo appInfo) {
        this.packageName = packageName;
        this.installTime = installTime;
        this.appInfo = appInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getInstallTime() {
        return installTime;
    }
}
