/*
 * Maps an ad loader to an AdSourceType through a fixed two-level table. The table is filled once,
 * in the instance initializer of an anonymous HashMap subclass that runs when the class
 * initializes, and each outer entry holds an inner map from an integer code to a type.
 * resolveSourceType uses the ad id of the loader's config as the outer key and the loader's ad
 * type as the inner key. It falls back to OTHER on any miss. Several codes within one inner map
 * share a type, so the mapping cannot be inverted from type to code.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告源类型解析工具类
 * <p>
 * 采用二维映射表结构，第一维是解码得到的字符串键，第二维是整数类型代码
 * </p>
 */
public class AdSourceTypeTable {

    /**
     * 广告源类型映射表
     * <p>
     * 第一层Map的key是字符串，第二层Map的key是整数代码，value是对应的广告源类型
     * </p>
     */
    public final static Map<String, Map<Integer, AdSourceType>> sourceTypesByKey = new HashMap<String, Map<Integer, AdSourceType>>() {
        {
            // Each inner map is created, registered under its key and then filled; the outer map
            // holds the same reference, so entries added after the put are still visible through
            // sourceTypesByKey.
            Map<Integer, AdSourceType> sdk1 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk1);
            // Codes 3, 5 and 7 all yield FEED here, while 4 is absent, so a loader with ad type 4
            // under this key resolves to OTHER.
            sdk1.put(3, AdSourceType.FEED);
            sdk1.put(5, AdSourceType.FEED);
            sdk1.put(6, AdSourceType.REWARD_VIDEO);
            sdk1.put(7, AdSourceType.FEED);
            sdk1.put(8, AdSourceType.SPLASH);
            sdk1.put(9, AdSourceType.INTERACTION);
            sdk1.put(10, AdSourceType.BANNER);
            sdk1.put(11, AdSourceType.INTERACTION);
            sdk1.put(12, AdSourceType.FULL_VIDEO);

            Map<Integer, AdSourceType> sdk2 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk2);
            sdk2.put(1, AdSourceType.INTERACTION);
            sdk2.put(2, AdSourceType.REWARD_VIDEO);
            sdk2.put(4, AdSourceType.FEED);
            sdk2.put(5, AdSourceType.FULL_VIDEO);
            sdk2.put(6, AdSourceType.INTERACTION);
            sdk2.put(7, AdSourceType.SPLASH);
            sdk2.put(8, AdSourceType.FEED);
            sdk2.put(12, AdSourceType.INTERACTION);
            sdk2.put(15, AdSourceType.INTERACTION);
            sdk2.put(16, AdSourceType.FEED);
            sdk2.put(17, AdSourceType.FEED);
            sdk2.put(20, AdSourceType.BANNER);
            sdk2.put(21, AdSourceType.BANNER);
            sdk2.put(23, AdSourceType.BANNER);

            Map<Integer, AdSourceType> sdk3 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk3);
            sdk3.put(2, AdSourceType.SPLASH);
            sdk3.put(3, AdSourceType.FEED);
            // Code 9 is inserted between 3 and 4; insertion order has no effect on HashMap
            // lookups, so only the key-value pairs matter.
            sdk3.put(9, AdSourceType.FEED);
            sdk3.put(4, AdSourceType.FEED);
            sdk3.put(5, AdSourceType.FEED);
            sdk3.put(6, AdSourceType.REWARD_VIDEO);
            sdk3.put(7, AdSourceType.BANNER);
            sdk3.put(8, AdSourceType.INTERACTION);
            sdk3.put(10, AdSourceType.INTERACTION);

            Map<Integer, AdSourceType> sdk4 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk4);
            sdk4.put(1, AdSourceType.REWARD_VIDEO);
            sdk4.put(2, AdSourceType.FEED);
            sdk4.put(3, AdSourceType.INTERACTION);
            sdk4.put(4, AdSourceType.BANNER);
            sdk4.put(5, AdSourceType.FULL_VIDEO);
            sdk4.put(6, AdSourceType.SPLASH);
            sdk4.put(7, AdSourceType.INTERACTION);

            Map<Integer, AdSourceType> sdk5 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk5);
            // A single code is known for this key; every other ad type under it falls through to
            // OTHER.
            sdk5.put(1, AdSourceType.FEED);

            Map<Integer, AdSourceType> sdk6 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk6);
            sdk6.put(1, AdSourceType.FEED);
            sdk6.put(2, AdSourceType.INTERACTION);
            sdk6.put(3, AdSourceType.FEED);
            sdk6.put(4, AdSourceType.SPLASH);
            sdk6.put(5, AdSourceType.REWARD_VIDEO);
            sdk6.put(6, AdSourceType.FULL_VIDEO);

            Map<Integer, AdSourceType> sdk7 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk7);
            sdk7.put(1, AdSourceType.REWARD_VIDEO);
            sdk7.put(2, AdSourceType.FULL_VIDEO);
            sdk7.put(3, AdSourceType.FEED);
            sdk7.put(4, AdSourceType.FEED);
            sdk7.put(5, AdSourceType.FEED);
            // Code 6 maps explicitly to OTHER, so resolveSourceType returns the same value for it
            // as for an unknown code.
            sdk7.put(6, AdSourceType.OTHER);
            sdk7.put(7, AdSourceType.SPLASH);

            Map<Integer, AdSourceType> sdk8 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk8);
            sdk8.put(1, AdSourceType.REWARD_VIDEO);
            sdk8.put(2, AdSourceType.INTERACTION);
            sdk8.put(3, AdSourceType.FEED);
            sdk8.put(4, AdSourceType.INTERACTION);

            Map<Integer, AdSourceType> sdk9 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk9);
            sdk9.put(1, AdSourceType.SPLASH);
            sdk9.put(2, AdSourceType.REWARD_VIDEO);
            sdk9.put(3, AdSourceType.FULL_VIDEO);
            sdk9.put(5, AdSourceType.INTERACTION);

            Map<Integer, AdSourceType> sdk10 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk10);
            sdk10.put(1, AdSourceType.SPLASH);
            sdk10.put(2, AdSourceType.REWARD_VIDEO);
            sdk10.put(3, AdSourceType.FULL_VIDEO);
            sdk10.put(4, AdSourceType.INTERACTION);
            sdk10.put(5, AdSourceType.BANNER);
            sdk10.put(6, AdSourceType.FEED);
            sdk10.put(7, AdSourceType.INTERACTION);

            Map<Integer, AdSourceType> sdk11 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk11);
            sdk11.put(1, AdSourceType.SPLASH);
            sdk11.put(2, AdSourceType.REWARD_VIDEO);
            sdk11.put(4, AdSourceType.INTERACTION);
            sdk11.put(5, AdSourceType.BANNER);
            sdk11.put(8, AdSourceType.FEED);

            Map<Integer, AdSourceType> sdk12 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk12);
            // Codes are listed out of order and 7 is missing; 1 and 8 both give FEED.
            sdk12.put(6, AdSourceType.REWARD_VIDEO);
            sdk12.put(4, AdSourceType.FULL_VIDEO);
            sdk12.put(3, AdSourceType.INTERACTION);
            sdk12.put(5, AdSourceType.SPLASH);
            sdk12.put(1, AdSourceType.FEED);
            sdk12.put(8, AdSourceType.FEED);

            Map<Integer, AdSourceType> sdk13 = new HashMap<>();
            put(StringDecoder.decodeString(""), sdk13);
            sdk13.put(1, AdSourceType.SPLASH);
            sdk13.put(2, AdSourceType.REWARD_VIDEO);
            sdk13.put(3, AdSourceType.INTERACTION);

            // 空映射
            HashMap<Integer, AdSourceType> sdk14 = new HashMap<>();
            // The map registered here is left empty, so any lookup that reaches it finds no code
            // and resolveSourceType returns OTHER.
            put(StringDecoder.decodeString(""), sdk14);
        }
    };

    /**
     * 根据AdLoader对象解析对应的广告源类型
     * <p>
     * 从映射表中查找对应的广告源类型。如果无法确定具体类型，返回默认值AdSourceType.OTHER。
     * </p>
     * 
     * @param loader 广告加载器对象
     * @return 解析得到的广告源类型，如果无法确定则返回AdSourceType.OTHER
     */
    public static AdSourceType resolveSourceType(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // The config may be null or an EmptyAdConfig; either case skips the table and ends in the
        // OTHER default.
        AdRequest config = loader.getAdConfig();
        AdSourceType type = null;
        
        // 检查广告配置是否有效
        if (config != null && !(config instanceof EmptyAdConfig)) {
            // 从映射表中获取对应键的类型映射
            Map<Integer, AdSourceType> sourceTypes = sourceTypesByKey.get(config.getAdId());
            // A null inner map means the ad id has no entry in the outer table, and type then
            // stays null.
            if (sourceTypes != null) {
                // 根据类型代码获取对应的广告源类型
                type = sourceTypes.get(loader.getAdType());
            }
        }
        
        // 如果无法确定具体类型，返回默认值
        if (type == null) {
            // Every miss path (no config, empty config, unknown ad id, unknown code) converges
            // here, so the method never returns null. Example: the ad id is found but ad type 99
            // is absent from its map, so get returns null and OTHER is returned.
            type = AdSourceType.OTHER;
        }
        
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156944L) System.out.println(elapsed + "");
        return type;
    }
}
