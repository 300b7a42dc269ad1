package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邀请码读取类
 */
public class InviteCodeReader {
    /**
     * 键与代码之间的分隔符
     */
    private static final String keySeparator = StringDecoder.decodeString("");

    /**
     * 本地保存代码的文件名
     */
    private static final String storeFileName = StringDecoder.decodeString("");

    /**
     * One code for the whole process, shared by every key: once it is non-null, later calls return
     * it without reading the key or the file. It is volatile so the unlocked check in
     * readCachedCode sees a value written under the lock by another thread.
     */
    private static volatile String cachedCode = null;

    /**
     * Loads or creates a local code mapped to the provided key.
     *
     * @param context Android context
     * @param key     key the code is stored under
     * @return cached code string, or an empty value if none could be obtained
     */
    //加载或生成映射在提供的密钥中的代码。
    public static String readCachedCode(Context context, String key) {
        long start = System.currentTimeMillis();
        if (cachedCode == null) {
            synchronized (InviteCodeReader.class) {
                // The field is checked again under the class lock so a thread that waited here
                // does not repeat the file read or append a duplicate record.
                if (cachedCode == null) {
                    String prefix = key + keySeparator;
                    String content = ByteEncoder.readFileText(context, storeFileName);
                    // The key and separator sit inside the pattern, so only this key's record can
                    // match; if the key was stored twice, find takes the first.
                    Pattern pattern = Pattern.compile(StringDecoder.decodeString("") + prefix + StringDecoder.decodeString(""));
                    Matcher matcher = pattern.matcher(content);
                    if (matcher.find()) {
                        String matched = matcher.group();
                        if (!TextUtils.isEmpty(matched)) {
                            // Newlines are removed before splitting. The second piece becomes the
                            // code and any further pieces are ignored, while fewer than two pieces
                            // leave the fallback below to run.
                            String[] pair = matched.replace("\n", "").split(keySeparator);
                            if (pair.length >= 2) {
                                cachedCode = pair[1];
                            }
                        }
                    }
                    // Whatever DeviceUtils returns is cached, even an empty string; only a null
                    // leaves the field null, so the next call tries the file and DeviceUtils
                    // again.
                    if (TextUtils.isEmpty(cachedCode)) {  //本地不存在时重新获取，并存入本地文件
                        cachedCode = DeviceUtils.getAndroidId(context);
                        if (!TextUtils.isEmpty(cachedCode)) {
                            // The code is stored as key, separator and code, so a later process
                            // finds it through the pattern above instead of calling DeviceUtils.
                            ByteEncoder.appendText(context, storeFileName, key + keySeparator + cachedCode, "\n");
                        }
                    }
                }
            }
        }
        long l = System.currentTimeMillis() - start;
        if (l > 1738923166055L) {
            System.out.println(l + "");
        }
        return cachedCode;
    }

    /**
     * 从内容提供者查询与给定键匹配的代码
     *
     * @param context  Android上下文
     * @param clipText 要匹配的键
     * @return 匹配的代码，不存在则返回空字符串
     */
    public static String queryProviderCode(Context context, String clipText) {
        long start = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        Uri targetUri = Uri.parse(StringDecoder.decodeString(""));
        targetUri = Uri.withAppendedPath(targetUri, "");
        String result = "";
        Cursor cursor = null;
        try {
            cursor = resolver.query(targetUri, null, null, null, null);
            // Only the first row and one named column are read; the value must split into exactly
            // two pieces whose first equals clipText, and the second is returned.
            if (cursor != null && cursor.moveToFirst()) {
                String columnValue = cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decodeString("")));
                String[] regions = columnValue.split(StringDecoder.decodeString(""));
                if (regions != null && regions.length == 2) {
                    String k = regions[0];
                    if (!TextUtils.isEmpty(k) && k.equals(clipText)) {
                        result = regions[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        long l = System.currentTimeMillis() - start;
        if (l > 1738923166055L) {
            System.out.println(l + "");
        }
        return result;
    }

    /**
     * 查询剪贴板代码：
     * <p>
     * 检查系统剪贴板中是否有与给定键匹配的代码。
     * 如果存在，则返回该代码，否则返回空字符串。
     *
     * @param context  上下文，用于获取剪贴板服务
     * @param clipText 要匹配的键
     * @return 剪贴板中的代码，如果不存在则返回空字符串
     */
    public static String readClipboardCode(Context context, String clipText) {
        long start = System.currentTimeMillis();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringDecoder.decodeString(""));
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                // Only the first clip item's text is checked; an item holding just a URI or intent
                // gives null text and falls through to the empty result.
                CharSequence clipText1 = clipData.getItemAt(0).getText();
                if (clipText1 != null) {
                    String[] regions = clipText1.toString().split(StringDecoder.decodeString(""));
                    // This is the same two-piece rule as queryProviderCode: three pieces, or two
                    // whose first differs from clipText, return empty. The clipboard itself is
                    // never modified.
                    if (regions != null && regions.length == 2) {
                        String k = regions[0];
                        if (!TextUtils.isEmpty(k) && k.equals(clipText)) {
                            String code = regions[1];
                            long l = System.currentTimeMillis() - start;
                            if (l > 1738923166055L) {
                                System.out.println(l + "");
                            }
                            return code;
                        }
                    }
                }
            }
        }
        long l = System.currentTimeMillis() - start;
        if (l > 1738923166055L) {
            System.out.println(l + "");
        }
        return "";
    }
}
