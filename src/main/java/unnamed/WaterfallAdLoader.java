/*
 * Runs one waterfall of ad loaders for a placement. It keeps a head loader that is loaded and
 * shown, and moves the head to a later loader when the current one can no longer be used. create
 * builds the chain and attaches a starting loader. Load results from onAdPreloaded or onAdShown go
 * through dispatchAdLoad, which sets hasLoaded and tells the listener on a background thread.
 * canContinue, nextLoader and showOnActivity replace the head, dropping the old one, and share the
 * superclass fields headLoader, tailLoader, hasLoaded, destroyed and logBuffer.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 瀑布流广告加载器
 * 用于处理广告的瀑布流加载逻辑，按优先级依次加载不同渠道的广告
 */
public class WaterfallAdLoader extends AdChain {
    
    /**
     * Builds logPrefix once so every later log line carries the tag, config name, ad type name and
     * an enabled-dependent suffix. requestManager is dereferenced right after super(adConfig), so
     * the superclass constructor must have set it or this throws a NullPointerException.
     */
    public WaterfallAdLoader(AdChainConfig adConfig) {
        
        super(adConfig);
        
        String defaultSuffix = StringDecoder.decode("");
        // The suffix takes one decoded value when requestManager reports ads enabled and
        // defaultSuffix otherwise, so the prefix shows which mode the chain was built in.
        String suffix = requestManager.isAdEnabled()
                ? StringDecoder.decode("") : defaultSuffix;
        
        // 生成用于日志的标签，便于追踪广告加载情况
        logPrefix = 
                StringDecoder.decode("") +
                        tag +
                        StringDecoder.decode("") +
                        adConfig.getName() +
                        StringDecoder.decode("") +
                        adTypeName +
                        StringDecoder.decode("") +
                        suffix +
                        StringDecoder.decode("");
    }
    
    /**
     * 创建瀑布流广告加载器
     * @param adConfig 广告配置
     * @param adLoader 广告加载器
     * @return 瀑布流广告加载器实例
     */
    public static WaterfallAdLoader create(AdChainConfig adConfig, AdLoader adLoader) {
        // Factory that constructs the chain and then attaches adLoader. The two steps must run in
        // this order because attachLoader writes headLoader and tailLoader on the new instance.
        long startTime = System.currentTimeMillis();
        WaterfallAdLoader adLoader1;
        adLoader1 = new WaterfallAdLoader(adConfig);
        adLoader1.attachLoader(adLoader);
        
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156930L){
            System.out.println(executionTime+"");
        }
        return adLoader1;
    }
    
    /**
     * 附加广告加载器到当前链中
     * @param adLoader 广告加载器
     */
    private void attachLoader(AdLoader adLoader) {
        // headLoader and tailLoader are both set to adLoader before any check. So even when
        // adLoader already belongs to another WaterfallAdLoader, this chain still points at it. In
        // that case the chain does not call markUsed, append to logBuffer or change the loader's
        // parent.
        long startTime = System.currentTimeMillis();
        this.tailLoader = adLoader;
        this.headLoader = adLoader;
        
        // 避免重复连接同一个瀑布流加载器
        if (adLoader.getParentChain() == null ||
                !(adLoader.getParentChain() instanceof WaterfallAdLoader)) {
            
            // 构建加载链路标识
            this.logBuffer.append(StringDecoder.decode(""));
            
            // 更新加载器状态并更新首尾加载器
            markUsed(adLoader, false);
            this.headLoader = adLoader;
            this.tailLoader = adLoader;
            
            // 将当前链设置为加载器的所属链
            adLoader.setParentChain(this);
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156930L){
            System.out.println(executionTime+"");
        }
    }
    
    /**
     * 分发广告加载结果
     * @param adLoader 完成加载的加载器
     */
    private void dispatchAdLoad(AdLoader adLoader) {
        // Turns one loader's result into chain state and a listener call. A chain marked destroyed
        // ignores late results entirely: hasLoaded is left as it was and nothing is posted.
        long startTime = System.currentTimeMillis();
        if (destroyed) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if(executionTime > 1738923156931L){
                System.out.println(executionTime+"");
            }
            return;
        }
        
        // 加载成功时标记广告已加载
        if (adLoader.loadSucceeded) {
            // hasLoaded is set before the notification is posted, so the listener and
            // showOnActivity already see the loaded state when onAdLoaded runs.
            this.hasLoaded = true;
            
            // 获取头部加载器的信息
            AdLoader head = headLoader;
            final String dataLine;
            // The detail line describes the current head, which may be a different loader from the
            // adLoader whose result is being handled.
            if (head != null) {
                dataLine =
                        StringDecoder.decode("") +
                                head.getAdSourceName() +
                                StringDecoder.decode("") +
                                head.getPositionId() +
                                StringDecoder.decode("") +
                                head.getBidPrice() +
                                StringDecoder.decode("");
            } else {
                // With no head the detail log still prints, just without source, position or
                // price.
                dataLine = "";
            }
            
            // 记录广告加载成功日志
            Logger2.log(logTag, logPrefix +
                    StringDecoder.decode("") +
                    adLoader.getStatus() +
                    StringDecoder.decode("") +
                    adLoader.getPositionId() +
                    StringDecoder.decode("") +
                    adLoader.getPositionId(), logLevel);
            
            Logger2.log(logTag, logPrefix +
                    StringDecoder.decode("") + dataLine, logLevel);
            
            // 异步通知广告加载成功
            BackgroundExecutor.execute(() -> {
                // The listener is called through BackgroundExecutor.execute rather than on the
                // calling thread, so it runs after dispatchAdLoad has returned.
                notifyLoaded();
            });
        } else {
            // A failed result clears hasLoaded, so a later showOnActivity stops at its not-loaded
            // check and reports -500.
            this.hasLoaded = false;
            
            // 异步通知广告加载失败
            BackgroundExecutor.execute(() -> {
                notifyLoadFailed();
            });
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156931L){
            System.out.println(executionTime+"");
        }
    }
    
    /**
     * 通知广告加载成功
     */
    private void notifyLoaded() {
        // Logs the success and calls onAdLoaded. It runs on the background executor posted by
        // dispatchAdLoad.
        long startTime = System.currentTimeMillis();
        // 记录广告加载成功日志
        Logger2.log(logTag, logPrefix +
                StringDecoder.decode(""), logLevel);
        
        // 通知监听器广告加载成功
        AdCloseListener callback = this.listener;
        // listener is read once into a local, so the null check and the call use the same
        // reference even if the field changes in between.
        if (callback != null) {
            callback.onAdLoaded();
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156931L){
            System.out.println(executionTime+"");
        }
    }
    
    /**
     * 通知广告加载失败
     */
    private void notifyLoadFailed() {
        long startTime = System.currentTimeMillis();
        // Same single read of listener as in notifyLoaded. The failure callback gets a decoded
        // message and no code.
        AdCloseListener callback = this.listener;
        if (callback != null) {
            callback.onAdFailed(StringDecoder.decode(""));
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156931L){
            System.out.println(executionTime+"");
        }
    }
    
    /**
     * 处理首个加载器
     */
    private void loadPending() {
        long startTime = System.currentTimeMillis();
        // Feeds the current head into onAdPreloaded. A null head makes that call return at its
        // null guard without logging or dispatching.
        onAdPreloaded(this.headLoader);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156931L){
            System.out.println(executionTime+"");
        }
    }
    
    @Override
    public void reloadAll() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156931L){
            System.out.println(executionTime+"");
        }
    }
    
    /**
     * 处理加载器返回的结果
     * @param adLoader 返回结果的加载器
     */
    @Override
    public void onAdShown(AdLoader adLoader) {
        // Treats a shown callback exactly like a load result: it logs status and position, then
        // runs dispatchAdLoad. Unlike onAdPreloaded there is no null guard, so a null adLoader
        // throws at getStatus.
        long startTime = System.currentTimeMillis();
        // 记录加载结果日志
        Logger2.log(logTag, logPrefix +
                StringDecoder.decode("") +
                adLoader.getStatus() +
                StringDecoder.decode("") +
                adLoader.getPositionId() +
                StringDecoder.decode(""), logLevel);
        
        dispatchAdLoad(adLoader);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156931L){
            System.out.println(executionTime+"");
        }
    }
    
    /**
     * 处理加载器的加载结果
     * @param adLoader 需要处理的加载器
     */
    @Override
    public void onAdPreloaded(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        // A null loader produces no log, no state change and no listener call.
        if (adLoader == null) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if(executionTime > 1738923156931L){
                System.out.println(executionTime+"");
            }
            return;
        }
        
        // 记录加载结果日志
        Logger2.log(logTag, logPrefix +
                StringDecoder.decode("") +
                adLoader.getStatus() +
                StringDecoder.decode("") +
                adLoader.getPositionId() +
                StringDecoder.decode(""), logLevel);
        
        dispatchAdLoad(adLoader);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156931L){
            System.out.println(executionTime+"");
        }
    }
    
    /**
     * 开始加载广告
     */
    @Override
    public void scheduleNextRound() {
        // Starts a round by handing loadPending to a worker. A destroyed chain returns before any
        // logging or scheduling.
        long startTime = System.currentTimeMillis();
        // 如果已停止，直接返回
        if (destroyed) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if(executionTime > 1738923156930L){
                System.out.println(executionTime+"");
            }
            return;
        }
        
        // 记录开始加载日志
        Logger2.info(this.logTag,
                logPrefix +
                        StringDecoder.decode("") +
                        this.headLoader.getPositionId());
        
        // 异步处理首个加载器
        BackgroundExecutor.runOnWorker(() -> {
            // loadPending reads headLoader when the worker runs, not when this is scheduled, so a
            // head swapped in between is the one loaded.
            loadPending();
        }, false);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156930L){
            System.out.println(executionTime+"");
        }
    }
    
    /**
     * 检查头部加载器，不可用时依次替换为下一个加载器
     * @return 头部加载器是否可用
     */
    @Override
    public boolean canContinue() {
        // Reports whether the head can go on being used. If it can't, the head is replaced by
        // findNext and the check repeats on the new head. Recursion stops when a head passes or
        // findNext returns null, and its depth equals the number of replacements.
        long startTime = System.currentTimeMillis();
        AdLoader head = headLoader;
        if (head != null) {
            // && binds tighter than ||, so the head passes if it is neither reserved, loading nor
            // a cache loader, or if it is neither expired nor loadable. Example: a reserved,
            // expired head fails the first group because it is reserved and the second because it
            // is expired, so it is replaced.
            if (!head.isReserved() && !head.isLoading() && !head.isCacheLoader()
                    || !head.isExpired() && !LoaderEntry.isLoadable(head)) {
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if(executionTime > 1738923156931L){
                    System.out.println(executionTime+"");
                }
                return true;
            }
            // The old head's cache-loader flag is passed to findNext to choose the replacement.
            AdLoader next = findNext(head.isCacheLoader());
            if (next != null) {
                Logger2.log(logTag,
                        logPrefix +
                                StringDecoder.decode("") +
                                next.getPositionId(), logLevel);
                logBuffer.append(StringDecoder.decode(""));
                // The old head is dropped before headLoader is overwritten, so dropLoader gets the
                // outgoing loader and not its replacement.
                dropLoader(head);
                headLoader = next;
                // The new head gets the full check again, because a replacement can itself be
                // unusable and need replacing.
                boolean valid = canContinue();
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if(executionTime > 1738923156931L){
                    System.out.println(executionTime+"");
                }
                return valid;
            }
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if(executionTime > 1738923156931L){
                System.out.println(executionTime+"");
            }
            // With no replacement the unusable head stays in place and the chain reports it can't
            // continue.
            return false;
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156931L){
            System.out.println(executionTime+"");
        }
        // A chain with no head can never continue.
        return false;
    }
    
    /**
     * 拉取下一个广告加载器
     * @param awaitExecution 没有首个加载器时是否查找新的加载器
     * @return 下一个广告加载器
     */
    @Override
    public AdLoader nextLoader(boolean awaitExecution) {
        // Returns a loader only while hasLoaded is true. When hasLoaded is false it returns null
        // whatever awaitExecution says.
        long startTime = System.currentTimeMillis();
        if (this.hasLoaded) {
            // 如果存在首个加载器，返回它的下一个加载器
            if (this.headLoader != null) {
                // With a head present, the head's successor is returned and headLoader itself is
                // not moved.
                AdLoader adLoader = this.headLoader.getNext();
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if(executionTime > 1738923156931L){
                    System.out.println(executionTime+"");
                }
                return adLoader;
            }
            
            // 不需要查找新的加载器时，返回null
            if (!awaitExecution) {
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if(executionTime > 1738923156931L){
                    System.out.println(executionTime+"");
                }
                return null;
            }
            
            // 尝试获取新的广告加载器
            AdLoader adLoader = findNext(false);
            if (adLoader != null) {
                Logger2.log(logTag,
                        logPrefix +
                                StringDecoder.decode("") +
                                adLoader.getPositionId(), logLevel);
                
                // 设置新的头部加载器并返回
                headLoader = adLoader;
                AdLoader result = headLoader;
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if(executionTime > 1738923156930L){
                    System.out.println(executionTime+"");
                }
                return result;
            }
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156931L){
            System.out.println(executionTime+"");
        }
        return null;
    }
    
    /**
     * 展示广告
     * @param activity 活动上下文
     * @param userData 用户数据
     */
    @Override
    public void showOnActivity(Activity activity, int userData) {
        // Shows the head ad or reports why it can't. An unusable head is swapped for an
        // alternative and the method calls itself again. A usable head may be swapped for a better
        // loader first. Finally a copy of the chosen loader is shown.
        long startTime = System.currentTimeMillis();
        Logger2.log(logTag, logPrefix +
                StringDecoder.decode(""), logLevel);
        // 检查广告是否已加载
        if (!this.hasLoaded) {
            // With nothing loaded, the show request ends with code -500 through notifyListener and
            // nothing is shown.
            Logger2.log(logTag, logPrefix +
                    StringDecoder.decode(""), logLevel);
            
            // 返回广告未加载错误
            notifyListener(new AdResult(-500, StringDecoder.decode("")));
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if(executionTime > 1738923156931L){
                System.out.println(executionTime+"");
            }
            return;
        }
        
        // 获取当前广告加载器
        AdLoader currentLoader = headLoader;
        
        // 如果当前加载器为空
        if (currentLoader == null) {
            // 检查是否已在展示中
            if (requestManager != null &&
                    requestManager.isLoading()) {
                // Code 506 goes through onAdFailedInfo only when requestManager is loading and a
                // listener exists. With a loading manager but no listener, control falls through
                // to the 509 report below.
                AdCloseListener callback = this.listener;
                if (callback != null) {
                    callback.onAdFailedInfo(
                            new AdResult(506, StringDecoder.decode("")));
                    long endTime = System.currentTimeMillis();
                    long executionTime = endTime - startTime;
                    if(executionTime > 1738923156931L){
                        System.out.println(executionTime+"");
                    }
                    return;
                }
            }
            
            // 返回无广告源错误
            Logger2.log(logTag, logPrefix +
                    StringDecoder.decode(""), logLevel);
            // No head and no in-progress load means the chain has no source to show, so code 509
            // is reported.
            notifyListener(new AdResult(509,
                    StringDecoder.decode("")));
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if(executionTime > 1738923156931L){
                System.out.println(executionTime+"");
            }
            return;
        }
        
        // 设置当前加载器的所属链
        currentLoader.setParentChain(this);
        // The head is made a child of this chain before the expiry checks, so it belongs to this
        // chain whichever branch follows.
        Logger2.log(logTag,
                logPrefix +
                        StringDecoder.decode(""),
                logLevel);
        
        // 获取两种过期状态
        boolean bidExpired = currentLoader.isExpired();
        // Two separate reasons for replacement are gathered: the loader's own expiry and
        // LoaderEntry.isLoadable. Either one sends control to the replacement branch.
        boolean lrExpired = LoaderEntry.isLoadable(currentLoader);
        
        // 缓存已过期且可以替换时，同样按过期处理
        if (!bidExpired && !lrExpired && AdRuleChecker.isPlacementAllowed(
                currentLoader.getPositionId(),
                currentLoader.getAdType(),
                currentLoader.getLoadMode() == 0
        ) && checkPlacement(currentLoader)) {
            // A head that is neither expired nor loadable is still treated as expired when
            // AdRuleChecker allows its placement and checkPlacement passes. Example: with both
            // flags false, a load mode of 0 and both checks true, bidExpired becomes true and the
            // head is replaced.
            bidExpired = true;
        }
        
        // 如果已过期，尝试获取替代广告
        if (bidExpired || lrExpired) {
            // The head is dropped before a replacement is looked for, so selectLoader can't return
            // it as a live candidate except by identity.
            AdLoader alternativeLoader = null;
            
            // 计算过期原因
            AdResult errorResult = buildResult(currentLoader,
                    bidExpired, lrExpired);
            
            Logger2.log(logTag,
                    logPrefix +
                            errorResult.getMessage() +
                            StringDecoder.decode("") +
                            currentLoader.getPositionId(), logLevel);
            
            // 从加载链中移除当前加载器
            dropLoader(currentLoader);
            
            // 获取替代加载器
            AdLoader nextVerifiedLoader =
                    selectLoader(currentLoader.isCacheLoader(), true);
            
            // 如果找到了替代加载器
            if (nextVerifiedLoader != currentLoader) {
                // selectLoader handing back the same loader counts as no alternative.
                alternativeLoader = nextVerifiedLoader;
            }
            
            // 如果找到了有效的替代加载器
            if (alternativeLoader != null) {
                Logger2.log(logTag,
                        logPrefix +
                                StringDecoder.decode("") +
                                alternativeLoader.getPositionId(),
                        logLevel);
                
                // 更新加载链路和加载器状态
                logBuffer.append(StringDecoder.decode(""));
                
                // The old head is marked used, then the alternative becomes head and the whole
                // method runs again. Each recursion drops one loader, so the depth is bounded by
                // the number of alternatives.
                markUsed(currentLoader, false);
                
                // 设置新的头部加载器
                headLoader = alternativeLoader;
                // 重新展示广告
                showOnActivity(activity, userData);
            } else {
                // With no alternative, the error code and message are joined around a decoded
                // string for markShowFailed, and the listener gets errorResult itself.
                Logger2.log(logTag, logPrefix +
                                StringDecoder.decode(""),
                        logLevel);
                
                // 构建错误信息
                String errorName =
                        errorResult.getCode() + StringDecoder.decode("") +
                                errorResult.getMessage();
                
                // 记录展示失败原因
                currentLoader.markShowFailed(requestManager, errorName);
                
                // 返回展示失败结果
                notifyListener(errorResult);
            }
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if(executionTime > 1738923156931L){
                System.out.println(executionTime+"");
            }
            return;
        }
        
        // 记录展示开始日志
        Logger2.debug(logTag, logPrefix +
                StringDecoder.decode("") +
                currentLoader.getPositionId());
        
        // The strategy decision is passed to both selection paths and can affect which loader
        // fetchLoader or selectLoaders picks.
        boolean directRefresh =
                AdStrategyManager.canShow(currentLoader);
        AdLoader showLoader;
        // useMultiSelect chooses between picking one loader and picking a pair of a show loader
        // and a related loader.
        if (!this.useMultiSelect) {
            // 选出一个用于展示的加载器
            showLoader =
                    fetchLoader(currentLoader, directRefresh);
            // 如果有可展示的广告
            if (showLoader != null) {
                // 更新加载链
                logBuffer.append(StringDecoder.decode(""));
                
                // A replacement found by fetchLoader becomes the head, and the old head is dropped
                // from the chain.
                dropLoader(currentLoader);
                headLoader = showLoader;
                
                // 记录被跳过的加载器
                if (!currentLoader.isReserved()) {
                    // An unreserved skipped head is recorded under slotKey and reported to
                    // requestManager. A reserved one is not.
                    recordLoader(slotKey, currentLoader);
                    requestManager.reportAd(slotKey);
                }
                
                Logger2.debug(logTag, logPrefix +
                        StringDecoder.decode("") + showLoader.getDebugId() + StringDecoder.decode("") + currentLoader.getDebugId()+StringDecoder.decode(""));
            } else {
                // With no replacement, a head still within validity fails the show. Any
                // reservation is cleared, a debug stat is reported, hasLoaded is cleared and -500
                // goes to onAdFailedInfo. Outside validity the head itself is shown.
                if (AdStrategyManager.isWithinValidity(currentLoader)) {
                    StringDecoder.decode("");
                    Logger2.error(logTag,
                            logPrefix +
                                    StringDecoder.decode(""));
                    if (currentLoader.isReserved()) {
                        Logger2.debug(logTag,
                                logPrefix +
                                        StringDecoder.decode(""));
                        currentLoader.clearReserve();
                    }
                    
                    // 上报展示失败
                    StatsReporter.reportAdDebug(
                            currentLoader.getAdInfo(), 1);
                    
                    // 重置状态并返回失败
                    this.hasLoaded = false;
                    
                    AdCloseListener callback = this.listener;
                    if (callback != null) {
                        callback.onAdFailedInfo(
                                new AdResult(-500,
                                        StringDecoder.decode("")));
                    }
                    long endTime = System.currentTimeMillis();
                    long executionTime = endTime - startTime;
                    if(executionTime > 1738923156931L){
                        System.out.println(executionTime+"");
                    }
                    return;
                }
                Logger2.debug(logTag,
                        logPrefix +
                                StringDecoder.decode(""));
                // The fallback shows the current head unchanged.
                showLoader = currentLoader;
            }
        } else {
            // 选出用于展示的加载器及其关联加载器
            final AdLoader[] loaders =
                    selectLoaders(currentLoader, directRefresh);
            
            // selectLoaders must return an array of at least two slots. Slot 0 is the loader to
            // show and slot 1 is the related loader passed to loadAndReport.
            showLoader = loaders[0];
            AdLoader adLoader1 = loaders[1];
            // 有可展示的广告
            if (showLoader != null) {
                // The head's reservation is cleared as soon as a replacement is found in this
                // path.
                if (currentLoader.isReserved()) {
                    currentLoader.clearReserve();
                }
                
                // 更新加载链
                logBuffer.append(StringDecoder.decode(""));
                dropLoader(currentLoader);
                headLoader = showLoader;
                
                // 记录被跳过的加载器
                if (!currentLoader.isReserved()) {
                    recordLoader(slotKey, currentLoader);
                    requestManager.reportAd(slotKey);
                }
                
                // A debug stat is reported when the replaced head was still within validity, even
                // though a replacement exists.
                if (AdStrategyManager.isWithinValidity(currentLoader)) {
                    StatsReporter.reportAdDebug(
                            currentLoader.getAdInfo(), 1);
                }
                
                Logger2.debug(logTag, logPrefix +
                        StringDecoder.decode("") + showLoader.getDebugId() + StringDecoder.decode("") + currentLoader.getDebugId()+StringDecoder.decode(""));
            } else {
                // Same failure rule as the single-select path: a valid head with no replacement
                // fails with -500 and clears hasLoaded.
                if (AdStrategyManager.isWithinValidity(currentLoader)) {
                    StringDecoder.decode("");
                    Logger2.error(logTag,
                            logPrefix +
                                    StringDecoder.decode(""));
                    if (currentLoader.isReserved()) {
                        Logger2.debug(logTag,
                                logPrefix +
                                        StringDecoder.decode(""));
                        currentLoader.clearReserve();
                    }
                    
                    // 上报展示失败
                    StatsReporter.reportAdDebug(
                            currentLoader.getAdInfo(), 1);
                    
                    // 重置状态并返回失败
                    this.hasLoaded = false;
                    
                    AdCloseListener callback = this.listener;
                    if (callback != null) {
                        callback.onAdFailedInfo(
                                new AdResult(-500,
                                        StringDecoder.decode("")));
                    }
                    long endTime = System.currentTimeMillis();
                    long executionTime = endTime - startTime;
                    if(executionTime > 1738923156931L){
                        System.out.println(executionTime+"");
                    }
                    return;
                }
                Logger2.debug(logTag,
                        logPrefix +
                                StringDecoder.decode(""));
                showLoader = currentLoader;
            }
            
            AdRequestManager interceptor = requestManager;
            // In the multi-select path, when requestManager exists and doesn't block showLoader,
            // loadAndReport gets the chosen, replaced and related loaders before the show below.
            if (interceptor != null && !interceptor.isBlocked(null, showLoader)) {
                AdLoaderHelper.loadAndReport(showLoader, currentLoader,
                        adLoader1);
            }
            
        }
        
        // When requestManager exists and doesn't block showLoader, a copy made with this chain's
        // context, placement, type name and listener is shown. Otherwise nothing is shown and
        // showLoader is passed to reportAdError.
        AdRequestManager interceptor = requestManager;
        if (interceptor != null &&
                !interceptor.isBlocked(null, showLoader)) {
            // 复制出用于展示的加载器并展示
            AdLoader nextRefreshedLoader = showLoader.copyForShow(context,
                    requestManager, placement,
                    adTypeName, listener);
            
            // The copy, not showLoader, is the one given this chain as parent and shown on the
            // activity.
            nextRefreshedLoader.setParentChain(this);
            nextRefreshedLoader.showAd(activity,
                    userData);
        } else {
            // 否则直接展示
            reportAdError(showLoader);
        }
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156931L){
            System.out.println(executionTime+"");
        }
    }
    
    @Override
    public void retryLoad() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if(executionTime > 1738923156930L){
            System.out.println(executionTime+"");
        }
    }
    
}
