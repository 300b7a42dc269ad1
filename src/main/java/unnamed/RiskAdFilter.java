/*
 * Selects ad loaders that match server-supplied risk rules and starts fresh ad requests for them,
 * gated by a bid floor. loadAds is the entry: it refuses to run while a previous run holds
 * loadingFlag, compares the highest bid against a floor from cached config, then fetches the rule
 * list asynchronously through fetchRiskPlatforms. In the callback the rules are keyed by
 * lower-cased platform, filterLoaders scans four loader caches into one shared map, and
 * loadAdsFromMap starts a request for each entry that canLoad approves. The flag is cleared when
 * the bid is under the floor, when no rules arrive, and after loading finishes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.talratra.guang.adcore.ad.data.AbnormalParamResp;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 风险广告筛选
 *
 */
public class RiskAdFilter {

    /**
     * Process-wide guard shared by all calls to loadAds: it is set when a run starts and cleared
     * only when that run returns early or its fetch callback finishes, so while a fetch is pending
     * further calls return immediately.
     */
    private static final AtomicBoolean loadingFlag = new AtomicBoolean(Boolean.FALSE);

    /**
     * Scans the given loader sets and puts each loader that passes the rule checks into
     * outputLoaderMap. The checks run in this order: the platform has a rule, the ad id is
     * allowed, the position type is allowed, the loader's min eCPM is above the rule's eCPM, and
     * bidding is allowed. sourceTag only labels log lines. platformMap must have lower-cased keys,
     * as toPlatformMap produces.
     */
    private static void filterLoaders(
            Collection<? extends SortedSet<LoaderEntry>> loadersList,
            ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap,
            ArrayMap<String, AdLoader> outputLoaderMap,
            String sourceTag
    ) {
        long $startTs = System.currentTimeMillis();
        // With nothing to scan, this only logs which source was empty and leaves the output map
        // untouched.
        if (loadersList == null || loadersList.isEmpty()) {
            Logger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + sourceTag + StringDecoder.decode(""));
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return;
        }

        // Null sets, null entries and entries without a loader are skipped rather than treated as
        // errors, so a partly filled cache still yields its valid loaders.
        for (SortedSet<LoaderEntry> loaderListItem : loadersList) {
            if (loaderListItem == null) {
                continue;
            }
            for (LoaderEntry loaderEntry : loaderListItem) {
                if (loaderEntry == null) {
                    continue;
                }
                AdLoader loader = loaderEntry.loader;
                if (loader == null) {
                    continue;
                }

                Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + sourceTag
                        + StringDecoder.decode("") + loaderEntry.toString());

                // Loaders without a policy fall back to a fixed decoded platform name instead of
                // calling getPlatformName, so they match only if the rules carry that name.
                final String platformName = (loader.getPolicy() != null)
                        ? loader.getPlatformName()
                        : StringDecoder.decode("");

                // Lower-casing here matches the lower-cased keys built by toPlatformMap, which
                // makes the platform lookup case-insensitive: a loader platform "ABC" finds a rule
                // whose platform was given as "abc" or "Abc".
                if (!platformMap.containsKey(platformName.toLowerCase())) {
                    Logger2.log(StringDecoder.decode(""),
                            StringDecoder.decode("") + sourceTag + StringDecoder.decode("") + platformName
                                    + StringDecoder.decode("")
                                    + platformMap.keySet().toString());
                    continue;
                }

                // ArrayMap permits null values, so a present key can still map to null; such
                // entries are skipped.
                AbnormalParamResp.AbnormalParam riskRule = platformMap.get(platformName.toLowerCase());
                if (riskRule == null) {
                    continue;
                }

                // A rule admits the loader when its ad-id list holds either a fixed decoded marker
                // or this loader's exact ad id; otherwise the loader is skipped.
                if (!riskRule.getAdIds().contains(StringDecoder.decode(""))
                        && !riskRule.getAdIds().contains(loader.getAdId())) {
                    Logger2.log(StringDecoder.decode(""),
                            StringDecoder.decode("") + sourceTag + StringDecoder.decode("") + loader.getAdId());
                    continue;
                }

                // -99 in the rule's position types matches every position type
                if (!riskRule.getAdPosTypes().contains(-99)
                        && !riskRule.getAdPosTypes().contains(loader.getPosType())) {
                    Logger2.log(StringDecoder.decode(""),
                            StringDecoder.decode("") + sourceTag + StringDecoder.decode("") + loader.getPosType());
                    continue;
                }

                // Only loaders whose minimum eCPM is strictly above the rule's eCPM pass. With a
                // rule eCPM of 300, a loader minimum of 300 is skipped and a minimum of 301 is
                // kept.
                if (riskRule.getEcpm() >= loader.getMinEcpm()) {
                    Logger2.log(StringDecoder.decode(""),
                            StringDecoder.decode("") + sourceTag + StringDecoder.decode("") + loader.getMinEcpm()
                                    + StringDecoder.decode("") + riskRule.getEcpm());
                    continue;
                }

                // When the rule excludes bidding, both real bidding loaders and bid-fallback
                // loaders are dropped; with includeBid set, this check lets every loader through.
                if (!riskRule.isIncludeBid()
                        && (loader.isBidding() || loader.isBidFallback())) {
                    Logger2.log(StringDecoder.decode(""),
                            StringDecoder.decode("") + sourceTag + StringDecoder.decode(""));
                    continue;
                }

                // An empty or null preferred key falls back to the source id. The same output map
                // is shared across calls, so a later loader with the same key replaces an earlier
                // one.
                String resultKey = TextUtils.isEmpty(loader.getPreferredKey())
                        ? loader.getSourceId()
                        : loader.getPreferredKey();

                Logger2.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + sourceTag + StringDecoder.decode("") + resultKey);

                // The loader is marked prepared and given state 2 here, during filtering and
                // before canLoad decides whether a request is started. These changes stay on the
                // loader even if canLoad later rejects it.
                loader.setPrepared(true);
                loader.setState(2);
                outputLoaderMap.put(resultKey, loader);
            }
        }
        long $elapsed = System.currentTimeMillis() - $startTs;
        if ($elapsed > 1738923156970L) {
            System.out.println($elapsed + "");
        }
    }

    /**
     * Builds a lookup from lower-cased platform name to its rule. paramList and each item's
     * platform must be non-null. When two rules share a platform ignoring case, the later one in
     * the list wins.
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> toPlatformMap(
            List<AbnormalParamResp.AbnormalParam> paramList) {
        long $startTs = System.currentTimeMillis();
        ArrayMap<String, AbnormalParamResp.AbnormalParam> result = new ArrayMap<>();
        for (AbnormalParamResp.AbnormalParam item : paramList) {
            result.put(item.getPlatform().toLowerCase(), item);
        }
        long $elapsed = System.currentTimeMillis() - $startTs;
        if ($elapsed > 1738923156970L) {
            System.out.println($elapsed + "");
        }
        return result;
    }

    /**
     * Starts a request for each loader in the map that canLoad accepts; a null or empty map does
     * nothing. Iteration follows ArrayMap key order, which is sorted by hash rather than by
     * insertion.
     */
    private static void loadAdsFromMap(Context context, ArrayMap<String, AdLoader> loaderMap) {
        long $startTs = System.currentTimeMillis();
        if (loaderMap == null || loaderMap.isEmpty()) {
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return;
        }
        for (String key : loaderMap.keySet()) {
            AdLoader loader = loaderMap.get(key);
            if (loader != null && canLoad(loader)) {
                startAdLoad(context, loader);
            }
        }
        long $elapsed = System.currentTimeMillis() - $startTs;
        if ($elapsed > 1738923156970L) {
            System.out.println($elapsed + "");
        }
    }

    /**
     * Requests the risk rule list by POST and reports the result through observer. On success the
     * observer gets the parsed risk platforms; it gets null when the body is null, when it parses
     * to a null response, or when the request fails.
     */
    private static void fetchRiskPlatforms(final Observer<List<AbnormalParamResp.AbnormalParam>> observer) {
        long $startTs = System.currentTimeMillis();
        // The auth mode chooses between two decoded endpoint values, with mode 0 taking the first.
        // The URL is then built by buildSignedString from that value and two fixed decoded parts.
        final int env = ModuleRegistry.getModule(AppConfig3.class).getAuthMode();
        final String envValue = StringDecoder.decode(env == 0 ? "" : "");
        String url = DeviceInfoHelper.buildSignedString(envValue, StringDecoder.decode(""), StringDecoder.decode(""));
        JsonRequest request = (JsonRequest) RequestFactory.createJsonRequest(AppCore.getAppContext())
                .setUrl(url)
                .setSuccessListener(response -> {
                    long $lambdaStartTs = System.currentTimeMillis();
                    List<AbnormalParamResp.AbnormalParam> paramList = null;
                    // paramList stays null unless the response parses to a non-null object. The
                    // observer then sees null, or whatever getRiskPlatforms returned, which may
                    // itself be null or empty.
                    if (response != null) {
                        if (AppCore.isLogEnabled()) {
                            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + response.toString());
                        }
                        AbnormalParamResp resp = JSON.parseObject(
                                response.toString(), AbnormalParamResp.class);
                        if (resp != null) {
                            paramList = resp.getRiskPlatforms();
                        }
                    }
                    if (observer != null) {
                        observer.onChanged(paramList);
                    }
                    long $lambdaElapsed = System.currentTimeMillis() - $lambdaStartTs;
                    if ($lambdaElapsed > 1738923156970L) {
                        System.out.println($lambdaElapsed + "");
                    }
                })
                .setErrorListener(error -> {
                    long $lambdaStartTs = System.currentTimeMillis();
                    // Errors also report null, so the caller's callback takes its empty-list
                    // branch and clears loadingFlag instead of leaving it set.
                    if (observer != null) {
                        observer.onChanged(null);
                    }
                    long $lambdaElapsed = System.currentTimeMillis() - $lambdaStartTs;
                    if ($lambdaElapsed > 1738923156970L) {
                        System.out.println($lambdaElapsed + "");
                    }
                })
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new RequestRetryPolicy(15000, 3, 1.0f))
                .build();
        request.execute();
        long $elapsed = System.currentTimeMillis() - $startTs;
        if ($elapsed > 1738923156970L) {
            System.out.println($elapsed + "");
        }
    }

    /**
     * Starts a new request for the loader's source id through a fresh AdRequestManager built
     * around a TextHolder, not through the manager already attached to the loader that canLoad
     * inspected. A null context or loader makes this a no-op.
     */
    private static void startAdLoad(Context context, AdLoader loader) {
        long $startTs = System.currentTimeMillis();
        if (context == null || loader == null) {
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return;
        }
        Logger2.log(StringDecoder.decode(""),
                StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode(""));
        TextHolder adRequest = new TextHolder(loader.getSourceId());
        AdRequestManager manager = new AdRequestManager(context, adRequest);
        manager.startRequest();
        long $elapsed = System.currentTimeMillis() - $startTs;
        if ($elapsed > 1738923156970L) {
            System.out.println($elapsed + "");
        }
    }

    /**
     * Returns at once if a previous run is still in flight or if highestBid is below the floor.
     * Otherwise it fetches the rules and finishes asynchronously in the callback below.
     */
    public static void loadAds(Context context, double highestBid) {
        long $startTs = System.currentTimeMillis();
        if (loadingFlag.get()) {
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return;
        }
        loadingFlag.set(Boolean.TRUE);
        Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""));

        // The default floor of 500.0 applies only when no cached config exists; a present config
        // replaces it, whatever its value.
        double floor = 500.0;
        GlobalAdConfig adConfig = AdPositionCache.loadAdConfig();
        if (adConfig != null) {
            floor = adConfig.floor;
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + floor);
        }

        // Equal bids pass: with a floor of 500.0, a bid of 500.0 proceeds, while 499.9 clears the
        // flag and returns.
        if (highestBid < floor) {
            Logger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + highestBid + StringDecoder.decode("") + floor);
            loadingFlag.set(Boolean.FALSE);
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return;
        }

        // Everything from here runs in the fetch callback, and loadingFlag stays set until one of
        // its branches clears it.
        fetchRiskPlatforms(platformList -> {
            long $lambdaStartTs = System.currentTimeMillis();
            // A null or empty rule list ends the run with no loading and releases the flag for the
            // next call.
            if (platformList == null || platformList.size() < 1) {
                Logger2.log(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                loadingFlag.set(Boolean.FALSE);
                long $lambdaElapsed = System.currentTimeMillis() - $lambdaStartTs;
                if ($lambdaElapsed > 1738923156970L) {
                    System.out.println($lambdaElapsed + "");
                }
                return;
            }

            ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap =
                    toPlatformMap(platformList);

            if (AppCore.isLogEnabled()) {
                Logger2.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + JSON.toJSONString(platformMap));
            }

            // One map collects the survivors from all four loader caches. The order of the
            // filterLoaders calls below therefore decides which loader wins a key collision: the
            // last one scanned.
            ArrayMap<String, AdLoader> resultMap = new ArrayMap<>();

            filterLoaders(
                    AdLoaderCache.getResolverFactory().getLoaderSets(),
                    platformMap, resultMap, StringDecoder.decode("")
            );
            filterLoaders(
                    AdLoaderCache.getTargetFactory().getLoaderSets(),
                    platformMap, resultMap, StringDecoder.decode("")
            );
            filterLoaders(
                    AdLoaderCache.getStatsProvider().getLoaderSets(),
                    platformMap, resultMap, StringDecoder.decode("")
            );
            filterLoaders(
                    AdLoaderCache.getStore().getLoaderSets(),
                    platformMap, resultMap, StringDecoder.decode("")
            );

            // Requests start only after all four caches are filtered, so each key is loaded at
            // most once per run.
            loadAdsFromMap(context, resultMap);

            loadingFlag.set(Boolean.FALSE);
            Logger2.log(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            long $lambdaElapsed = System.currentTimeMillis() - $lambdaStartTs;
            if ($lambdaElapsed > 1738923156970L) {
                System.out.println($lambdaElapsed + "");
            }
        });
        long $elapsed = System.currentTimeMillis() - $startTs;
        if ($elapsed > 1738923156970L) {
            System.out.println($elapsed + "");
        }
    }

    /**
     * Approves a loader only when its attached request manager exists, none of the three checked
     * flags is set, and none of the four loader caches already holds a loader for the manager's
     * identifiers. The first condition that matches logs the source id and ad id, then returns
     * false.
     */
    private static boolean canLoad(AdLoader loader) {
        long $startTs = System.currentTimeMillis();
        if (loader == null || loader.getRequestManager() == null) {
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return false;
        }

        AdRequestManager manager = loader.getRequestManager();

        if (manager.isFlag64()) {
            Logger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + loader.getSourceId()
                            + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return false;
        }

        if (manager.isFlag1024Set()) {
            Logger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + loader.getSourceId()
                            + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return false;
        }

        if (manager.isFlag256()) {
            Logger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + loader.getSourceId()
                            + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return false;
        }

        // A loader already registered in the resolver cache under the manager's resolved position
        // id blocks a new request.
        if (AdLoaderCache.getResolverFactory()
                .getLoader(manager.resolvePositionId()) != null) {
            Logger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + loader.getSourceId()
                            + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return false;
        }

        // The target-cache lookup applies only while the listener has not reported; a missing
        // listener counts as not reported.
        boolean callbackDone = manager.getListener() != null
                && manager.getListener().isReported();

        if (!callbackDone && AdLoaderCache.getTargetFactory()
                .findLoader(manager.getStateText(), true) != null) {
            Logger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + loader.getSourceId()
                            + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return false;
        }

        // The stats provider is queried with the manager's status text, log tag and ad unit, a
        // null fourth argument and the flags true and false; any hit blocks the load.
        if (AdLoaderCache.getStatsProvider().getLoader(
                manager.getStatusText(),
                manager.getLogTag(),
                manager.getAdUnit(),
                null, true, false
        ) != null) {
            Logger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + loader.getSourceId()
                            + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return false;
        }

        // peekLoader on the store by flags text is the last check. Getting past it means no cache
        // holds a matching loader, and the loader is approved.
        if (AdLoaderCache.getStore()
                .peekLoader(manager.getFlagsText()) != null) {
            Logger2.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + loader.getSourceId()
                            + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
            long $elapsed = System.currentTimeMillis() - $startTs;
            if ($elapsed > 1738923156970L) {
                System.out.println($elapsed + "");
            }
            return false;
        }

        long $elapsed = System.currentTimeMillis() - $startTs;
        if ($elapsed > 1738923156970L) {
            System.out.println($elapsed + "");
        }
        return true;
    }
}
