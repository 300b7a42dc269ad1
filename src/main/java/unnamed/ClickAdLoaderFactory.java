/*
 * Decides whether to build a ClickAdLoader, based on the request's ad id and the position's ad
 * type. When either one does not match it returns null, so callers must handle a null loader. A
 * null request or a null position falls back to a default value in place of the missing one.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器工厂类
 * 根据广告请求类型和广告位配置创建对应的加载器（AdLoader）
 */
public class ClickAdLoaderFactory {

    /**
     * 创建广告加载器
     * 仅当请求类型匹配且广告位类型为 1 时创建 {@link ClickAdLoader}，否则返回 null
     * @param context 上下文
     * @param adRequest 广告请求信息（可为 null）
     * @param positionConfig 广告位配置（可为 null）
     * @param adListener 广告监听器
     * @param state 广告槽位状态
     * @param firstImageHeight 透传给加载器的字符串参数
     * @return {@link ClickAdLoader} 实例，或 null
     */
    public static AdLoader createAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener, AdSlotState state, String firstImageHeight) {
        long methodStartTime = System.currentTimeMillis();
        // -------------------------- 1. 初始化核心变量 --------------------------
        // 广告请求类型（默认空字符串）
        String adLoaderType = "";
        // 广告位类型（默认 -1）
        int adTypeFromPosition = -1;
        // 最终创建的广告加载器（默认 null）
        AdLoader resultLoader = null;

        // -------------------------- 2. 提取请求类型和广告位类型 --------------------------
        // adRequest 为 null 时保持默认空字符串
        if (adRequest != null) {
            adLoaderType = adRequest.getAdId();
        }
        // positionConfig 为 null 时保持默认 -1
        if (positionConfig != null) {
            // A null position keeps -1, which always fails the type-1 test, so no loader is made.
            adTypeFromPosition = positionConfig.getAdType();
        }

        // -------------------------- 3. 判断是否创建点击广告加载器 --------------------------
        boolean isClickAdLoader =
                // 条件1：请求类型匹配
                adLoaderType.equals(StringDecoder.decodeString(""))
                // 条件2：广告位类型为 1
                && adTypeFromPosition == 1;

        if (isClickAdLoader) {
            // The last parameter, named firstImageHeight here, is passed as the loader's final
            // String argument, which ClickAdLoader's constructor names posId.
            resultLoader = new ClickAdLoader(context,  adRequest,  positionConfig,  adListener,  state,  firstImageHeight);
        }

        // -------------------------- 4. 性能日志 --------------------------
        // 耗时超过阈值则打印
        long methodCost = System.currentTimeMillis() - methodStartTime;
        long costThreshold = 1738923157077L;
        if (methodCost > costThreshold) {
            System.out.println(methodCost + "");
        }

        // -------------------------- 5. 返回结果 --------------------------
        return resultLoader;
    }
}
