/*
 * Drives one ad request for a loader through a fixed chain of checks, then posts media details as
 * JSON to a server and, on a valid reply, builds and loads a replacement AdLoader. runAdPipeline
 * runs the checks in order. They are a feature switch, the loader's blocked state and flags, its
 * media info and cover URL, a platform plugin, the ad position and the signature. On a valid
 * reply, collectCandidates scans up to five cache groups and fills a shared list of PendingLoad
 * records, and dispatchPending uses that list to place the new loader. Every step adds its stage
 * code and elapsed uptime to one StringBuilder trace, which the server callbacks keep extending
 * after runAdPipeline returns. Failures and the success point go through reportStage, which
 * reports the trace and then calls LoadCallback.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

/*
  广告请求流程：校验 loader 与素材信息，请求第三方广告后创建新的 loader，
  并与各缓存组中的 loader 匹配；各阶段耗时写入 trace 后上报。
 */
public class AdRequestHelper {

    /**
     * Stage codes passed to reportStage and written into the trace. Several share a value:
     * STAGE_NOT_ALLOWED and STAGE_INVALID_DATA are 3, STAGE_REQUEST_DONE and STAGE_WAIT_PENDING
     * are 2, STAGE_REQUEST_SENT and STAGE_TIMEOUT are 4, and STAGE_INIT and STAGE_START_FIRST are
     * 1. A comparison written against one name therefore also matches the other.
     */
    public static final int STAGE_PARSE_RESULT = 7;
    public static final int STAGE_NOT_ALLOWED = 3;
    public static final int STAGE_CREATE_LOADER = 9;
    public static final int STAGE_RETRY_LIMIT = 8;
    public static final int STAGE_REQUEST_SENT = 4;
    /**
     * reportStage treats only the value 1 as success: it calls onLoaded for it and onFailed for
     * every other code.
     */
    public static final int STAGE_INIT = 1;
    public static final int STAGE_REQUEST_DONE = 2;
    public static final int STAGE_BEGIN_CHECK = 22;
    public static final int STAGE_LOAD_FAILED = 6;
    public static final int STAGE_PLATFORM_SKIP = 23;
    public static final int STAGE_PREPARE = 21;
    public static final int STAGE_TIMEOUT = 4;
    public static final int STAGE_TOKEN_MISSING = 25;
    public static final int STAGE_LOADER_MISSING = 24;
    public static final int STAGE_CACHE_CHECK = 27;
    public static final int STAGE_BAD_TYPE = 28;
    public static final int STAGE_INVALID_DATA = 3;
    public static final int STAGE_WAIT_PENDING = 2;
    public static final int STAGE_SKIP_COMPLETE = 5;
    /**
     * collectCandidates returns 1 when nothing matched, 2 for a source-key match, 3 as soon as a
     * matched loader is blocked, and 4 (STAGE_TIMEOUT) when only platform/tag matches were found.
     */
    public static final int STAGE_START_FIRST = 1;
    public static final int STAGE_AUTH_CHECK = 29;
    /**
     * When non-empty and debug logging is on, runAdPipeline copies this into the media info before
     * the request body is built; null or empty leaves the media info untouched.
     */
    public static String DEBUG_TAG;

    /**
     * One candidate found by collectCandidates. It holds the sorted set the entry came from, the
     * entry itself, and three flags that dispatchPending reads to decide where the new loader is
     * placed.
     */
    public static class PendingLoad {

        /**
         * Group holding the matched entry; dispatchPending adds the new loader directly into this
         * set when the loader has no request manager.
         */
        private final SortedSet<LoaderEntry> set;
        private final LoaderEntry record;
        /**
         * True for a source-key match and false for a platform/tag match; dispatchPending only
         * places the new loader for primary records.
         */
        private boolean primary = false;
        /**
         * Set when the group name contains one StringDecoder marker. It makes dispatchPending bind
         * through the request manager instead of a cache, and skip markSecondary when there is no
         * manager.
         */
        private boolean retry = false;
        /**
         * Set from a second group-name marker; picks the store cache over the resolver cache when
         * neither manager flag (64 or 1024) is set.
         */
        private boolean urgent = false;

        public PendingLoad(
                SortedSet<LoaderEntry> set,
                LoaderEntry record,
                boolean primary,
                boolean retry,
                boolean urgent
        ) {
            this.set = set;
            this.record = record;
            this.primary = primary;
            this.retry = retry;
            this.urgent = urgent;
        }

        /**
         * Static accessors used instead of direct field reads; each one returns its field
         * unchanged.
         */
        public static SortedSet getSet(PendingLoad pendingLoad) {
            long startTime = System.currentTimeMillis();
            SortedSet<LoaderEntry> result = pendingLoad.set;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156872L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static boolean isRetry(PendingLoad pendingLoad) {
            long startTime = System.currentTimeMillis();
            boolean result = pendingLoad.retry;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156872L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static boolean isPrimary(PendingLoad pendingLoad) {
            long startTime = System.currentTimeMillis();
            boolean result = pendingLoad.primary;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156872L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static LoaderEntry getRecord(PendingLoad pendingLoad) {
            long startTime = System.currentTimeMillis();
            LoaderEntry result = pendingLoad.record;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156872L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static boolean isUrgent(PendingLoad pendingLoad) {
            long startTime = System.currentTimeMillis();
            boolean result = pendingLoad.urgent;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156872L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Receives the outcome through reportStage. onLoaded is called with two nulls for stage 1, and
     * onFailed with the stage code and description for every other stage.
     */
    public interface LoadCallback {
        void onLoaded(
                AdLoader loader, AdLoader loader1
        );

        void onFailed(
                int stage, String detail
        );
    }

    /**
     * Called with the cover URL on the failure paths for a null or invalid response; it only
     * forwards to logTiming.
     */
    public static void runTimed(
            String stage
    ) {
        long startTime = System.currentTimeMillis();
        logTiming(stage);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156874L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportLoadEvent(
            Context context, String tag, AdLoader loader, PositionConfigBean.PositionConfigItem configItem
    ) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156873L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Raw-typed entry to dispatchPending; the third argument becomes urgentOnly. runAdPipeline
     * passes false for the first dispatch. It passes true afterwards, which only flags the records
     * and clears the list, so the result is then false.
     */
    public static boolean handlePendingList(
            List list, AdLoader loader, boolean dispatched, String sourceTag
    ) {
        long startTime = System.currentTimeMillis();
        boolean result = dispatchPending(list, loader, dispatched, sourceTag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156874L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Walks the pending records and raises each matched entry's loader. For primary records, when
     * urgentOnly is false, it places primaryLoader in a cache or group chosen from that loader's
     * request manager. It returns true if any record placed the loader. A non-empty list is always
     * cleared, so each record is handled once; a null or empty list returns false.
     */
    private static boolean dispatchPending(
            List<PendingLoad> pendingList, AdLoader primaryLoader, boolean urgentOnly, String sourceTag
    ) {
        long startTime = System.currentTimeMillis();
        boolean dispatched = false;
        if (pendingList != null && !pendingList.isEmpty()) {
            Iterator<PendingLoad> iterator = pendingList.iterator();
            while (iterator.hasNext()) {
                PendingLoad pending = iterator.next();
                // Records without a group are skipped before their entry is flagged, so their
                // loader keeps its priority.
                if (pending == null || PendingLoad.getSet(pending) == null) {
                    continue;
                }
                // The matched entry's loader gets high priority and flag 16. runAdPipeline
                // requires flag 16 to be clear, so this loader now fails its state check.
                if (PendingLoad.getRecord(pending) != null) {
                    PendingLoad.getRecord(pending).loader.setHighPriority(true);
                    PendingLoad.getRecord(pending).loader.addFlag(16);
                    if (AppCore.isDebugLogEnabled()) {
                        Logger2.log(StringDecoder.decodeString(""), sourceTag + StringDecoder.decodeString("")
                                        + PendingLoad.getRecord(pending).toString()
                        );
                    }
                }
                // With urgentOnly set, or for a platform/tag record, the flagging above is all
                // that happens for this record.
                if (urgentOnly || !PendingLoad.isPrimary(pending)) {
                    continue;
                }
                boolean notRetry = !PendingLoad.isRetry(pending);
                // The manager is read from the loader being placed (runAdPipeline passes the newly
                // created loader), not from the matched entry.
                AdRequestManager requestManager = primaryLoader.getRequestManager();
                if (requestManager != null) {
                    if (notRetry) {
                        // Without retry, the target is picked in order. Flag 64 puts the loader in
                        // the target factory keyed by state text, and flag 1024 puts it in the
                        // stats provider keyed by flags text. Otherwise an urgent record goes to
                        // the store keyed by status text, and any other record to the resolver
                        // factory keyed by the resolved position id.
                        if (requestManager.isFlag64()) {
                            AdLoaderCache.getTargetFactory().putLoader(requestManager.getStateText(), primaryLoader);
                            if (AppCore.isDebugLogEnabled()) {
                                Logger2.log(
                                        StringDecoder.decodeString(""),
                                        sourceTag + StringDecoder.decodeString("") + buildLoaderDebugString(primaryLoader)
                                );
                            }
                        } else {
                            if (requestManager.isFlag1024Set()) {
                                AdLoaderCache.getStatsProvider().putLoader(requestManager.getFlagsText(), primaryLoader);
                                if (AppCore.isDebugLogEnabled()) {
                                    Logger2.log(
                                            StringDecoder.decodeString(""),
                                            sourceTag + StringDecoder.decodeString("") + buildLoaderDebugString(primaryLoader)
                                    );
                                }
                            } else {
                                if (PendingLoad.isUrgent(pending)) {
                                    AdLoaderCache.getStore().addLoader(requestManager.getStatusText(), primaryLoader);
                                    if (AppCore.isDebugLogEnabled()) {
                                        Logger2.log(
                                                StringDecoder.decodeString(""),
                                                sourceTag + StringDecoder.decodeString("") + buildLoaderDebugString(primaryLoader)
                                        );
                                    }
                                } else {
                                    AdLoaderCache.getResolverFactory().putLoader(requestManager.resolvePositionId(), primaryLoader);
                                    if (AppCore.isDebugLogEnabled()) {
                                        Logger2.log(
                                                StringDecoder.decodeString(""),
                                                sourceTag + StringDecoder.decodeString("") + buildLoaderDebugString(primaryLoader)
                                        );
                                    }
                                }
                            }
                        }
                    } else {
                        // Retry records bind the loader to the manager's own position id instead
                        // of putting it in a shared cache.
                        requestManager.bindLoader(requestManager.getPositionId(), primaryLoader);
                        if (AppCore.isDebugLogEnabled()) {
                            Logger2.log(
                                    StringDecoder.decodeString(""),
                                    sourceTag + StringDecoder.decodeString("") + buildLoaderDebugString(primaryLoader)
                            );
                        }
                    }
                } else {
                    // With no manager, the loader goes straight into the matched group as a new
                    // timestamped entry; non-retry records first mark it secondary.
                    if (notRetry) {
                        primaryLoader.markSecondary();
                    }
                    PendingLoad.getSet(pending).add(LoaderEntry.createEntryNow(primaryLoader));
                    if (AppCore.isDebugLogEnabled()) {
                        Logger2.log(
                                StringDecoder.decodeString(""),
                                sourceTag + StringDecoder.decodeString("") + buildLoaderDebugString(primaryLoader)
                        );
                    }
                }
                // Every primary record that reaches this point counts as a dispatch, whichever
                // branch placed the loader; with several primary records the loader is placed
                // several times.
                dispatched = true;
            }
            // Clearing lets runAdPipeline reuse the same list for the next cache group without
            // handling earlier records again.
            pendingList.clear();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156874L) {
            System.out.println(elapsed + "");
        }
        return dispatched;
    }

    /**
     * Builds the request body posted to the server from media-info fields plus device values
     * (device id, trigger count, total memory) and a platform id; every key comes from
     * StringDecoder. Null media info gives an empty object. An exception from any put stops
     * filling at that point, but the partly filled object is still returned.
     */
    private static JSONObject buildAdInfoJson(
            MediaInfo mediaInfo
    ) {
        long startTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        if (mediaInfo != null) {
            try {
                json.put(StringDecoder.decodeString(""), mediaInfo.getCreatedAt());
                json.put(StringDecoder.decodeString(""), mediaInfo.getSourceName());
                // The handler's config value is added only when the platform manager returns a
                // handler for that key; otherwise the key is left out.
                TaskConfig taskConfig = AdPlatformManager.getHandler(StringDecoder.decodeString(""));
                if (taskConfig != null) {
                    json.put(StringDecoder.decodeString(""), taskConfig.configValue);
                }

                json.put(StringDecoder.decodeString(""), StatsReporter.getPlatformId());

                json.put(StringDecoder.decodeString(""), mediaInfo.getAdSource());
                json.put(StringDecoder.decodeString(""), mediaInfo.getStatus());

                json.put(StringDecoder.decodeString(""), mediaInfo.getAdIdName());
                json.put(StringDecoder.decodeString(""), mediaInfo.getScore());
                json.put(StringDecoder.decodeString(""), mediaInfo.getSignature());
                json.put(StringDecoder.decodeString(""), mediaInfo.getNote2());
                json.put(StringDecoder.decodeString(""), mediaInfo.getPlatformName());
                json.put(StringDecoder.decodeString(""), mediaInfo.getNote());
                json.put(StringDecoder.decodeString(""), mediaInfo.getFooter());
                json.put(StringDecoder.decodeString(""), mediaInfo.getHint());
                json.put(StringDecoder.decodeString(""), mediaInfo.getFallbackText());
                json.put(StringDecoder.decodeString(""), mediaInfo.getCoverUrl());
                json.put(StringDecoder.decodeString(""), AppCore.getDeviceId());
                json.put(StringDecoder.decodeString(""), SwitchManager.getInstance().getTriggerCount());
                // Total memory is 0 when getTotalMemory fails, so a 0 here can mean the lookup did
                // not succeed.
                json.put(StringDecoder.decodeString(""), getTotalMemory());
            } catch (Exception exception) {
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156874L) {
            System.out.println(elapsed + "");
        }
        return json;
    }

    /**
     * Scans every entry of every group for two kinds of match and appends a PendingLoad for each.
     * Example: in a group [x platform/tag match, y source-key match], x sets the result to 4, then
     * y raises it to 2. If the order is reversed, the result stays 2, because 4 only replaces 1.
     * Records added before a blocked match stay in pendingList when the scan returns 3.
     */
    private static int collectCandidatesImpl(
            Collection<? extends SortedSet<LoaderEntry>> groups, String sourceLabel, String adId,
            List<PendingLoad> pendingList, String groupName, String traceId
    ) {
        long startTime = System.currentTimeMillis();
        // Null or empty groups report no match instead of throwing, so runAdPipeline simply moves
        // to the next cache.
        if (groups == null || groups.isEmpty()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156874L) {
                System.out.println(elapsed + "");
            }
            return STAGE_START_FIRST;
        }
        int result = STAGE_START_FIRST;
        Iterator<? extends SortedSet<LoaderEntry>> groupIterator = groups.iterator();
        while (groupIterator.hasNext()) {
            SortedSet<LoaderEntry> group = groupIterator.next();
            if (group == null) {
                continue;
            }
            Iterator<LoaderEntry> entryIterator = group.iterator();
            while (entryIterator.hasNext()) {
                LoaderEntry entry = entryIterator.next();
                // Entries without a loader are skipped before either comparison; adId must be
                // non-null because equals is called on it.
                if (entry == null || entry.loader == null) {
                    continue;
                }
                if (adId.equals(entry.loader.getSourceKey())) {
                    // A blocked source-key match ends the whole scan with 3, and runAdPipeline
                    // then stops matching for this response.
                    if (entry.loader.isBlocked()) {
                        if (AppCore.isDebugLogEnabled()) {
                            Logger2.log(
                                    StringDecoder.decodeString(""),
                                    traceId + StringDecoder.decodeString("") + groupName + StringDecoder.decodeString("")
                                            + entry.toString()
                            );
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        if (elapsed > 1738923156874L) {
                            System.out.println(elapsed + "");
                        }
                        return STAGE_NOT_ALLOWED;
                    }
                    if (AppCore.isDebugLogEnabled()) {
                        Logger2.log(
                                StringDecoder.decodeString(""),
                                traceId + StringDecoder.decodeString("") + groupName + StringDecoder.decodeString("")
                                        + entry.toString()
                        );
                    }
                    // Source-key matches become primary records; retry and urgent depend on
                    // whether groupName contains each of two decoded markers.
                    result = STAGE_REQUEST_DONE;
                    pendingList.add(
                            new PendingLoad(
                                    group, entry, true, groupName.contains(
                            StringDecoder.decodeString("")
                    ), groupName.contains(StringDecoder.decodeString(""))
                            )
                    );
                }
                // There is no continue after a source-key match, so the same entry can also pass
                // the platform/tag test below and yield a second, non-primary record.
                String platform = entry.loader.getConfigItem() != null ? entry.loader.<PositionConfigBean.PositionConfigItem>getConfigItem().getAdPlatform() : null;
                // A platform/tag match needs the loader's config platform to equal a decoded
                // constant and its tag to equal sourceLabel; a busy loader skips just this entry.
                if (StringDecoder.decodeString("").equals(platform) && sourceLabel.equals(entry.loader.getTag())) {
                    if (entry.loader.isBusy()) {
                        continue;
                    }
                    if (AppCore.isDebugLogEnabled()) {
                        Logger2.log(
                                StringDecoder.decodeString(""),
                                traceId + StringDecoder.decodeString("") + groupName + StringDecoder.decodeString("")
                                        + entry.toString()
                        );
                    }
                    // 4 is set only while nothing better has been found, so it never replaces an
                    // earlier 2.
                    if (result == STAGE_START_FIRST) {
                        result = STAGE_TIMEOUT;
                    }
                    pendingList.add(
                            new PendingLoad(
                                    group, entry, false,
                                    groupName.contains(StringDecoder.decodeString("")), groupName.contains(StringDecoder.decodeString(""))
                            )
                    );
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156874L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Formats position, slot, category, retry count, config platform and status for debug logs; a
     * null loader gives an empty string. getConfigItem() is dereferenced without a check, so the
     * loader must carry a config item.
     */
    private static String buildLoaderDebugString(
            AdLoader loader
    ) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156874L) {
                System.out.println(elapsed + "");
            }
            return "";
        }
        String text = StringDecoder.decodeString("") + loader.getPosition()
                + StringDecoder.decodeString("") + loader.getSlot()
                + StringDecoder.decodeString("") + loader.getCategory()
                + StringDecoder.decodeString("") + loader.getRetryCount()
                + StringDecoder.decodeString("") + loader.<PositionConfigBean.PositionConfigItem>getConfigItem().getAdPlatform()
                + StringDecoder.decodeString("") + loader.getStatus()
                + StringDecoder.decodeString("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156874L) {
            System.out.println(elapsed + "");
        }
        return text;
    }

    /**
     * Raw-typed wrapper for collectCandidatesImpl. Groups must hold SortedSet<LoaderEntry>
     * elements and pendingList must accept PendingLoad, or the unchecked casts fail while
     * iterating.
     */
    public static int collectCandidates(
            Collection groups, String sourceLabel, String adId, List pendingList,
            String groupName, String traceId
    ) {
        long startTime = System.currentTimeMillis();
        int result = collectCandidatesImpl(groups, sourceLabel, adId, pendingList, groupName, traceId);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156874L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Single sink for every outcome. It logs desc under logTag. When shouldReport is set, it adds
     * this stage to the trace and sends both JSON objects, the duration, the fetch time, the total
     * uptime since startTime and the trace text to AdLoadStageReporter. Only then does it call the
     * callback; a null callback is allowed.
     */
    private static void reportStage(
            int stage, String desc, String logTag, LoadCallback callback, boolean shouldReport,
            JSONObject req, JSONObject ad, long startTime, long stageStart, long duration,
            long fetchTime, StringBuilder deviceInfo
    ) {
        long methodStart = System.currentTimeMillis();
        if (AppCore.isDebugLogEnabled()) {
            Logger2.log(StringDecoder.decodeString(""), logTag + desc);
        }
        if (shouldReport) {
            // Clamped at zero so a startTime later than the current uptime never yields a negative
            // total; for example, start 1000 and now 1250 gives 250.
            long totalDuration = Math.max(SystemClock.uptimeMillis() - startTime, 0L);
            // The final stage is appended before the trace is sent, so the reported trace ends
            // with the stage that finished the pipeline.
            deviceInfo.append(stage)
                    .append(StringDecoder.decodeString(""))
                    .append(SystemClock.uptimeMillis() - stageStart)
                    .append(StringDecoder.decodeString(""));
            AdLoadStageReporter.reportEvent(req, ad, stage, desc, duration, fetchTime, totalDuration, deviceInfo.toString());
        }
        if (callback != null) {
            if (stage == STAGE_INIT) {
                callback.onLoaded(null, null);
            } else {
                callback.onFailed(stage, desc);
            }
        }
        long elapsed = System.currentTimeMillis() - methodStart;
        if (elapsed > 1738923156874L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Each check is timed with uptime and added to the trace only when it passes; the first
     * failing check reports its stage and returns. After postJson the rest happens in server
     * callbacks, so on that path this method returns before any outcome is known.
     */
    private static void runAdPipeline(Context context, String posKey, AdLoader primaryLoader, PositionConfigBean.PositionConfigItem configItem, LoadCallback finishCallback) {
        long startTime = System.currentTimeMillis();
        // pipelineStart anchors every total duration reported later, including from the
        // asynchronous callbacks and the background task.
        long pipelineStart = SystemClock.uptimeMillis();
        // The trace is shared with the callbacks and the background task, which keep appending to
        // it after this method has returned.
        StringBuilder trace = new StringBuilder();
        String logPrefix = StringDecoder.decodeString("");
        if (AppCore.isDebugLogEnabled()) {
            Logger2.log(StringDecoder.decodeString(""), logPrefix + StringDecoder.decodeString(""));
        }
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put(StringDecoder.decodeString(""), posKey);
        } catch (Exception ignore) {
        }
        long flagCheckStart = SystemClock.uptimeMillis();
        // With the feature switch off, the pipeline ends at stage 21 before any loader is
        // examined.
        if (!FeatureFlags.isEnabled()) {
            reportStage(STAGE_PREPARE, StringDecoder.decodeString(""), logPrefix, finishCallback, true, requestJson, null, pipelineStart, flagCheckStart, SystemClock.uptimeMillis() - pipelineStart, 0, trace);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156873L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        trace.append(STAGE_PREPARE)
                .append(StringDecoder.decodeString(""))
                .append(SystemClock.uptimeMillis() - flagCheckStart)
                .append(StringDecoder.decodeString(""));
        long paramCheckStart = SystemClock.uptimeMillis();
        // A null loader or config item ends at stage 22.
        if (primaryLoader == null || configItem == null) {
            reportStage(STAGE_BEGIN_CHECK, StringDecoder.decodeString(""), logPrefix, finishCallback, true, requestJson, null, pipelineStart, paramCheckStart, SystemClock.uptimeMillis() - pipelineStart, 0, trace);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156873L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        trace.append(STAGE_BEGIN_CHECK)
                .append(StringDecoder.decodeString(""))
                .append(SystemClock.uptimeMillis() - paramCheckStart)
                .append(StringDecoder.decodeString(""));
        long stateCheckStart = SystemClock.uptimeMillis();
        // The loader must be unblocked with flags 2, 4, 8 and 16 all clear; otherwise control
        // skips to the stage 23 report at the end of the method. dispatchPending and
        // hasHigherPriorityLoader both call addFlag(16) on the loaders they raise.
        if (!primaryLoader.isBlocked() && !primaryLoader.hasFlag(2) && !primaryLoader.hasFlag(4) && !primaryLoader.hasFlag(8) && !primaryLoader.hasFlag(16)) {
            trace.append(STAGE_PLATFORM_SKIP)
                    .append(StringDecoder.decodeString(""))
                    .append(SystemClock.uptimeMillis() - stateCheckStart)
                    .append(StringDecoder.decodeString(""));
            long mediaCheckStart = SystemClock.uptimeMillis();
            // logTag adds the platform and ad id to the prefix, and the callbacks capture it, so
            // later log lines for this request share it.
            String logTag = logPrefix + StringDecoder.decodeString("")
                    + configItem.getAdPlatform() + StringDecoder.decodeString("")
                    + configItem.getAdId() + StringDecoder.decodeString("");
            MediaInfo mediaInfo = primaryLoader.getMediaInfo();
            // Missing media info ends at stage 24.
            if (mediaInfo == null) {
                reportStage(STAGE_LOADER_MISSING, StringDecoder.decodeString(""), logTag, finishCallback, true, requestJson, null, pipelineStart, mediaCheckStart, SystemClock.uptimeMillis() - pipelineStart, 0, trace);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1738923156874L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            trace.append(STAGE_LOADER_MISSING)
                    .append(StringDecoder.decodeString(""))
                    .append(SystemClock.uptimeMillis() - mediaCheckStart)
                    .append(StringDecoder.decodeString(""));

            long coverCheckStart = SystemClock.uptimeMillis();
            if (AppCore.isDebugLogEnabled() && !TextUtils.isEmpty(DEBUG_TAG)) {
                mediaInfo.setDebugTag(DEBUG_TAG);
            }
            String coverUrl = mediaInfo.getCoverUrl();
            // A null or empty cover URL ends at stage 25; otherwise the URL is added to the
            // request JSON used by the early failure reports.
            if (TextUtils.isEmpty(coverUrl)) {
                reportStage(STAGE_TOKEN_MISSING, StringDecoder.decodeString(""), logTag, finishCallback, true, requestJson, null, pipelineStart, coverCheckStart, SystemClock.uptimeMillis() - pipelineStart, 0, trace);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1738923156874L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            try {
                requestJson.put(StringDecoder.decodeString(""), coverUrl);
            } catch (Exception ignore) {
            }
            trace.append(STAGE_TOKEN_MISSING)
                    .append(StringDecoder.decodeString(""))
                    .append(SystemClock.uptimeMillis() - coverCheckStart)
                    .append(StringDecoder.decodeString(""));
            long pluginCheckStart = SystemClock.uptimeMillis();
            // No plugin, or a plugin that is a FallbackAdRequest, ends at stage 27.
            AdRequest plugin = AdPlatformManager.getInstance().getPlugin(StringDecoder.decodeString(""));
            if (plugin == null || plugin instanceof FallbackAdRequest) {
                reportStage(STAGE_CACHE_CHECK, StringDecoder.decodeString(""), logTag, finishCallback, true, requestJson, null, pipelineStart, pluginCheckStart, SystemClock.uptimeMillis() - pipelineStart, 0, trace);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1738923156874L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            trace.append(STAGE_CACHE_CHECK)
                    .append(StringDecoder.decodeString(""))
                    .append(SystemClock.uptimeMillis() - pluginCheckStart)
                    .append(StringDecoder.decodeString(""));
            long typeCheckStart = SystemClock.uptimeMillis();
            int adPosition = primaryLoader.getPosition();
            // Only positions 1, 3, 4, 5, 6 and 8 pass. A position of 2 or 7, for example, ends at
            // stage 28 with the position appended to the description, and both durations are
            // reported as 0.
            if (adPosition != 6 && adPosition != 5 && adPosition != 4 && adPosition != 3 && adPosition != 1 && adPosition != 8) {
                reportStage(STAGE_BAD_TYPE, StringDecoder.decodeString("") + adPosition, logTag, finishCallback, true, requestJson, null, pipelineStart, typeCheckStart, 0L, 0L, trace);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1738923156874L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            trace.append(STAGE_BAD_TYPE).append(StringDecoder.decodeString(""))
                    .append(SystemClock.uptimeMillis() - typeCheckStart)
                    .append(StringDecoder.decodeString(""));
            long signatureCheckStart = SystemClock.uptimeMillis();
            String signature = mediaInfo.getSignature();
            // When the signature equals a decoded constant, ignoring case, nothing is posted. A
            // background task instead looks for busy loaders with the same tag and reports stage
            // 29, whose description depends on the result. Because 29 is not 1, the callback
            // always gets onFailed on this path.
            if (StringDecoder.decodeString("").equalsIgnoreCase(signature)) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        long runStart = System.currentTimeMillis();
                        boolean raised = hasHigherPriorityLoader(primaryLoader, logTag);
                        reportStage(STAGE_AUTH_CHECK, new StringBuilder().append(StringDecoder.decodeString(""))
                                        .append(StringDecoder.decodeString(raised ? "" : ""))
                                        .toString(), logTag, finishCallback, true, requestJson, null,
                                pipelineStart, signatureCheckStart, 0L, 0L, trace
                        );
                        long elapsed = System.currentTimeMillis() - runStart;
                        if (elapsed > 1738923156874L) {
                            System.out.println(elapsed + "");
                        }
                    }
                });
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1738923156874L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            trace.append(STAGE_AUTH_CHECK).append(StringDecoder.decodeString(""))
                    .append(SystemClock.uptimeMillis() - signatureCheckStart)
                    .append(StringDecoder.decodeString(""));
            JSONObject adInfoJson = buildAdInfoJson(mediaInfo);
            // prepareDuration fixes the time spent before the network call; every callback report
            // sends it next to that callback's own response time.
            long prepareDuration = SystemClock.uptimeMillis() - pipelineStart;
            if (AppCore.isDebugLogEnabled()) {
                Logger2.log(StringDecoder.decodeString(""), logTag + StringDecoder.decodeString(""));
            }
            // The pipeline continues inside these listeners; they capture configItem, mediaInfo,
            // trace and adInfoJson, which must stay effectively final.
            new ServerApiClient(AppCore.getAppContext()).postJson(adInfoJson.toString(), new Listeners.SuccessListener() {
                public void handleResponse(JSONObject response) {
                    long handlerStart = System.currentTimeMillis();
                    String requestTag = logTag;
                    if (AppCore.isDebugLogEnabled()) {
                        Logger2.log(StringDecoder.decodeString(""), requestTag + StringDecoder.decodeString(""));
                    }
                    long responseStart = SystemClock.uptimeMillis();
                    long parseStart = SystemClock.uptimeMillis();
                    // A null response ends at stage 7.
                    if (response == null) {
                        runTimed(coverUrl);
                        reportStageTimed(STAGE_PARSE_RESULT, StringDecoder.decodeString(""), requestTag, finishCallback, true, adInfoJson, null, pipelineStart, parseStart, prepareDuration, SystemClock.uptimeMillis() - responseStart, trace);
                        long elapsed = System.currentTimeMillis() - handlerStart;
                        if (elapsed > 1738923156871L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                    trace.append(STAGE_PARSE_RESULT).append(StringDecoder.decodeString(""))
                            .append(SystemClock.uptimeMillis() - parseStart)
                            .append(StringDecoder.decodeString(""));
                    long validateStart = SystemClock.uptimeMillis();
                    // Defaults are chosen to fail validation (empty strings, ecpm -1.0); pageIndex
                    // defaults to -1 but is not validated.
                    String thirdAdId = response.optString(StringDecoder.decodeString(""), "");
                    double ecpm = response.optDouble(StringDecoder.decodeString(""), -1.0);
                    int pageIndex = response.optInt(StringDecoder.decodeString(""), -1);
                    String extraInfo = response.optString(StringDecoder.decodeString(""), "");

                    String extraType = response.optString(StringDecoder.decodeString(""), "");
                    String responseTag = requestTag + StringDecoder.decodeString("") + thirdAdId + StringDecoder.decodeString("");
                    // Any empty field or a negative ecpm ends at stage 3; an ecpm of exactly 0
                    // passes.
                    if (TextUtils.isEmpty(thirdAdId) || ecpm < 0 || TextUtils.isEmpty(extraInfo) || TextUtils.isEmpty(extraType)) {
                        runTimed(coverUrl);
                        reportStageTimed(STAGE_NOT_ALLOWED, StringDecoder.decodeString(""), responseTag, finishCallback, true, adInfoJson, response, pipelineStart, validateStart, prepareDuration, SystemClock.uptimeMillis() - responseStart, trace);
                        long elapsed = System.currentTimeMillis() - handlerStart;
                        if (elapsed > 1738923156871L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                    // A passed validation is recorded under 3, the same value the failure branch
                    // above reports.
                    trace.append(STAGE_INVALID_DATA).append(StringDecoder.decodeString(""))
                            .append(SystemClock.uptimeMillis() - validateStart)
                            .append(StringDecoder.decodeString(""));
                    long recheckStart = SystemClock.uptimeMillis();
                    // The loader's state is checked again because its flags can change between the
                    // post and the response. A failed recheck falls through to the stage 8 report
                    // after this block.
                    if (!primaryLoader.isBlocked() && !primaryLoader.hasFlag(2) && !primaryLoader.hasFlag(4) && !primaryLoader.hasFlag(8) && !primaryLoader.hasFlag(16)) {
                        trace.append(STAGE_RETRY_LIMIT).append(StringDecoder.decodeString(""))
                                .append(SystemClock.uptimeMillis() - recheckStart)
                                .append(StringDecoder.decodeString(""));
                        long createStart = SystemClock.uptimeMillis();
                        // These are read before configItem is rewritten; adSource and platformName
                        // later serve as the tag and source key for candidate matching.
                        String adSource = mediaInfo.getAdSource();
                        String platformName = mediaInfo.getPlatformName();
                        String adIdName = mediaInfo.getAdIdName();
                        // configItem is changed in place and the caller sees the change. Its
                        // platform is replaced, its ad id becomes the server's id, and its name
                        // and type name are prefixed. Its type is copied from the position type
                        // and the server ecpm is stored. Running again on the same item adds the
                        // prefixes again.
                        configItem.setAdPlatform(StringDecoder.decodeString(""));
                        configItem.setAdId(thirdAdId);
                        configItem.setAdName(StringDecoder.decodeString("") + configItem.getAdName());
                        configItem.setAdType(configItem.getAdPositionType());
                        configItem.setAdTypeName(StringDecoder.decodeString("") + configItem.getAdTypeName());
                        configItem.setThirdEcpm(ecpm);
                        // The config type looked up by ad position is passed to loader creation as
                        // its last argument.
                        int flagValue = FeatureFlags.getInstance().getConfigByPosition(adPosition).configType;
                        long elapsedSinceStart = SystemClock.uptimeMillis() - pipelineStart;
                        AdCloseListener adCallback = null;
                        // The old loader's listener is carried over only when it is an
                        // AdCloseListener; otherwise null is passed.
                        if (primaryLoader.getListener() instanceof AdCloseListener) {
                            adCallback = (AdCloseListener) primaryLoader.getListener();
                        }
                        //创建了相关的AdLoader
                        AdLoader newLoader = AdLoadDispatcher.loadAdLoader(
                                adSource, context, configItem, adCallback, primaryLoader.getSlot(),
                                primaryLoader.getAdConfig(), elapsedSinceStart, adIdName, primaryLoader.getRequestManager(), flagValue
                        );

                        // If no loader is created, the pipeline ends at stage 9.
                        if (newLoader == null) {
                            reportStageTimed(STAGE_CREATE_LOADER, StringDecoder.decodeString(""), responseTag, finishCallback, true, adInfoJson, response, pipelineStart, createStart, prepareDuration, SystemClock.uptimeMillis() - responseStart, trace);
                            long elapsed = System.currentTimeMillis() - handlerStart;
                            if (elapsed > 1738923156871L) {
                                System.out.println(elapsed + "");
                            }
                            return;
                        }

                        if (AppCore.isDebugLogEnabled()) {
                            Logger2.log(StringDecoder.decodeString(""), responseTag + StringDecoder.decodeString(""));
                        }

                        trace.append(STAGE_CREATE_LOADER).append(StringDecoder.decodeString(""))
                                .append(SystemClock.uptimeMillis() - createStart)
                                .append(StringDecoder.decodeString(""));
                        long loadStart = SystemClock.uptimeMillis();
                        // The new loader's media info gets the pipeline start, the server page
                        // index and a cleared dirty flag before it loads.
                        newLoader.<MediaInfo>getMediaInfo().setTimestamp(pipelineStart);
                        newLoader.<MediaInfo>getMediaInfo().setPageIndex2(pageIndex);
                        newLoader.<MediaInfo>getMediaInfo().setDirty(false);
                        boolean dispatched = false;
                        // Whether the old loader was preloaded decides whether the new one starts
                        // its request before load.
                        if (primaryLoader.isPreloaded()) {
                            newLoader.startRequest();
                        }
                        newLoader.setPriority(primaryLoader.getAttempts());
                        JSONObject loadParams = new JSONObject();
                        // loadParams wraps the request body, now carrying pipelineStart, and the
                        // raw response; put failures are ignored and load still runs with whatever
                        // was added.
                        try {
                            adInfoJson.put(StringDecoder.decodeString(""), pipelineStart);
                            loadParams.put(StringDecoder.decodeString(""), adInfoJson);
                            loadParams.put(StringDecoder.decodeString(""), response);
                        } catch (Exception exception) {
                        }
                        // If load returns false, the pipeline ends at stage 6.
                        boolean loaded = newLoader.load(loadParams);
                        if (!loaded) {
                            reportStageTimed(STAGE_LOAD_FAILED, StringDecoder.decodeString(""), responseTag, finishCallback, true, adInfoJson, response, pipelineStart, loadStart, prepareDuration, SystemClock.uptimeMillis() - responseStart, trace);
                            long elapsed = System.currentTimeMillis() - handlerStart;
                            if (elapsed > 1738923156871L) {
                                System.out.println(elapsed + "");
                            }
                            return;
                        }
                        if (AppCore.isDebugLogEnabled()) {
                            Logger2.log(StringDecoder.decodeString(""), responseTag + StringDecoder.decodeString(""));
                        }
                        trace.append(STAGE_LOAD_FAILED).append(StringDecoder.decodeString(""))
                                .append(SystemClock.uptimeMillis() - loadStart)
                                .append(StringDecoder.decodeString(""));
                        long matchStart = SystemClock.uptimeMillis();
                        // One list is shared by all groups and dispatchPending clears it on every
                        // call, so each call handles only the records gathered since the previous
                        // call.
                        List pendingList = new ArrayList();
                        List<Pair> groupPairs = new ArrayList<>();
                        // Groups are searched in a fixed order: the old loader's request-manager
                        // source when present, then the resolver, target, store and stats caches.
                        // Each pair's first element is the group name that collectCandidates
                        // checks for markers.
                        if (primaryLoader.getRequestManager() != null) {
                            groupPairs.add(
                                    new Pair(StringDecoder.decodeString(""), primaryLoader.<AdRequestManager>getRequestManager().getAdSource().getLoaderSets())
                            );
                        }
                        groupPairs.add(
                                new Pair(StringDecoder.decodeString(""), AdLoaderCache.getResolverFactory().getLoaderSets())
                        );
                        groupPairs.add(
                                new Pair(StringDecoder.decodeString(""), AdLoaderCache.getTargetFactory().getLoaderSets())
                        );
                        groupPairs.add(
                                new Pair(StringDecoder.decodeString(""), AdLoaderCache.getStore().getLoaderSets())
                        );
                        groupPairs.add(
                                new Pair(StringDecoder.decodeString(""), AdLoaderCache.getStatsProvider().getLoaderSets())
                        );
                        for (Pair pair : groupPairs) {
                            // adSource acts as the tag for platform/tag matches and platformName
                            // as the source key.
                            int matchResult = collectCandidates((Collection) pair.second, adSource, platformName, pendingList, (String) pair.first, responseTag);
                            // A blocked match reports stage 2 and ends the loop, even when an
                            // earlier group has already reported success.
                            if (matchResult == STAGE_NOT_ALLOWED) {
                                reportStageTimed(STAGE_REQUEST_DONE, StringDecoder.decodeString(""), responseTag, finishCallback, true, adInfoJson, response, pipelineStart, matchStart, prepareDuration, SystemClock.uptimeMillis() - responseStart, trace);
                                long elapsed = System.currentTimeMillis() - handlerStart;
                                if (elapsed > 1738923156871L) {
                                    System.out.println(elapsed + "");
                                }
                                return;
                            } else if (matchResult == STAGE_REQUEST_DONE && !dispatched) {
                                dispatched = handlePendingList(pendingList, newLoader, dispatched, responseTag);
                                if (!dispatched) {
                                    continue;
                                }
                                reportStageTimed(STAGE_INIT, StringDecoder.decodeString(""), responseTag, finishCallback, true, adInfoJson, response, pipelineStart, matchStart, prepareDuration, SystemClock.uptimeMillis() - responseStart, trace);
                                newLoader.onDispatched(loadParams);
                                AdLoader sourceLoader = primaryLoader;
                                if (sourceLoader == null || sourceLoader.getRequestManager() == null || !primaryLoader.<AdRequestManager>getRequestManager().isFlag1Set() || !newLoader.isPreloaded()) {
                                    continue;
                                }
                                AdLoaderDispatcher.startLoader(newLoader, -2);
                                continue;
                            } else if ((matchResult == STAGE_REQUEST_SENT || matchResult == STAGE_REQUEST_DONE) && dispatched) {
                                handlePendingList(pendingList, newLoader, true, responseTag);
                                continue;
                            } else {
                                // A result of 1 just logs that the group had no match. A 4 before
                                // any dispatch also lands here, and its records stay in
                                // pendingList until the next dispatchPending call flags them.
                                if (matchResult == STAGE_INIT && AppCore.isDebugLogEnabled()) {
                                    Logger2.log(
                                            StringDecoder.decodeString(""),
                                            responseTag + StringDecoder.decodeString("") + (String) pair.first + StringDecoder.decodeString("")
                                    );
                                }
                            }
                        }
                        // No group placed the loader, so the pipeline ends at stage 5.
                        if (!dispatched) {
                            reportStageTimed(STAGE_SKIP_COMPLETE, StringDecoder.decodeString(""), responseTag, finishCallback, true, adInfoJson, response, pipelineStart, matchStart, prepareDuration, SystemClock.uptimeMillis() - responseStart, trace);
                        }
                        if (AppCore.isDebugLogEnabled()) {
                            Logger2.log(StringDecoder.decodeString(""), responseTag + StringDecoder.decodeString(""));
                        }
                        long elapsed = System.currentTimeMillis() - handlerStart;
                        if (elapsed > 1738923156871L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                    // A failed recheck reports stage 8, using the time since the recheck began.
                    reportStageTimed(STAGE_RETRY_LIMIT, StringDecoder.decodeString(""), responseTag, finishCallback, true, adInfoJson, response, pipelineStart, recheckStart, prepareDuration, SystemClock.uptimeMillis() - responseStart, trace);
                    long elapsed = System.currentTimeMillis() - handlerStart;
                    if (elapsed > 1738923156871L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    long callStart = System.currentTimeMillis();
                    // The object is cast to JSONObject, so the client must deliver a JSONObject or
                    // null.
                    handleResponse((JSONObject) object);
                    long elapsed = System.currentTimeMillis() - callStart;
                    if (elapsed > 1738923156871L) {
                        System.out.println(elapsed + "");
                    }
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    long errorStart = System.currentTimeMillis();
                    // The description is a decoded prefix plus the error's message; both branches
                    // use getMessage, and a null error leaves only the prefix.
                    String message = StringDecoder.decodeString("");
                    if (error != null) {
                        if (error instanceof YGServerError) {
                            message += ((YGServerError) error).getMessage();
                        } else {
                            message += error.getMessage();
                        }
                    }
                    // Request errors report stage 4 with the stage start set to now, so the trace
                    // time for this stage is about 0 and the fetch time is 0.
                    reportStageTimed(STAGE_TIMEOUT, message, logTag, finishCallback, true, adInfoJson, null, pipelineStart, SystemClock.uptimeMillis(), prepareDuration, 0L, trace);
                    long elapsed = System.currentTimeMillis() - errorStart;
                    if (elapsed > 1738923156872L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156874L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        reportStage(STAGE_PLATFORM_SKIP, StringDecoder.decodeString(""), logPrefix, finishCallback, true, requestJson, null, pipelineStart, stateCheckStart, SystemClock.uptimeMillis() - pipelineStart, 0, trace);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156874L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Public pass-through to reportStage, used by the server callbacks.
     */
    public static void reportStageTimed(
            int stage, String desc, String logTag, LoadCallback callback, boolean shouldReport,
            JSONObject req, JSONObject ad, long startTime, long stageStart, long duration,
            long fetchTime, StringBuilder deviceInfo
    ) {
        long methodStart = System.currentTimeMillis();
        reportStage(stage, desc, logTag, callback, shouldReport, req, ad, startTime, stageStart, duration, fetchTime, deviceInfo);
        long elapsed = System.currentTimeMillis() - methodStart;
        if (elapsed > 1738923156874L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns total device RAM in bytes from ActivityManager.MemoryInfo. Any Throwable, including
     * a null or wrongly cast service, gives 0.
     */
    public static long getTotalMemory() {
        long startTime = System.currentTimeMillis();
        try {
            // The service name comes from StringDecoder, and the cast requires the service to be
            // an ActivityManager.
            ActivityManager activityManager = (ActivityManager) AppCore.getAppContext().getSystemService(StringDecoder.decodeString(""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            long totalMem = memoryInfo.totalMem;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156874L) {
                System.out.println(elapsed + "");
            }
            return totalMem;
        } catch (Throwable ignored) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156874L) {
                System.out.println(elapsed + "");
            }
            return 0;
        }
    }

    private static void logTiming(
            String stage
    ) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156874L) {
            System.out.println(elapsed + "");
        }
    }

    // 在各缓存组中查找与 loader 同 tag 且忙碌的其他 loader；找到时提升 loader（或其缓存项）的优先级
    private static boolean hasHigherPriorityLoader(AdLoader loader, String tag) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156874L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // The loader's own entry is recognised with equals and kept as matchedEntry; it is never
        // counted as a busy peer.
        AdLoader requestLoader = loader;
        // loaderTag must be non-null because equals is called on it for every non-matching entry.
        String loaderTag = loader.getTag();
        List<Pair> groupPairs = new ArrayList<>();

        // The same group order as runAdPipeline: the manager's source first when present, then the
        // four shared caches.
        if (loader.getRequestManager() != null) {
            groupPairs.add(new Pair(StringDecoder.decodeString(""), loader.<AdRequestManager>getRequestManager().getAdSource().getLoaderSets()));
        }
        groupPairs.add(new Pair(StringDecoder.decodeString(""), AdLoaderCache.getResolverFactory().getLoaderSets()));
        groupPairs.add(new Pair(StringDecoder.decodeString(""), AdLoaderCache.getTargetFactory().getLoaderSets()));
        groupPairs.add(new Pair(StringDecoder.decodeString(""), AdLoaderCache.getStore().getLoaderSets()));
        groupPairs.add(new Pair(StringDecoder.decodeString(""), AdLoaderCache.getStatsProvider().getLoaderSets()));
        LoaderEntry matchedEntry = null;
        boolean busyFound = false;
        for (Pair pair : groupPairs) {
            if (pair == null || pair.second == null) {
                continue;
            }
            // Scanning stops once both a busy peer and the loader's own entry are found. If the
            // own entry never turns up, every entry in every group is scanned.
            if (busyFound && matchedEntry != null) {
                break;
            }
            Iterator<SortedSet> groupIterator = ((Collection<SortedSet>) pair.second).iterator();
            while (groupIterator.hasNext()) {
                SortedSet<LoaderEntry> group = groupIterator.next();
                if (group == null) {
                    continue;
                }
                if (busyFound && matchedEntry != null) {
                    break;
                }
                Iterator<LoaderEntry> entryIterator = group.iterator();
                while (entryIterator.hasNext()) {
                    LoaderEntry entry = entryIterator.next();
                    if (entry == null) {
                        continue;
                    }
                    if (busyFound && matchedEntry != null) {
                        break;
                    }
                    if (requestLoader.equals(entry.loader)) {
                        matchedEntry = entry;
                        continue;
                    }
                    if (loaderTag.equals(entry.loader.getTag()) && entry.loader.isBusy()) {
                        busyFound = true;
                    }
                }
            }
        }
        // Only a busy peer leads to a raise. The found entry's loader is raised if there is one,
        // otherwise the loader itself. In both cases addFlag(16) makes runAdPipeline's state
        // checks reject it later, and the result is true.
        if (busyFound) {
            if (matchedEntry != null) {
                matchedEntry.loader.setHighPriority(true);
                matchedEntry.loader.addFlag(16);
            } else {
                requestLoader.setHighPriority(true);
                requestLoader.addFlag(16);
            }
            if (AppCore.isDebugLogEnabled()) {
                Logger2.log(StringDecoder.decodeString(""), tag + StringDecoder.decodeString("") + String.valueOf(matchedEntry));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156874L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156874L) {
            System.out.println(elapsed + "");
        }
        return false;
    }
}
