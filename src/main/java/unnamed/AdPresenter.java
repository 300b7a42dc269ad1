/*
 * Builds the ordered, ranked list of ad loaders for one ad position. loadAds hands the work to
 * BackgroundExecutor, and loadAdsInternal then runs createItems, sortAds, assignRanks and
 * prepareAds in that order. Each step returns the list the next one consumes, and only candidates
 * that got a loader reach the listener. The fields are shared state: the chain, config and debug
 * flag come from the constructor, positionConfig can be replaced with setPositionConfig, and the
 * log tags stay null until setLogTags is called, so earlier logs print "null".
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdPresenter implements AdCandidateFactory {
    public String tag;
    public String logPrefix;
    /**
     * Read by createItems when items are built and by createRequest when the request is built, so
     * a replacement applies to the next load. It must be non-null by then.
     */
    public PositionConfigBean positionConfig;
    /**
     * Only forwarded as the request's isAsync flag in createRequest.
     */
    public boolean debugMode;
    public AdChain adContext;
    public AdChainConfig adSource;


    public AdPresenter(AdChain chain, PositionConfigBean bean, AdChainConfig config, boolean debug) {
        debugMode = debug;
        positionConfig = bean;
        adContext = chain;
        adSource = config;
    }


    @Override
    public List<AdCandidate> createItems() {
        long currentTimeMillis=System.currentTimeMillis();
        List<AdCandidate> result = new ArrayList<>();
        // A null or empty config list gives an empty result, and every later step then works on
        // nothing.
        ArrayList<PositionConfigBean.PositionConfigItem> configItems = positionConfig.getAdConfig();
        if (configItems != null && configItems.size() > 0) {
            for (PositionConfigBean.PositionConfigItem i : configItems) {
                // Each config entry becomes one candidate with priority 0 and no loader;
                // assignRanks and bindLoader fill those in later.
                AdCandidate item = new AdCandidate();
                item.configItem = i;
                result.add(item);
            }
        }
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923156959L){
            System.out.println(currentTimeMillis1+"");
        }
        return result;
    }

    // Items with the same eCPM as their predecessor share its rank.
    @Override
    public List<AdCandidate> assignRanks(List<AdCandidate> list) {
        long currentTimeMillis=System.currentTimeMillis();
        // The -999 start value makes the first item open rank 1. A first item whose eCPM is
        // exactly -999 would stay at rank 0.
        double previousEcpm = -999;
        int currentRank = 0;
        for (AdCandidate adItem : list) {
            double ecpmPriceShow = adItem.configItem.getEcpmPrice();
            // This gives dense ranks only because the list arrives sorted, so equal prices sit
            // next to each other. For example, eCPMs 5.0, 5.0, 3.0 get ranks 1, 1, 2. On an
            // unsorted list such as 5.0, 3.0, 5.0, the ranks would be 1, 2, 3.
            if (previousEcpm != ecpmPriceShow) {
                currentRank++;
            }
            adItem.priority = currentRank;
            if (Logger2.isDebugEnabled()) {
                Logger2.log(tag, logPrefix + StringDecoder.decodeString("") + adItem.configItem.getAdId() + StringDecoder.decodeString("") + ecpmPriceShow + StringDecoder.decodeString("") + currentRank);
            }
            previousEcpm = ecpmPriceShow;
        }
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923156959L){
            System.out.println(currentTimeMillis1+"");
        }
        return list;
    }

    @Override
    public List<AdCandidate> sortAds(List<AdCandidate> configItems, Comparator<AdCandidate> adCandidateComparator) {
        long currentTimeMillis=System.currentTimeMillis();
        // Sorts in place and returns the same list object. Collections.sort is stable, so entries
        // with equal eCPM keep their config order, and through that their order within a shared
        // rank.
        Collections.sort(configItems, new EcpmComparator());
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923156959L){
            System.out.println(currentTimeMillis1+"");
        }
        return configItems;
    }

    @Override
    public List<AdCandidate> prepareAds(List<AdCandidate> list) {
        long currentTimeMillis=System.currentTimeMillis();
        Logger2.log(tag, logPrefix + StringDecoder.decodeString(""));
        boolean blockListModified = false;
        List<AdCandidate> result = new ArrayList<>();
        // The scene config, optional platform filter, tracker and request are each built once and
        // shared by every candidate in the loop below.
        GlobalAdConfig.AdConfigItem scenes = FeatureFlags.getInstance().getConfigByPosition(adSource.getAdPositionType());
        AdLoadDispatcher.AdPlatformFilter filter = null;
        // The filter exists only while the block list is enabled; otherwise null is passed on to
        // AdLoadDispatcher.loadItem.
        if (AppCore.isBlockListEnabled()) {
            filter = new AdLoadDispatcher.AdPlatformFilter();
        }
        AdChainTracker adListener = new AdChainTracker(adContext.getSlotKey());
        AdLoadDispatcher.LoadRequest request = createRequest();
        for (AdCandidate adItem : list) {
            AdLoadDispatcher.LoadResult loadResult = requestLoader(adItem.configItem, scenes, request, filter);
            // This flag is ORed across all candidates, so the toast below is shown at most once
            // per call, however many items were filtered.
            blockListModified |= loadResult.filtered;
            AdLoader adLoader = loadResult.adLoader;
            // Candidates that got no loader are dropped here, so the result can be shorter than
            // the input and can be empty.
            if (adLoader == null) {
                continue;
            }
            // The loader gets its rank before it is handed to the tracker and the chain, so both
            // see the final rank.
            bindLoader(adItem, adLoader);
            result.add(adItem);
            adListener.attachLoader(adLoader);
            adContext.addLoader(adLoader);
        }
        if (blockListModified) {
            String st0=StringDecoder.decodeString("");
            ToastUtils.showShort(st0);
        }
        if (Logger2.isDebugEnabled() && result.size() > 0) {

            for (AdCandidate current : result) {
                Logger2.debug(tag, logPrefix +  StringDecoder.decodeString("") + current.configItem.getAdId() +  StringDecoder.decodeString("") + current.loader.getSourceName() +  StringDecoder.decodeString("") + current.loader.rank +  StringDecoder.decodeString(""));
            }
        }
        // The read-only view is what logAds sees and what the listener finally receives.
        List<AdCandidate> result2 = Collections.unmodifiableList(result);
        logAds(result2);
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923156959L){
            System.out.println(currentTimeMillis1+"");
        }
        return result2;
    }

    @Override
    public void setPositionConfig(PositionConfigBean bean) {
        long currentTimeMillis=System.currentTimeMillis();
        this.positionConfig = bean;
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923156959L){
            System.out.println(currentTimeMillis1+"");
        }
    }

    @Override
    public void setLogTags(String tag, String logPrefix) {
        long currentTimeMillis=System.currentTimeMillis();
        this.logPrefix = logPrefix;
        this.tag = tag;
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923156959L){
            System.out.println(currentTimeMillis1+"");
        }
    }


    // Orders candidates by eCPM, highest first.
    public static final class EcpmComparator implements Comparator<AdCandidate> {
        public int compareEcpm(AdCandidate o1, AdCandidate o2) {
            long currentTimeMillis=System.currentTimeMillis();
            double e1 = o1.configItem.getEcpmPrice();
            double e2 = o2.configItem.getEcpmPrice();
            // The identity check returns 0 before any price comparison. Otherwise the result comes
            // from Double.compare alone.
            if (o1 == o2) {
                long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
                if(currentTimeMillis1>1738923156959L){
                    System.out.println(currentTimeMillis1+"");
                }
                return 0;
            }
            long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
            if(currentTimeMillis1>1738923156959L){
                System.out.println(currentTimeMillis1+"");
            }
            // The arguments are swapped to give descending order. For example, o1 at 2.0 and o2 at
            // 5.0 gives Double.compare(5.0, 2.0) = 1, so o1 sorts after o2. Double.compare ranks
            // NaN above every number, so NaN prices sort first, and 0.0 sorts before -0.0.
            return Double.compare(e2, e1);
        }

        @Override
        public int compare(AdCandidate o1, AdCandidate o2) {
            long currentTimeMillis=System.currentTimeMillis();
            int currentTimeMillis1=compareEcpm(o1, o2);
            long currentTimeMillis2=System.currentTimeMillis()-currentTimeMillis;
            if(currentTimeMillis2>1738923156959L){
                System.out.println(currentTimeMillis2+"");
            }
            return currentTimeMillis1;
        }
    }

    @Override
    public void loadAds(@MainThread ResultListener<List<AdCandidate>> listener) {
        long currentTimeMillis=System.currentTimeMillis();
        // Returns at once; the whole pipeline runs as one BackgroundExecutor task.
        BackgroundExecutor.execute(() -> loadAdsInternal(listener));
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923156959L){
            System.out.println(currentTimeMillis1+"");
        }
    }

    private void loadAdsInternal(ResultListener<List<AdCandidate>> listener) {
        long currentTimeMillis=System.currentTimeMillis();
        Logger2.log(tag, logPrefix + StringDecoder.decodeString(""));
        List<AdCandidate> items = createItems();
        // sortAds must run before assignRanks, because ranking compares each price only with the
        // one just before it.
        items = sortAds(items, new EcpmComparator());
        items = assignRanks(items);
        Logger2.log(tag, logPrefix + StringDecoder.decodeString("") + items.size());
        List<AdCandidate> loadedItems = prepareAds(items);
        // The prepared list is handed to the listener through BackgroundExecutor.executeAsync
        // rather than being called from this task directly.
        BackgroundExecutor.executeAsync(() -> {
            long currentTimeMillis1=System.currentTimeMillis();
            listener.onResult(loadedItems);
            long currentTimeMillis2=System.currentTimeMillis()-currentTimeMillis1;
            if(currentTimeMillis2>1738923156959L){
                System.out.println(currentTimeMillis2+"");
            }
        });
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923156959L){
            System.out.println(currentTimeMillis1+"");
        }
    }

    public void logAds(List<AdCandidate> items) {
        long currentTimeMillis=System.currentTimeMillis();
        Logger2.log(tag, logPrefix + StringDecoder.decodeString(""));
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923156959L){
            System.out.println(currentTimeMillis1+"");
        }
    }

    /**
     * Fills the request from the chain, its config item and the current positionConfig at call
     * time. prepareAds calls it once per load, so every candidate shares the same scene, context,
     * timeout and text holder.
     */
    public AdLoadDispatcher.LoadRequest createRequest() {
        long currentTimeMillis=System.currentTimeMillis();
        AdLoadDispatcher.LoadRequest request = new AdLoadDispatcher.LoadRequest();
        request.sceneId = adSource.getSceneId();
        request.isAsync = debugMode;
        request.context = adContext.context;
        request.positionConfig = positionConfig;
        request.requestManager = adContext.requestManager;
        request.textHolder = adContext.configItem.getTextHolder();
        request.timeoutMillis = adContext.configItem.getTimeoutMillis();
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923156959L){
            System.out.println(currentTimeMillis1+"");
        }
        return request;
    }

    public void bindLoader(AdCandidate item, AdLoader adLoader) {
        long currentTimeMillis=System.currentTimeMillis();
        // Copies the candidate's rank onto the loader and links the two. prepareAds's debug log
        // then reads the rank back through the loader.
        adLoader.rank = item.priority;
        item.loader = adLoader;
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923156959L){
            System.out.println(currentTimeMillis1+"");
        }
    }

    public AdLoadDispatcher.LoadResult requestLoader(PositionConfigBean.PositionConfigItem adItem, GlobalAdConfig.AdConfigItem scenes, AdLoadDispatcher.LoadRequest request, @Nullable AdLoadDispatcher.AdPlatformFilter adListener) {
        long currentTimeMillis=System.currentTimeMillis();
        // Failure is signalled by a null adLoader in the result, not by an exception.
        AdLoadDispatcher.LoadResult loadResult = AdLoadDispatcher.loadItem(request, adItem, scenes, adListener);
        if (loadResult.adLoader == null) {
            // The failure is logged only when a reason was given. The result is returned unchanged
            // either way, so prepareAds still reads its filtered flag.
            if (!TextUtils.isEmpty(loadResult.failReason)) {
                Logger2.log(tag, logPrefix + loadResult.failReason);
            }
            long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
            if(currentTimeMillis1>1738923156959L){
                System.out.println(currentTimeMillis1+"");
            }
            return loadResult;
        }
        long currentTimeMillis1=System.currentTimeMillis()-currentTimeMillis;
        if(currentTimeMillis1>1738923156959L){
            System.out.println(currentTimeMillis1+"");
        }
        return loadResult;
    }
}
