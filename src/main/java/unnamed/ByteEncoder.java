/*
 * Reads and appends small text files in the app's private files directory, makes subdirectories
 * there, and passes request and response bytes through without transforming them. Every file
 * helper resolves the given name against getFilesDir, so names are always relative to that
 * directory.
 */
package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** 应用私有目录下的小文本文件读写。 */
public class ByteEncoder {

    /** 文件的全部文本，读不到时为空串。 */
    public static String readFileText(Context context, String fileName) {
        String text = FileIOUtils.readFile2String(new File(context.getFilesDir(), fileName));
        // A null read result becomes the empty string, so callers never need a null check.
        return text == null ? "" : text;
    }

    /** 在文件末尾追加一段文本和行尾。 */
    public static void appendText(Context context, String fileName, String text, String lineEnd) {
        // The true flag appends instead of overwriting, and text and lineEnd are joined before the
        // single write.
        FileIOUtils.writeFileFromString(new File(context.getFilesDir(), fileName), text + lineEnd, true);
    }

    /** 应用私有目录下的一个子目录（没有时建出）。 */
    public static File getLogDir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir;
    }

    /** 请求体字节：不做字节编码，原样交回。 */
    public static byte[] encode(byte[] data) {
        return data;
    }

    /** 应答字节的文本：不做字节编解码，按 UTF-8 原样交回。 */
    public static String decodeBytes(byte[] data) {
        // The bytes are always decoded as UTF-8, whatever the platform's default charset is.
        return new String(data, StandardCharsets.UTF_8);
    }
}
