package unnamed;

/** Where a custom network's ad ({@link AdData2}) tells its events: as an {@link AdListener} hears them. */
public interface AdEventCallback extends AdListener {
}
