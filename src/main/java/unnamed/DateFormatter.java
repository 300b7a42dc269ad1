/*
 * Formats dates and millisecond timestamps as strings, and compares a parsed fixed date with given
 * times, reusing one SimpleDateFormat per thread for each pattern and locale pair. Every
 * formatting method ends in formatWithPatternAndLocale or formatMillis, which get a formatter from
 * getFormatter. getFormatter keeps a shared map from pattern-plus-locale keys to ThreadLocal
 * holders and guards it with the class lock. Empty patterns fall back to DEFAULT_PATTERN, and a
 * failure to create a formatter or to format yields an empty string rather than an exception.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期格式化工具类
 * 功能：线程安全的日期时间格式转换、解析和比较
 * 特点：SimpleDateFormat缓存、多种格式支持
 */
public class DateFormatter {

    /** 解码得到的文本常量 */
    public static final String ALTERNATE_TEXT;

    /** 默认日期格式 */
    public static final String DEFAULT_PATTERN;

    // 格式化器缓存，每个格式模式和区域对应一个ThreadLocal实例
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatterCache;

    // 静态初始化块
    static {
        ALTERNATE_TEXT = StringDecoder.decodeString("");

        DEFAULT_PATTERN = StringDecoder.decodeString("");

        // The map is read and written only inside the synchronized getFormatter, while each stored
        // ThreadLocal gives every thread its own formatter.
        formatterCache = new HashMap<>();

    }

    /**
     * 将日期格式化为默认格式
     * @param time 要格式化的日期
     * @return 格式化后的日期字符串
     */
    public static String formatDefault(Date time) {
        // Goes through formatWithPattern, so the default locale is used and any failure gives an
        // empty string.
        return formatWithPattern(time, DEFAULT_PATTERN);
    }

    /**
     * 获取或创建指定格式的SimpleDateFormat实例
     * @param formatPattern 日期格式模式
     * @param locale 区域设置
     * @return SimpleDateFormat实例
     */
    private static synchronized SimpleDateFormat getFormatter(String formatPattern, Locale locale) {
        // The key is the pattern joined to the locale's string form, so a null locale gives a key
        // ending in "null". That key differs from the Locale.getDefault() key, although both build
        // a formatter for the default locale.
        ThreadLocal<SimpleDateFormat> formatterCache = DateFormatter.formatterCache.get(formatPattern + locale);
        if (formatterCache == null) {
            // On a cache miss, a new holder is built whose initialValue creates each thread's
            // formatter lazily, on that thread's first get().
            formatterCache = new ThreadLocal<SimpleDateFormat>() {
                /**
                 * 为当前线程创建格式化器
                 */
                @Override
                public SimpleDateFormat initialValue() {
                    return createFormatter();
                }

                /**
                 * 按格式模式和区域创建SimpleDateFormat，区域为空时使用默认区域
                 * 创建失败时返回null
                 */
                public SimpleDateFormat createFormatter() {

                    SimpleDateFormat formatter = null;
                    // Any constructor exception, such as IllegalArgumentException for an invalid
                    // pattern or NullPointerException for a null one, leaves formatter null.
                    try {
                        if (locale == null) {
                            formatter = new SimpleDateFormat(formatPattern, Locale.getDefault());
                        } else {
                            formatter = new SimpleDateFormat(formatPattern, locale);
                        }
                    } catch (Exception ignored) {
                    }
                    return formatter;
                }
            };
            // Calling get() here builds the current thread's formatter. The holder is cached only
            // if that succeeds, so a pattern that cannot be built is tried again on every call.
            if (formatterCache.get() != null)
                DateFormatter.formatterCache.put(formatPattern + locale, formatterCache);
        }
        // May return null. The lock covers only the lookup, and the returned instance belongs to
        // the calling thread.
        return formatterCache.get();
    }

    /**
     * 将日期格式化为默认格式（使用指定语言环境）
     * @param time 要格式化的日期
     * @param locale 语言环境
     * @return 格式化后的日期字符串
     */
    public static String formatWithLocale(Date time, Locale locale) {
        return formatWithPatternAndLocale(time, DEFAULT_PATTERN, locale);
    }

    /**
     * 检查给定时间是否晚于按默认格式解析出的固定日期
     * @param time 要检查的时间
     * @return 晚于该日期返回true，否则或解析失败返回false
     */
    public static boolean isAfterParsedDate(Date time) {
        try {
            // A ParseException gives false instead of propagating.
            return time.after(getFormatter(DEFAULT_PATTERN, Locale.getDefault()).parse(StringDecoder.decodeString("")));
        } catch (ParseException ignored) {
        }
        return false;
    }

    /**
     * 使用指定的格式和语言环境格式化日期
     * @param time 要格式化的时间
     * @param format 日期格式，为空时使用默认格式
     * @param locale 语言环境
     * @return 格式化后的日期字符串，失败时为空字符串
     */
    public static String formatWithPatternAndLocale(Date time, String format, Locale locale) {
        // TextUtils.isEmpty is true for both null and "", so either one falls back to
        // DEFAULT_PATTERN.
        if (TextUtils.isEmpty(format)) format = DEFAULT_PATTERN;
        String formatTime = "";
        SimpleDateFormat dateFormat = getFormatter(format, locale);
        // A null formatter means construction failed, so "" is returned instead of throwing.
        if (dateFormat == null) return "";
        try {
            formatTime = dateFormat.format(time);
        } catch (IllegalArgumentException ignored) {
        }
        return formatTime;
    }

    /**
     * 检查按默认格式解析出的固定日期是否早于指定时间
     * @param targetTime 目标时间戳
     * @return 早于指定时间返回true，否则或解析失败返回false
     */
    public static boolean isParsedBefore(long targetTime) {
        try {
            // Parses with the default pattern and locale. A ParseException falls through to false.
            Date date = getFormatter(DEFAULT_PATTERN, Locale.getDefault()).parse(StringDecoder.decodeString(""));
            if (date != null)
                return date.getTime() < targetTime;
        } catch (ParseException ignored) {
        }
        return false;
    }

    /**
     * 将日期格式化为指定格式
     * @param time 要格式化的日期
     * @param format 日期格式
     * @return 格式化后的日期字符串
     */
    public static String formatWithPattern(Date time, String format) {
        // Uses the JVM's default locale.
        return formatWithPatternAndLocale(time, format, Locale.getDefault());
    }

    /**
     * 将毫秒时间戳格式化为指定格式
     * @param timeMills 毫秒时间戳
     * @param format 日期格式，为空时使用默认格式
     * @return 格式化后的日期字符串，失败时为空字符串
     */
    public static String formatMillis(long timeMills, String format) {
        String formatTime = "";
        if (TextUtils.isEmpty(format)) format = DEFAULT_PATTERN;
        SimpleDateFormat dateFormat = getFormatter(format, Locale.getDefault());
        if (dateFormat == null) return "";
        try {
            // The long is boxed to Long and passed to DateFormat.format(Object), which treats a
            // Number as milliseconds since the epoch. For example, 0 formats the epoch instant in
            // the formatter's time zone.
            formatTime = dateFormat.format(timeMills);
        } catch (IllegalArgumentException ignored) {
        }
        return formatTime;
    }
}
