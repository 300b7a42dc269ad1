/*
 * Maps an AdAutoStrategyFileResponse protobuf into an AdBidInfo model and can turn that model into
 * a text summary. parseResponse converts each flash entry into an AdConfigShowCounts, filling its
 * strategy groups through parseGroups and each group's ranges through parseItems. Address entries
 * pass through parseAddress into the same AdConfigShowCounts type, with no groups but with a URL.
 * describeStrategies reads both lists back and joins their counts and each entry's describe text.
 * Every method prints its elapsed time only when it exceeds a fixed constant.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;

import java.util.ArrayList;
import java.util.List;

public class AdStrategyParser {
    
    //region 反序列化
    public static AdBidInfo parseResponse(AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
        long startTime = System.currentTimeMillis();
        try {
            AdBidInfo data = new AdBidInfo();
            
            // Generated protobuf list getters return a list even when it has no items, and an
            // empty flash list still produces an empty, non-null configs list.
            List<AdAutoStrategyFileProto.AdAutoStrategyConfig> responseConfigs = response.getFlashList();
            if (null != responseConfigs) {
                ArrayList<AdBidInfo.AdConfigShowCounts> targetConfig = new ArrayList<>();
                // The list is attached before it is filled, so the AdBidInfo holds the same list
                // that the loop appends to.
                data.setConfigs(targetConfig);
                
                for (AdAutoStrategyFileProto.AdAutoStrategyConfig item : responseConfigs) {
                    AdBidInfo.AdConfigShowCounts showCounts = new AdBidInfo.AdConfigShowCounts();
                    showCounts.setAutoStrategyId(item.getAutoStrategyId());
                    showCounts.setAdPositionType(item.getAdPositionType());
                    // This field becomes null when the config has no strategy tables, because
                    // parseGroups returns null for an empty list.
                    showCounts.setStrategyGroups(parseGroups(item.getAdAutoStrategyTablesList()));
                    targetConfig.add(showCounts);
                }
            }
            
            List<AdAutoStrategyFileProto.AutoStrategyAddress> responseAddress = response.getAddrList();
            if (responseAddress != null) {
                ArrayList<AdBidInfo.AdConfigShowCounts> addressList = new ArrayList<>();
                // Addresses follow the same pattern as configs, one AdConfigShowCounts per proto
                // entry and in the same order.
                data.setAddresses(addressList);
                for (AdAutoStrategyFileProto.AutoStrategyAddress addres : responseAddress) {
                    addressList.add(parseAddress(addres));
                }
            }
            
            return data;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923156667L) {
                System.out.println(duration + "");
            }
        }
    }
    //endregion 反序列化
    
    //region 辅助转换方法
    private static AdBidInfo.AdConfigShowCounts parseAddress(AdAutoStrategyFileProto.AutoStrategyAddress address) {
        long startTime = System.currentTimeMillis();
        try {
            AdBidInfo.AdConfigShowCounts mappedAddress = new AdBidInfo.AdConfigShowCounts();
            mappedAddress.setAutoStrategyId(address.getAutoStrategyId());
            mappedAddress.setAdPositionType(address.getAdPositionType());
            // Address entries never carry strategy groups, and only they have a URL set.
            mappedAddress.setStrategyGroups(null);
            mappedAddress.setUrl(address.getUrl());
            return mappedAddress;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923156667L) {
                System.out.println(duration + "");
            }
        }
    }

    // Internal utility to convert proto strategy items into local EcpmRange models; returns null for an empty list.
    private static ArrayList<AdBidInfo.EcpmRange> parseItems(List<AdAutoStrategyFileProto.AdAutoStrategyItem> list) {
        long startTime = System.currentTimeMillis();
        try {
            if (list == null || list.size() <= 0) {
                return null;
            }
            ArrayList<AdBidInfo.EcpmRange> mapped = new ArrayList<>();
            for (AdAutoStrategyFileProto.AdAutoStrategyItem item : list) {
                AdBidInfo.EcpmRange ecpmRange = new AdBidInfo.EcpmRange();
                // The cast narrows the gap values to int, so proto values outside the int range
                // are not kept intact.
                ecpmRange.setEcpmGapHigh((int) item.getEcpmGapHigh());
                ecpmRange.setEcpmGapLow((int) item.getEcpmGapLow());
                ecpmRange.setOrdinate(item.getOrdinate());
                ecpmRange.setProbability(item.getProbability());
                mapped.add(ecpmRange);
            }
            return mapped;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923156667L) {
                System.out.println(duration + "");
            }
        }
    }

    // Internal utility to convert proto group collections into local StrategyGroup models.
    // 将 Protobuf 对象的分组转换为 StrategyGroup，空列表返回 null
    private static ArrayList<AdBidInfo.StrategyGroup> parseGroups(List<AdAutoStrategyFileProto.AdAutoStrategyGroup> list) {
        long startTime = System.currentTimeMillis();
        try {
            if (list == null || list.size() <= 0) {
                return null;
            }
            // Groups keep the proto order, since the loop maps one group per proto item.
            ArrayList<AdBidInfo.StrategyGroup> mapped = new ArrayList<>();
            for (AdAutoStrategyFileProto.AdAutoStrategyGroup item : list) {
                AdBidInfo.StrategyGroup group = new AdBidInfo.StrategyGroup();
                group.setAbscissa(item.getAbscissa());
                // The bid bounds are narrowed to int in the same way as the ECPM gaps.
                group.setBidPriceHigh((int) item.getBidPriceHigh());
                group.setBidPriceLow((int) item.getBidPriceLow());
                // Null when a group has no detail items, so readers of ecpmRanges must handle null
                // as well as a filled list.
                group.setEcpmRanges(parseItems(item.getAutoStrategyDetailsList()));
                // The proto's platform list is stored as returned, without per-item conversion.
                group.setPlatforms(item.getAdPlatformsList_2());
                mapped.add(group);
            }
            return mapped;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923156667L) {
                System.out.println(duration + "");
            }
        }
    }
    
    /**
     * Builds a readable summary of an AdBidInfo, such as one produced by parseResponse.
     */
    public static String describeStrategies(AdBidInfo autoStrategies) {
        long startTime = System.currentTimeMillis();
        try {
            List<AdBidInfo.AdConfigShowCounts> showCountsList = autoStrategies.getConfigs();
            List<AdBidInfo.AdConfigShowCounts> addressCountList = autoStrategies.getAddresses();
            // A null list counts as zero. For example, 3 configs and null addresses give a total
            // of 3 and an address count of 0.
            int showCountSize = showCountsList != null ? showCountsList.size() : 0;
            int addressCountSize = addressCountList != null ? addressCountList.size() : 0;
            int total = showCountSize + addressCountSize;
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecoder.decodeString(""));
            builder.append(total);
            builder.append(StringDecoder.decodeString(""));
            builder.append(showCountSize);
            builder.append(StringDecoder.decodeString(""));
            // The opening and closing decoded markers and the entries are written only when the
            // list is non-empty. Each entry's describe text is followed by a separator, including
            // the last entry.
            if (showCountSize > 0) {
                builder.append(StringDecoder.decodeString(""));
                for (AdBidInfo.AdConfigShowCounts showCounts : showCountsList) {
                    builder.append(showCounts.describe());
                    builder.append(StringDecoder.decodeString(""));
                }
                builder.append(StringDecoder.decodeString(""));
            }
            builder.append(StringDecoder.decodeString(""));
            builder.append(addressCountSize);
            builder.append(StringDecoder.decodeString(""));
            // The address section mirrors the config section, with its own count and its markers
            // written only when it has entries.
            if (addressCountSize > 0) {
                builder.append(StringDecoder.decodeString(""));
                for (AdBidInfo.AdConfigShowCounts addressCount : addressCountList) {
                    builder.append(addressCount.describe());
                    builder.append(StringDecoder.decodeString(""));
                }
                builder.append(StringDecoder.decodeString(""));
            }
            return builder.toString();
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923156668L) {
                System.out.println(duration + "");
            }
        }
    }
    //endregion 辅助转换方法
}
