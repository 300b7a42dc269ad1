/*
 * Interface only: it lists what a factory offers for one position, which is building candidates
 * from a position config, ordering them by a caller's comparator, ranking them and attaching
 * loaders. It also offers an asynchronous loadAds that reports its list through a ResultListener.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

/**
 * Turns a position's config items into loaders for a task ({@link AbstractAdTask}): {@link AdPresenter} and, for
 * bidding, {@link BiddingAdPresenter}.
 */
public interface AdCandidateFactory {

    List<AdCandidate> createItems();

    /**
     * The ordering comes from the caller, so one factory can sort the same candidates in different
     * ways.
     */
    List<AdCandidate> sortAds(List<AdCandidate> items, Comparator<AdCandidate> comparator);

    /**
     * Returns the ranked list, so callers should use the returned list rather than assume the
     * argument was changed in place.
     */
    List<AdCandidate> assignRanks(List<AdCandidate> items);

    /** The items a loader was made for, each with its loader. */
    List<AdCandidate> prepareAds(List<AdCandidate> items);

    void setPositionConfig(PositionConfigBean bean);

    void setLogTags(String tag, String logPrefix);

    /** Makes the loaders off the main thread and answers the listener with the items that got one. */
    void loadAds(@MainThread ResultListener<List<AdCandidate>> listener);
}
