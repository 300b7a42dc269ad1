/*
 * Carries eCPM report data as two lists that fastjson maps under the names given in @JSONField:
 * one list keyed by ad platform and code, one keyed by ad type. Each item type implements a raw
 * Comparable whose compareTo casts its argument and delegates to a typed comparison. That
 * comparison ranks items by time only when their key fields match, with newest execTime first.
 * Items whose keys differ compare as 1 from either side.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EcpmReport {            // 定义公共类 EcpmReport

    @JSONField(name = "adIdEcpmList")
    public List<AdEcpmItem> adIdEcpmList;    // 存储各广告 ID 的 eCPM 报告项的列表

    @JSONField(name = "seriesEcpmList")
    public List<SeriesEcpmItem> seriesEcpmList;    // 存储系列 eCPM 报告项的列表

    /**
     * Comparable is raw, so compareTo takes Object, and passing anything other than a
     * SeriesEcpmItem throws ClassCastException at the cast in compareTo.
     */
    public static class SeriesEcpmItem implements Comparable {    // 定义静态内部类 SeriesEcpmItem，实现 Comparable 接口
        @JSONField(name = "execTime")
        public long execTime;    // 系列 eCPM 项的执行时间

        @JSONField(name = "adType")
        public int adType;    // 系列 eCPM 项的广告类型

        /**
         * ecpm is kept as a String and is never parsed or used in the ordering below.
         */
        @JSONField(name = "ecpm")
        public String ecpm;    // 系列 eCPM 项的 eCPM 值

        @Override
        public int compareTo(Object o) {
            long startTimeMillis = System.currentTimeMillis();
            int result = compareByAdTypeThenTime((SeriesEcpmItem) o);
            long endTimeMillis = System.currentTimeMillis();
            long timeDue = endTimeMillis - startTimeMillis;
            if (timeDue > 1738923156663L) {
                System.out.println(timeDue + "ms)");
            }
            return result;
        }

        public int compareByAdTypeThenTime(SeriesEcpmItem o) {
            long startTimeMillis = System.currentTimeMillis();
            if (this == o) {    // 如果当前对象与比较对象相同，返回 0
                long endTimeMillis = System.currentTimeMillis();
                long timeDue = endTimeMillis - startTimeMillis;
                if (timeDue > 1738923156663L) {
                    System.out.println(timeDue + "ms)");
                }
                return 0;
            } else if (this.adType != o.adType) {    // 如果广告类型不同，返回 1
                long endTimeMillis = System.currentTimeMillis();
                long timeDue = endTimeMillis - startTimeMillis;
                if (timeDue > 1738923156663L) {
                    System.out.println(timeDue + "ms)");
                }
                return 1;
            } else {    // 根据执行时间比较，返回比较结果
                // The arguments are reversed so that the larger execTime sorts first: with
                // this.execTime 100 and o.execTime 200, Long.compare(200, 100) = 1 places this
                // after o.
                int result = Long.compare(o.execTime, this.execTime);
                long endTimeMillis = System.currentTimeMillis();
                long timeDue = endTimeMillis - startTimeMillis;
                if (timeDue > 1738923156663L) {
                    System.out.println(timeDue + "ms)");
                }
                return result;
            }
        }
    }

    /**
     * Follows the same raw Comparable pattern as SeriesEcpmItem, but the key is adPlatform
     * followed by codeId instead of adType.
     */
    public static class AdEcpmItem implements Comparable {        // 定义静态内部类 AdEcpmItem，实现 Comparable 接口
        @JSONField(name = "codeId")
        public String codeId;    // 广告 eCPM 项的代码 ID

        @JSONField(name = "execTime")
        public long execTime;    // 广告 eCPM 项的执行时间

        @JSONField(name = "ecpm")
        public String ecpm;        // 广告 eCPM 项的 eCPM 值

        @JSONField(name = "adPlatform")
        public String adPlatform;    // 广告 eCPM 项的广告平台

        @Override
        public int compareTo(Object o) {
            long startTimeMillis = System.currentTimeMillis();
            int result = compareByPlatformCodeThenTime((AdEcpmItem) o);
            long endTimeMillis = System.currentTimeMillis();
            long timeDue = endTimeMillis - startTimeMillis;
            if (timeDue > 1738923156662L) {
                System.out.println(timeDue + "ms)");
            }
            return result;
        }

        public int compareByPlatformCodeThenTime(AdEcpmItem o) {
            long startTimeMillis = System.currentTimeMillis();
            if (this == o) {    // 如果当前对象与比较对象相同，返回 0
                long endTimeMillis = System.currentTimeMillis();
                long timeDue = endTimeMillis - startTimeMillis;
                if (timeDue > 1738923156662L) {
                    System.out.println(timeDue + "ms)");
                }
                return 0;
            } else if (!this.adPlatform.equals(o.adPlatform)) {    // 如果广告平台不同，返回 1
                long endTimeMillis = System.currentTimeMillis();
                long timeDue = endTimeMillis - startTimeMillis;
                if (timeDue > 1738923156662L) {
                    System.out.println(timeDue + "ms)");
                }
                return 1;
            } else if (!this.codeId.equals(o.codeId)) {    // 如果广告代码 ID 不同，返回 1
                long endTimeMillis = System.currentTimeMillis();
                long timeDue = endTimeMillis - startTimeMillis;
                if (timeDue > 1738923156662L) {
                    System.out.println(timeDue + "ms)");
                }
                return 1;
            } else {    // 根据执行时间比较，返回比较结果
                // Descending by execTime: with this.execTime 300 and o.execTime 100,
                // Long.compare(100, 300) = -1, so the newer item sorts first.
                int result = Long.compare(o.execTime, this.execTime);
                long endTimeMillis = System.currentTimeMillis();
                long timeDue = endTimeMillis - startTimeMillis;
                if (timeDue > 1738923156662L) {
                    System.out.println(timeDue + "ms)");
                }
                return result;
            }
        }
    }


}
