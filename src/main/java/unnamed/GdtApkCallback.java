/*
 * Declares the two setters that hand the dialog's primary and secondary app types back.
 */
package unnamed;

import com.talratra.guang.adsource.gdtsource.apk.GdtApkType;

/** Receives the app types the network's open-or-install dialog ends in (install, open or no app). */
public interface GdtApkCallback {
    void setPrimaryType(GdtApkType.Type type);

    void setSecondaryType(GdtApkType.Type type);
}
