/*
 * The eCPM arrives as a String, so receivers parse it themselves.
 */
package unnamed;

/** Told the new eCPM (as text) when the revenue of a new user's ads changes it. */
public interface AdRevenueListener {
    void onRevenueChanged(String ecpm);
}
