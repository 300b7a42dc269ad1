package unnamed;

/** Where a custom network's ad ({@link FactoryAd}) tells its events: as an {@link AdListener} hears them. */
public interface AdEventCallback extends AdListener {
}
