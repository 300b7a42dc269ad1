/*
 * A queue calls into its strategy as its loaders answer, run out or time out. The strategy then
 * decides when to show an ad and when to keep bidding.
 */
package unnamed;

/**
 * How an ad queue ({@link AbstractAdQueue}) decides, once its loaders answer: the default strategy
 * ({@link AdLoadTask}) and the waterfall of bids ({@link WaterfallStrategy}).
 */
public interface AdStrategy {

    /** The task the queue runs when its wait for loaders times out. */
    Runnable createLoadTask();

    /** Every loader answered: show the best one. */
    void checkLoader();

    /** No loader is left: show what there is, or the no-ad answer. */
    void tryShow();

    void requestAd();

    /** The bid is over: go on with bidding if the strategy has not yet. */
    void startBidding();

    /** False when the queue has nothing left to wait for. */
    boolean checkAndPrepare();
}
