/*
 * Keeps an ordered list of package names, persisted as one delimited string, and reports which of
 * them is installed. The constructor reads and splits the stored string, savePackageNames replaces
 * the in-memory list and rewrites storage only when the names changed, and findInstalledPackage
 * returns the first listed name the package helper finds installed. One shared instance is built
 * lazily by getInstance.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class InstalledPackageCache {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile InstalledPackageCache instance;
    private PrefsStore prefs;
    /**
     * Null until a non-empty stored value is read or a list is saved; a null list and an empty
     * list are handled alike.
     */
    private List<String> packageNames;

    public InstalledPackageCache() {
        this.prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decodeString(""));
        String value = prefs.getString(StringDecoder.decodeString(""));
        if (!TextUtils.isEmpty(value)) {
            // Names loaded here form a fixed-size list backed by the split array.
            packageNames = Arrays.asList(value.split(StringDecoder.decodeString("")));
        }
    }

    public static InstalledPackageCache getInstance() {
        // Each method here times itself with the wall clock and prints the elapsed milliseconds
        // only when they exceed its fixed threshold.
        long onStart = System.currentTimeMillis();
        if (instance == null) {
            synchronized (InstalledPackageCache.class) {
                try {
                    if (instance == null) {
                        instance = new InstalledPackageCache();
                    }
                } catch (RuntimeException | Error error) {
                    long onEnd = System.currentTimeMillis();
                    long time = onEnd - onStart;
                    long executeMaxTime = 1738923157145L;
                    if (time > executeMaxTime) {
                        System.out.println(time);
                    }
                    throw error;
                }
            }
        }
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157145L;
        if (time > executeMaxTime) {
            System.out.println(time);
        }
        return instance;
    }

    public String findInstalledPackage() {
        long onStart = System.currentTimeMillis();
        // List order sets priority: the first name the helper reports as installed wins, and null
        // means there is no list or no match.
        if (packageNames != null && packageNames.size() > 0) {
            for (String packageName : packageNames) {
                if (PackageHelper.isPackageInstalled(AppCore.getAppContext(), packageName)) {
                    long onEnd = System.currentTimeMillis();
                    long time = onEnd - onStart;
                    long executeMaxTime = 1738923157145L;
                    if (time > executeMaxTime) {
                        System.out.println(time);
                    }
                    return packageName;
                }
            }
        }
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157145L;
        if (time > executeMaxTime) {
            System.out.println(time);
        }
        return null;
    }

    public boolean savePackageNames(List<String> packageNames) {
        long onStart = System.currentTimeMillis();
        int size1 = this.packageNames != null ? this.packageNames.size() : 0;
        int size2 = packageNames != null ? packageNames.size() : 0;
        // Order is ignored: old [a, b] and new [b, a] have equal sizes and every old name is
        // found, so nothing is written.
        boolean same = size1 == size2;
        if (same) {
            if (size1 > 0) {
                for (String packageName1 : this.packageNames) {
                    boolean exists = false;
                    for (String packageName2 : packageNames) {
                        if (packageName2.equals(packageName1)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        same = false;
                        break;
                    }
                }
            } else {
                // Both sizes zero, including both lists null, counts as unchanged.
                same = true;
            }
        }
        // The given list is adopted even when unchanged, so the cache holds the caller's list
        // object.
        this.packageNames = packageNames;
        if (!same) {
            // Names are joined with a decoded separator placed only between entries; a null list
            // writes an empty string.
            StringBuffer sb = new StringBuffer();
            if (packageNames != null) {
                for (String packageName1 : packageNames) {
                    if (sb.length() > 0) {
                        sb.append(StringDecoder.decodeString(""));
                    }
                    sb.append(packageName1);
                }
            }
            prefs.putString(StringDecoder.decodeString(""), sb.toString());
        }
        long onEnd = System.currentTimeMillis();
        long time = onEnd - onStart;
        long executeMaxTime = 1738923157145L;
        if (time > executeMaxTime) {
            System.out.println(time);
        }
        // True only when storage was rewritten.
        return !same;
    }

}
