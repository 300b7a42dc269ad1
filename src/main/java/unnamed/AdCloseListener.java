/*
 * Fan-out listener: each AdListener callback goes first to one primary listener, then to every
 * entry of a shared list in list order, always with the same argument. Either target may be null
 * and is then skipped, so a request with no list, or with its primary cleared, raises no
 * NullPointerException here. Subclasses that override a callback and call super keep this
 * forwarding; those that don't cut it off for that event.
 */
package unnamed;

import java.util.List;

/**
 * The ad listener the engine hands to a chain and its loaders: each event goes on to the app's listener and to
 * every listener added to the request. Subclasses add the engine's own work before passing an event on.
 */
public class AdCloseListener implements AdListener, CacheRecordTracker {

    /**
     * Not final: setListener can swap it, and every event reads it afresh, so a swap applies from
     * the next event on.
     */
    private AdListener listener;
    /**
     * The same list object the constructor received, so entries its owner adds later also receive
     * the next event.
     */
    private final List<AdListener> listeners;

    public AdCloseListener(AdListener listener, List<AdListener> listeners) {
        this.listener = listener;
        this.listeners = listeners;
    }

    /** Replaces the app's listener; null lets it go when the request is destroyed. */
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        // In every callback the primary listener goes first, before any listener in the list.
        if (listener != null) {
            listener.onAdLoaded();
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onAdLoaded();
            }
        }
    }

    @Override
    public void onAdFailed(String error) {
        // The text-only failure is forwarded as is; the AdResult overload below takes another
        // route.
        if (listener != null) {
            listener.onAdFailed(error);
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onAdFailed(error);
            }
        }
    }

    @Override
    public void onAdShown() {
        if (listener != null) {
            listener.onAdShown();
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onAdShown();
            }
        }
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onAdClicked();
            }
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onAdClosed();
            }
        }
    }

    @Override
    public void onSkippedVideo() {
        if (listener != null) {
            listener.onSkippedVideo();
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onSkippedVideo();
            }
        }
    }

    @Override
    public void onAdPlayStart() {
        if (listener != null) {
            listener.onAdPlayStart();
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onAdPlayStart();
            }
        }
    }

    /**
     * The same AdResult object reaches every listener in turn, so if it is mutable, a change made
     * by one listener is seen by the ones after it.
     */
    @Override
    public void onAdReward(AdResult result) {
        if (listener != null) {
            listener.onAdReward(result);
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onAdReward(result);
            }
        }
    }

    @Override
    public void onAdExposed() {
        if (listener != null) {
            listener.onAdExposed();
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onAdExposed();
            }
        }
    }

    @Override
    public void onAdDismissed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onAdDismissed();
            }
        }
    }

    @Override
    public void onAdRewardVerify(AdResult adError) {
        if (listener != null) {
            listener.onAdRewardVerify(adError);
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onAdRewardVerify(adError);
            }
        }
    }

    @Override
    public void onAdPlayEnd() {
        if (listener != null) {
            listener.onAdPlayEnd();
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onAdPlayEnd();
            }
        }
    }

    @Override
    public void onAdFailedInfo(AdResult error) {
        // Subclasses overriding this method catch both AdResult failure forms, because
        // onAdFailed(AdResult) ends here too.
        if (listener != null) {
            listener.onAdFailedInfo(error);
        }
        if (listeners != null) {
            for (AdListener l : listeners) {
                l.onAdFailedInfo(error);
            }
        }
    }

    @Override
    public void onAdFailed(AdResult result) {
        // Delegates instead of forwarding, so the listeners get this failure only as
        // onAdFailedInfo and never through their own onAdFailed(AdResult).
        onAdFailedInfo(result);
    }
}
