/*
 * Holds a task's loader queue behind one interface. Setup calls give it log tags, the winner and
 * the candidates. Loaders then move in and out of the queue as they are dispatched or answer, and
 * stop, reset and destroy end its state.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/** Decides which of a task's loaders ({@link AbstractAdTask}) is asked next, by priority: {@link AdScheduler}. */
public interface AdLoaderScheduler {

    void configure(String logTag, String logPrefix, String coreTag);

    void setWinnerName(String winnerName);

    void setWrapperList(List<AdCandidate> wrapperList);

    boolean tryDispatch(AdLoader loader);

    void enqueueLoader(AdLoader loader, boolean prepend);

    void removeLoader(AdLoader loader, boolean flag);

    boolean compareLoaderPriority(AdLoader a, AdLoader b);

    void onLoaderEvent(AdLoader loader, int code);

    void refreshLoaders();

    String getLoaderStatus(AdLoader loader);

    boolean isStopped();

    void markStopped();

    void reset();

    void destroy();
}
