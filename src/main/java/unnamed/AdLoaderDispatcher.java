/*
 * Starts ad loaders under two static per-call budgets and adjusts a biddable loader's price
 * against competing loaders. setRemainingCounts fills the primary and secondary budgets, and
 * setState fills a shared state counter. dispatchLoaders walks a candidate set and hands usable
 * loaders to startLoader until the chosen budget is used up. onRequestDone runs when a loader
 * finishes: it may reprice the loader through resolveLoaderPrice and then restarts it through
 * startLoader. Both budgets start at 0, so isExhausted reports true and nothing is dispatched or
 * restarted until setRemainingCounts stores nonzero values in both.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AdLoaderDispatcher {
    public static final int MIN_COUNT = 0;
    public static final int EMPTY_COUNT = 0;
    private static final String TAG = StringDecoder.decodeString("");
    private static final int STATE_IDLE = 0;
    private static final int UNSET_COUNT = -1;
    /**
     * Budget for primary dispatches; it starts at 0, which makes isExhausted true until
     * setRemainingCounts runs. dispatchLoaders reads it but never decrements it, so it caps each
     * call rather than a running total.
     */
    private static final AtomicInteger primaryRemaining = new AtomicInteger(0);
    private static final AtomicInteger secondaryRemaining = new AtomicInteger(0);
    /**
     * Stays null until the first setState call, so isActive and isPhaseTwo check for null before
     * reading it.
     */
    private static AtomicInteger state = null;

    /**
     * Candidates that are null or report canLoadNow are skipped, as are entries whose loader is
     * null or released; every other loader is started in set iteration order. For example, with a
     * budget of 2 and candidates [null, released, B, C, D], B is started with index 0 and C with
     * index 1, then the loop stops and D is never touched.
     */
    public static void dispatchLoaders(Set<LoaderEntry> candidates, boolean isPrimary) {
        long loadBaseTime = System.currentTimeMillis();
        if (candidates == null || candidates.size() < 1) {
            Logger2.log(TAG, StringDecoder.decodeString(""));
            long elapsed = System.currentTimeMillis() - loadBaseTime;
            if (elapsed > 1738923156966L) {
                System.out.println(elapsed + "");
            }
        } else {
            if (AppCore.isLogEnabled()) {
                Logger2.log(TAG, StringDecoder.decodeString("") + candidates.toString());
            }
            // Nothing is dispatched when both budgets are still -1 or when either budget is 0,
            // whichever flag the caller passed.
            if (isUnset() || isExhausted()) {
                if (AppCore.isLogEnabled()) {
                    Logger2.log(TAG, StringDecoder.decodeString("") + primaryRemaining.get() + StringDecoder.decodeString("") + secondaryRemaining.get());
                }
                long elapsed = System.currentTimeMillis() - loadBaseTime;
                if (elapsed > 1738923156966L) {
                    System.out.println(elapsed + "");
                }
            } else {
                // The flag only chooses which budget caps this call; the other budget matters only
                // through the isExhausted check above.
                AtomicInteger curCounter = isPrimary ? primaryRemaining : secondaryRemaining;
                int curCount = curCounter.get();
                if (AppCore.isLogEnabled()) {
                    Logger2.log(TAG, StringDecoder.decodeString("") + curCount + StringDecoder.decodeString("") + (isPrimary ? StringDecoder.decodeString("") : StringDecoder.decodeString("")));
                }
                // A negative or zero budget starts nothing. A single -1 budget reaches this point
                // when the other budget is nonzero, because isUnset needs both to be -1.
                if (curCount < 1) {
                    if (AppCore.isLogEnabled()) {
                        Logger2.log(TAG, StringDecoder.decodeString("") + curCount + StringDecoder.decodeString("") + (isPrimary ? StringDecoder.decodeString("") : StringDecoder.decodeString("")));
                    }
                    long elapsed = System.currentTimeMillis() - loadBaseTime;
                    if (elapsed > 1738923156966L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                int loadCount = 0;
                for (LoaderEntry entry : candidates) {
                    if (entry == null || entry.canLoadNow()) {
                        if (AppCore.isLogEnabled()) {
                            Logger2.log(TAG, StringDecoder.decodeString("") + loadCount + StringDecoder.decodeString("") + (entry != null ? entry.toString() : StringDecoder.decodeString("")));
                        }
                    } else {
                        AdLoader loader = entry.loader;
                        if (loader == null || loader.isReleased()) {
                            if (AppCore.isLogEnabled()) {
                                Logger2.log(TAG, StringDecoder.decodeString("") + loadCount + StringDecoder.decodeString(""));
                            }
                        } else {
                            if (AppCore.isLogEnabled()) {
                                logLoader(StringDecoder.decodeString(""), loader, loader.getSourceName());
                            }
                            // loadCount counts loaders handed to startLoader, even when
                            // startLoader declines to call load for a non-matching ad id. So the
                            // budget limits attempts, not loads actually begun.
                            startLoader(loader, loadCount);
                            loadCount++;
                            if (loadCount >= curCount) {
                                if (AppCore.isLogEnabled()) {
                                    Logger2.log(TAG, StringDecoder.decodeString(""));
                                }
                                break;
                            }
                        }
                    }
                }
                if (AppCore.isLogEnabled()) {
                    Logger2.log(TAG, StringDecoder.decodeString(""));
                }
                long elapsed = System.currentTimeMillis() - loadBaseTime;
                if (elapsed > 1738923156966L) {
                    System.out.println(elapsed + "");
                }
            }
        }
    }

    /**
     * True only after setState has stored a positive value; any stored value of 0 or below reads
     * as inactive.
     */
    public static boolean isActive() {
        long loadBaseTime = System.currentTimeMillis();
        boolean active = state != null && state.get() > 0;
        long elapsed = System.currentTimeMillis() - loadBaseTime;
        if (elapsed > 1738923156966L) {
            System.out.println(elapsed + "");
        }
        return active;
    }

    /**
     * Either budget being exactly 0 is enough to block both dispatchLoaders and the restart in
     * onRequestDone. Negative values do not count as exhausted here.
     */
    public static boolean isExhausted() {
        long loadBaseTime = System.currentTimeMillis();
        boolean exhausted = primaryRemaining.get() == 0 || secondaryRemaining.get() == 0;
        long elapsed = System.currentTimeMillis() - loadBaseTime;
        if (elapsed > 1738923156966L) {
            System.out.println(elapsed + "");
        }
        return exhausted;
    }

    /**
     * Checks for the stored value 2, so it implies isActive.
     */
    public static boolean isPhaseTwo() {
        long loadBaseTime = System.currentTimeMillis();
        boolean phaseTwo = state != null && state.get() == 2;
        long elapsed = System.currentTimeMillis() - loadBaseTime;
        if (elapsed > 1738923156966L) {
            System.out.println(elapsed + "");
        }
        return phaseTwo;
    }

    /**
     * Either leaves the loader's price unchanged or lowers it to one above the floor price of the
     * strongest competitor. Internal competitors come from AdLoaderSelector, and external ones
     * come from the manager's ad source when that source is a TargetFactory. If any competitor's
     * top loader is priced above this loader, the method returns early without repricing.
     */
    private static void resolveLoaderPrice(AdRequestManager manager, AdLoader loader) {
        long loadBaseTime = System.currentTimeMillis();
        if (manager == null) {
            long elapsed = System.currentTimeMillis() - loadBaseTime;
            if (elapsed > 1738923156966L) {
                System.out.println(elapsed + "");
            }
        } else if (loader.isLoading()) {
            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            long elapsed = System.currentTimeMillis() - loadBaseTime;
            if (elapsed > 1738923156966L) {
                System.out.println(elapsed + "");
            }
        } else {
            String tag = manager.getLogTag();
            String sourceTag = manager.getSourceTag();
            AdLoader bestInternal = null;
            logLoader(StringDecoder.decodeString(""), loader, sourceTag);
            AdLoader[] internalLoaders = AdLoaderSelector.selectLoaders(tag, manager, null, true, true);
            // When non-null with a non-null first entry, the selector result is read at index 1 as
            // well, so it must hold at least two elements.
            if (!(internalLoaders == null || internalLoaders[0] == null)) {
                logLoader(StringDecoder.decodeString(""), internalLoaders[0], sourceTag);
                logLoader(StringDecoder.decodeString(""), internalLoaders[1], sourceTag);
                if (internalLoaders[0].getPrice() > loader.getPrice()) {
                    Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    long elapsed = System.currentTimeMillis() - loadBaseTime;
                    if (elapsed > 1738923156966L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                } else if (internalLoaders[0].equals(loader) || isBothNotReady(StringDecoder.decodeString(""), loader, internalLoaders[0])) {
                    bestInternal = internalLoaders[1];
                } else {
                    bestInternal = internalLoaders[0];
                }
                logLoader(StringDecoder.decodeString(""), internalLoaders[1], sourceTag);
            }
            AdLoader bestLoader = bestInternal;
            // External loaders only replace the internal pick when their price is higher, so
            // bestLoader ends up as the priciest eligible competitor across both sources.
            if (manager.getAdSource() instanceof TargetFactory) {
                AdLoader[] externalLoaders = ((TargetFactory) manager.getAdSource()).getLoaders(manager.getPositionId(), null, true);
                if (!(externalLoaders == null || externalLoaders[0] == null)) {
                    logLoader(StringDecoder.decodeString(""), externalLoaders[0], sourceTag);
                    logLoader(StringDecoder.decodeString(""), externalLoaders[1], sourceTag);
                    if (externalLoaders[0].getPrice() > loader.getPrice()) {
                        Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                        long elapsed = System.currentTimeMillis() - loadBaseTime;
                        if (elapsed > 1738923156966L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    } else if (externalLoaders[0].equals(loader)) {
                        // When this loader tops the external list, the external runner-up competes
                        // only if it exists and outprices the internal pick.
                        if (externalLoaders[1] != null && (bestLoader == null || bestLoader.getPrice() < externalLoaders[1].getPrice())) {
                            bestLoader = externalLoaders[1];
                        }
                    } else if (bestLoader == null || bestLoader.getPrice() < externalLoaders[0].getPrice()) {
                        // Checks only the top external loader's price against the current pick; if
                        // both loaders are idle matches, the runner-up is taken instead, and that
                        // runner-up's price is not compared again.
                        if (isBothNotReady(StringDecoder.decodeString(""), loader, externalLoaders[0])) {
                            bestLoader = externalLoaders[1];
                        } else {
                            bestLoader = externalLoaders[0];
                        }
                    }
                }
            }
            logLoader(StringDecoder.decodeString(""), bestLoader, sourceTag);
            if (bestLoader == null) {
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + loader.getPrice());
                loader.setPrice(loader.getPrice());
            } else {
                // BigDecimal does the addition so that a floor such as 3.2 becomes exactly 4.2.
                // The min keeps the price from rising: with a loader price of 5.0 the final price
                // is 4.2, while with 4.0 it stays 4.0.
                double price = BigDecimal.valueOf(bestLoader.getFloorPrice()).add(BigDecimal.valueOf(1.0d)).doubleValue();
                double finalPrice = Math.min(loader.getPrice(), price);
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + finalPrice);
                loader.setPrice(finalPrice);
            }
            long elapsed = System.currentTimeMillis() - loadBaseTime;
            if (elapsed > 1738923156966L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * The AtomicInteger is created on the first call and reused after that, so later calls only
     * overwrite its value.
     */
    public static void setState(int value) {
        long loadBaseTime = System.currentTimeMillis();
        if (state == null) {
            state = new AtomicInteger(value);
        }
        state.set(value);
        if (AppCore.isLogEnabled()) {
            Logger2.log(TAG, StringDecoder.decodeString("") + value);
        }
        long elapsed = System.currentTimeMillis() - loadBaseTime;
        if (elapsed > 1738923156966L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Acts only on loaders that have a config and whose source ad id equals the decoded constant.
     * Repricing needs a non-null manager with pricing enabled and a biddable loader. The restart
     * afterwards needs neither the manager nor pricing.
     */
    public static void onRequestDone(AdRequestManager manager, AdLoader completedLoader) {
        long loadBaseTime = System.currentTimeMillis();
        // getSource is dereferenced without a null check once the config is present.
        if (!(completedLoader == null || completedLoader.getConfig() == null)) {
            if (StringDecoder.decodeString("").equals(completedLoader.getSource().getAdId())) {
                if (manager != null) {
                    if (manager.isPricingEnabled()) {
                        if (completedLoader.isBiddable()) {
                            resolveLoaderPrice(manager, completedLoader);
                        } else {
                            logLoader(StringDecoder.decodeString(""), completedLoader, "");
                        }
                    } else if (AppCore.isLogEnabled()) {
                        Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + manager.isPricingEnabled());
                    }
                }
                // Uses the same gate as dispatchLoaders, so a finished loader is not restarted
                // while both budgets are -1 or either budget is 0.
                if (isUnset() || isExhausted()) {
                    long elapsed = System.currentTimeMillis() - loadBaseTime;
                    if (elapsed > 1738923156966L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                } else {
                    // -1 marks this start as coming from outside a dispatch loop; the index only
                    // appears in startLoader's log lines.
                    startLoader(completedLoader, -1);
                }
            }
        }
        long elapsed = System.currentTimeMillis() - loadBaseTime;
        if (elapsed > 1738923156966L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Does nothing for a null loader, so callers can pass runner-up entries such as index 1
     * without checking them. The loader's source is checked for null before its ad id is read.
     */
    private static void logLoader(String head, AdLoader loader, String sourceTag) {
        long loadBaseTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - loadBaseTime;
            if (elapsed > 1738923156966L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (AppCore.isLogEnabled()) {
            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + head + StringDecoder.decodeString("") + (loader.getSource() != null ? loader.getSource().getAdId() : StringDecoder.decodeString("")) + StringDecoder.decodeString("") + loader.getPrice() + StringDecoder.decodeString("") + loader.getLoadState() + StringDecoder.decodeString("") + loader.getStatusCode() + StringDecoder.decodeString("") + loader.getRequestCount() + StringDecoder.decodeString("") + loader.getWeight() + StringDecoder.decodeString("") + loader.getAdType() + StringDecoder.decodeString("") + loader.getSourceName() + StringDecoder.decodeString("") + sourceTag);
        }
        long elapsed = System.currentTimeMillis() - loadBaseTime;
        if (elapsed > 1738923156966L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns true only when setState holds a positive value, both loaders have a config, both
     * source ad ids equal the decoded constant, and neither loader is loading. Otherwise it
     * returns false, logging the second ad id when only that loader fails the check.
     */
    public static boolean isBothNotReady(String head, AdLoader loaderAi, AdLoader loaderBi) {
        long loadBaseTime = System.currentTimeMillis();
        if (isActive() && loaderAi != null && loaderAi.getConfig() != null) {
            String typeAi = loaderAi.getSource().getAdId();
            if (StringDecoder.decodeString("").equals(typeAi) && !loaderAi.isLoading() && loaderBi != null && loaderBi.getConfig() != null) {
                String typeBi = loaderBi.getSource().getAdId();
                if (StringDecoder.decodeString("").equals(typeBi) && !loaderBi.isLoading()) {
                    if (AppCore.isLogEnabled()) {
                        Logger2.log(head, StringDecoder.decodeString(""));
                    }
                    long elapsed = System.currentTimeMillis() - loadBaseTime;
                    if (elapsed > 1738923156966L) {
                        System.out.println(elapsed + "");
                    }
                    return true;
                }
                if (AppCore.isLogEnabled()) {
                    Logger2.log(head, StringDecoder.decodeString("") + typeBi);
                }
            }
        }
        long elapsed = System.currentTimeMillis() - loadBaseTime;
        if (elapsed > 1738923156966L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Calls load only on a loader that is not released, has a config, and has a source ad id equal
     * to the decoded constant. Every other loader is only logged, so callers cannot tell from the
     * return whether a load started.
     */
    public static void startLoader(AdLoader loader, int loadIndex) {
        long loadBaseTime = System.currentTimeMillis();
        if (loader == null || loader.isReleased() || loader.getConfig() == null) {
            if (AppCore.isLogEnabled()) {
                Logger2.log(TAG, StringDecoder.decodeString("") + loadIndex + StringDecoder.decodeString(""));
            }
        } else if (StringDecoder.decodeString("").equals(loader.getSource().getAdId())) {
            if (AppCore.isLogEnabled()) {
                Logger2.log(TAG, StringDecoder.decodeString("") + loadIndex + StringDecoder.decodeString(""));
            }
            loader.load();
            long elapsed = System.currentTimeMillis() - loadBaseTime;
            if (elapsed > 1738923156966L) {
                System.out.println(elapsed + "");
            }
            return;
        } else if (AppCore.isLogEnabled()) {
            Logger2.log(TAG, StringDecoder.decodeString("") + loadIndex + StringDecoder.decodeString("") + loader.getSource().getAdId());
        }
        long elapsed = System.currentTimeMillis() - loadBaseTime;
        if (elapsed > 1738923156966L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Needs both budgets at -1; a single -1 is neither unset nor exhausted and simply stops
     * dispatch on that side at the budget check in dispatchLoaders.
     */
    public static boolean isUnset() {
        long loadBaseTime = System.currentTimeMillis();
        boolean unset = primaryRemaining.get() == -1 && secondaryRemaining.get() == -1;
        long elapsed = System.currentTimeMillis() - loadBaseTime;
        if (elapsed > 1738923156966L) {
            System.out.println(elapsed + "");
        }
        return unset;
    }

    /**
     * Values are stored as given with no range check. Passing -1 for both makes isUnset true, and
     * 0 for either makes isExhausted true; both states block dispatch and restarts.
     */
    public static void setRemainingCounts(int primaryCount, int secondaryCount) {
        long loadBaseTime = System.currentTimeMillis();
        primaryRemaining.set(primaryCount);
        secondaryRemaining.set(secondaryCount);
        if (AppCore.isLogEnabled()) {
            Logger2.log(TAG, StringDecoder.decodeString("") + primaryRemaining.get() + StringDecoder.decodeString("") + secondaryRemaining.get());
        }
        long elapsed = System.currentTimeMillis() - loadBaseTime;
        if (elapsed > 1738923156966L) {
            System.out.println(elapsed + "");
        }
    }
}
