/*
 * Adds no behavior of its own; it only forwards the queue to AdLoadTask.
 */
package unnamed;

/**
 * The auto strategy's bidding: the queue picks by price (its bidding branches); waiting, showing and the
 * no-ad answer go as in the default strategy.
 */
public class BidStrategy extends AdLoadTask {

    public BidStrategy(AbstractAdQueue queue) {
        super(queue);
    }
}
