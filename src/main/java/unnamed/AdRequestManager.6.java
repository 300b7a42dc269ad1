package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdRequestManager {

	@Deprecated
	public static final String EMPTY_TEXT = StringDecoder.decodeString("");

	private static final int FLAG_1 = 1;
	private static final int FLAG_2 = 2;
	private static final int FLAG_4 = 4;
	private static final int FLAG_32 = 32;

	private String logTag;
	// 存放当前请求的广告位id
	private final String positionId;
	private Context context;
	public String currentAdKey; // 当前Key
	private AdSlotState adListener;
	private AdLoader currentLoader;
	private boolean hasPendingLoad;
	private int adFlags = 0;
	private boolean destroyed = false;
	private int stateCode;

	private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
	private List<AdListener2> listeners = new CopyOnWriteArrayList<>();
	private final AtomicBoolean loadingFlag = new AtomicBoolean();
	private AdSource adStore;
	private String cachedAdPosId;
	private String currentSourceTag;
	private AdLoadCallback2 adCallback;
	private AdSessionInfo sessionInfo;
	private DeviceInfo2 adConfigProvider;
	private final SlotController adCacheManager;

	private TextHolder adContext;
	private StringBuilder logBuffer;

	private AdCloseListener adCallback2;

	public AdLoader selectLoader(boolean z, boolean z2) {
		long elapsed = System.currentTimeMillis();
		String vAdPosId = resolvePositionId();
		String stateText = getStateText();
		String statusText = getStatusText();
		String flagsText = getFlagsText();

		List<AdLoader> loaders = new ArrayList<>();
		if (z) {
			AdLoader targetCreate = AdLoaderCache.getTargetFactory().getTargetLoader(stateText, z2);
			loaders.add(targetCreate);
		}

		loaders.add(AdLoaderCache.getStatsProvider().getStatsLoader(statusText, getLogTag(), getAdUnit(), z2));
		loaders.add(AdLoaderCache.getResolverFactory().getResolvedLoader(vAdPosId, z2));
		PositionConfigBean config = AdPositionCache.getPositionConfig(positionId);
		boolean justShow = BottomAdPoolManager.getInstance().isBottomPoolEnabled(positionId, config);
		if (justShow) {
			loaders.add(AdLoaderCache.getBottomPoolFactory().getBottomPoolLoader(flagsText));
		}
		Collections.sort(loaders, new AdLoaderComparator());
		AdLoader mLoader = loaders.get(0);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
		return mLoader;
	}

	// 优先使用缓存的vAdPosId
	public String resolvePositionId() {
		long elapsed = System.currentTimeMillis();
		if (TextUtils.isEmpty(cachedAdPosId)) {
			String str = this.positionId;
			long eml = System.currentTimeMillis() - elapsed;
			if (eml > 1738923157058L) {
				System.out.println(eml + "");
			}
			return str;
		}
		String str2 = this.cachedAdPosId;
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
		return str2;
	}

	public Double getBidLimitEcpm() {
		long elapsed = System.currentTimeMillis();
		HighEcpmPositionConfigBean.HighEcpmPositionConfigItem adPositionCacheItem = this.highEcpmItem;
		if (adPositionCacheItem == null) {
			long eml = System.currentTimeMillis() - elapsed;
			if (eml > 1738923157058L) {
				System.out.println(eml + "");
			}
			return null;
		}
		Double d = adPositionCacheItem.bidLimitEcpm;
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
		return d;
	}

	public String getPositionId() {
		long elapsed = System.currentTimeMillis();
		String str = this.currentAdKey;
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
		return str;
	}

	public void incrementRequestCount(String str) {
		long elapsed = System.currentTimeMillis();
		CacheRecord record = getOrCreateWrapper(str);
		record.setLimit(record.getLimit() + 1);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157060L) {
			System.out.println(eml + "");
		}
	}

	public boolean isLoading() {
		long elapsed = System.currentTimeMillis();
		boolean z = this.loadingFlag.get();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
		return z;
	}

	@Deprecated
	public void reportAdInfo() {
		long elapsed = System.currentTimeMillis();
		if (DebugConfig.isDebugMode()) {
			Toast.makeText(context, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show();
		}
		SlotController controller = adCacheManager;
		String slotId = adListener != null ? adListener.getSlotId() : null;
		controller.bindSlot(slotId);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	public void incrementFailCount(String str) {
		long elapsed = System.currentTimeMillis();
		CacheRecord record = getOrCreateWrapper(str);
		record.setSize(record.getSize() + 1);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	public boolean isBlocked(String key) {
		long elapsed = System.currentTimeMillis();
		boolean z = getOrCreateWrapper(key).isBlocked();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
		return z;
	}

	public Double getEcpm() {
		long elapsed = System.currentTimeMillis();
		DeviceInfo2 deviceInfo2 = adConfigProvider;
		if (deviceInfo2 == null) {
			long eml = System.currentTimeMillis() - elapsed;
			if (eml > 1738923157058L) {
				System.out.println(eml + "");
			}
			return null;
		}
		Double d = deviceInfo2.getScore();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
		return d;
	}

	public void applyPositionConfig(String key, AdConfigHolder.AdConfigBean config) {
		long elapsed = System.currentTimeMillis();
		if (config == null) {
			long eml = System.currentTimeMillis() - elapsed;
			if (eml > 1738923157061L) {
				System.out.println(eml + "");
			}
			return;
		}
		CacheRecord result = getOrCreateWrapper(key);
		MediaInfo MediaInfo = result.getEntry();
		if (MediaInfo != null) {
			MediaInfo.setAdType(config.adType);
			MediaInfo.setAdSource(config.adSource);
			MediaInfo.setEcpmLevel(config.ecpmLevel);
			MediaInfo.setPriority(config.priority);
			MediaInfo.setWeight(config.weight);
			MediaInfo.setRating(2);
			if (MediaInfo.getRating2() > 0) {
				MediaInfo.setRating(MediaInfo.getRating2());
			} else {
				MediaInfo.setRating(2);
			}

			BidGroupHolder.BidAdGroup bidGroup = config.bidGroup;
			if (bidGroup != null) {
				MediaInfo.setBidGroupId(bidGroup.getGroupId());
				MediaInfo.setBidRange(config.bidGroup.getMinBid(), config.bidGroup.getMaxBid());
			}

		}
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 添加事件监听
	 * 
	 * @param listener 监听
	 */
	public void addListener(AdListener2 listener) {
		long elapsed = System.currentTimeMillis();
		listeners.add(listener);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 获取广告位配置后展示广告
	 * 
	 * @param activity 上下文
	 * @param index 索引
	 */
	public void showAd3(final Activity activity, final int index) {
		long elapsed = System.currentTimeMillis();
		if (isLoading() || adFlags == 0) {
			long eml = System.currentTimeMillis() - elapsed;
			if (eml > 1738923157061L) {
				System.out.println(eml + "");
			}
			return;
		}

		PositionConfigBean config = AdPositionCache.getPositionConfig(positionId);
		if (config == null) {
			adCallback = new AdLoadCallback2() {
				@Override
				public void onFailed(int errorCode, String errorMsg) {
					long elapsed = System.currentTimeMillis();
					if (AdRequestManager.getTracker(AdRequestManager.this) != null) {
						AdResult errorInfo = new AdResult();
						errorInfo.setCode(errorCode);
						errorInfo.setMessage(errorMsg);
						AdRequestManager.getTracker(AdRequestManager.this).onAdFailed(errorInfo);
					}
					long eml = System.currentTimeMillis() - elapsed;
					if (eml > 1738923157054L) {
						System.out.println(eml + "");
					}
				}

				@Override
				public void onSuccess(PositionConfigBean positionConfig) {
					long elapsed = System.currentTimeMillis();
					AdRequestManager.showAd(AdRequestManager.this, activity, index, positionConfig);
					long eml = System.currentTimeMillis() - elapsed;
					if (eml > 1738923157054L) {
						System.out.println(eml + "");
					}
				}
			};
			if (hasPendingLoad) {
				Logger2.log(logTag, StringDecoder.decodeString("") + positionId);
				adCallback.onFailed(701, StringDecoder.decodeString(""));
			} else {
				Logger2.log(logTag, StringDecoder.decodeString("") + positionId);
			}
		} else {
			Logger2.log(logTag, StringDecoder.decodeString("") + positionId);
			loadAndShow(activity, index, config);
		}
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}

	}

	/**
	 * 重新加载
	 */
	public void reloadAd() {
		long elapsed = System.currentTimeMillis();
		resetFlags();
		addAdFlag(FLAG_2);
		finishRequest();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 重置标志位，并加载全新广告
	 */
	public void resetAndLoadFull() {
		long elapsed = System.currentTimeMillis();
		resetFlags();
		addAdFlag(FLAG_32 << 4);
		addAdFlag(FLAG_2);
		finishRequest();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 复制请求-参数
	 * 
	 * @param key       Key
	 * @param loader 请求
	 */
	public void copyAdParams(String key, AdLoader loader) {
		long elapsed = System.currentTimeMillis();
		CacheRecord record = getOrCreateWrapper(key);
		MediaInfo n = loader.getMediaInfo();
		MediaInfo n2 = record.getEntry();
		if (n2 != null) {
			n2.setLegacyKey(n.getLegacyKey());
			n2.setSignature(n.getSignature());
			n2.setCategory2(n.getCategory2());
			n2.setNote2(n.getNote2());
			n2.setScore(n.getScore());
			n2.setEffectiveScore(n.getEffectiveScore());
			n2.setEnabled(n.isEnabled());
		}
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 获取请求-容器
	 * 
	 * @return 容器实例
	 */
	public AdSource getAdSource() {
		long elapsed = System.currentTimeMillis();
		AdSource source;
		if (adStore != null) {
			source = adStore;
			long eml = System.currentTimeMillis() - elapsed;
			if (eml > 1738923157061L) {
				System.out.println(eml + "");
			}
			return source;
		}

		if (isFlag64()) {
			adStore = AdLoaderCache.createTarget(currentAdKey);
		} else if (isFlag1024Set()) {
			adStore = AdLoaderCache.createLoaderSource(currentAdKey);
		} else {
			adStore = AdLoaderCache.createResolver(currentAdKey);
		}
		source = adStore;
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
		return source;
	}

	/**
	 * 获取来源标签
	 * 
	 * @return 标签
	 */
	public String getSourceTag() {
		long elapsed = System.currentTimeMillis();
		String str = this.currentSourceTag;
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157062L) {
			System.out.println(eml + "");
		}
		return str;
	}

	/**
	 * 打印日志并重置
	 */
	public void logAndReset() {
		long elapsed = System.currentTimeMillis();
		Logger2.log(logTag, this + StringDecoder.decodeString(""));
		resetFlags();
		addAdFlag(FLAG_1);
		finishRequest();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 请求是否已经准备好
	 * 
	 * @return true-准备好，false-未准备好
	 */
	public boolean isAdReady() {
		long elapsed = System.currentTimeMillis();
		boolean z = getLoader() != null && getLoader().isAdLoaded();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
		return z;
	}

	/**
	 * 绑定请求
	 * 
	 * @param str        Key
	 * @param loader 请求实例
	 */
	public void bindLoader(String str, AdLoader loader) {
		long elapsed = System.currentTimeMillis();
		getAdSource().putLoader(str, loader);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 设置标志位
	 * 
	 * @param str Key
	 * @param z      true-标志位，false-取消标志位
	 */
	public void setFlagForPosition(String str, boolean z) {
		long elapsed = System.currentTimeMillis();
		getOrCreateWrapper(str).getEntry().setFlag(z);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157060L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 广告已经关闭
	 */
	public void onAdClosed2() {
		long elapsed = System.currentTimeMillis();
		AdCloseListener closeListener = adCallback2;
		if (closeListener != null) {
			closeListener.onAdClosed();
		}

		AdLoader loader = getLoader();
		if (loader != null && loader.isReleasable()) {
			releaseLoader(loader);
		}
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 显示请求-没有参数
	 */
	public void showAdNoConfig(Activity activity) {
		long elapsed = System.currentTimeMillis();
		showAdInternal(activity, -1, null);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	public AdRequestManager(Context context, @NonNull TextHolder adContext, AdSlotState adListener) {
		this(context, adContext, adListener, null);
	}

}
