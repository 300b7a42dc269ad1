/*
 * Strategy hook for a style's picture: BaseAdView calls bind with each ad it is given, after the
 * style's own renderBanner step.
 */
package unnamed;

/** Puts a {@link BaseAd}'s picture or media view into an ad style. */
public abstract class BaseAdBinder {

    public abstract void bind(BaseAd<?> ad);
}
