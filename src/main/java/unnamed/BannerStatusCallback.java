/*
 * Declares one callback that receives an integer status from a banner style.
 */
package unnamed;

/** Told the countdown state of a banner style. */
public interface BannerStatusCallback {

    void notifyStatus(int status);
}
