/*
 * Immutable value: three final fields set once by the constructor with no checks, so extra may
 * hold null.
 */
package unnamed;

/** A cached ad picked for a position: the position, the ad's price and its extra info. */
public class LoadResult {

    public final int positionId;
    public final double price;
    public final String extra;

    public LoadResult(int positionId, double price, String extra) {
        this.positionId = positionId;
        this.price = price;
        this.extra = extra;
    }
}
