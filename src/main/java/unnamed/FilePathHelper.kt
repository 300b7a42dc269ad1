/*
 * Builds absolute file paths under the app's external files directory by joining that base path,
 * File.separator and decoded name segments around the names the caller passes in. Every public
 * method starts from getExternalFilesPath and only concatenates strings, so nothing is created or
 * checked on disk.
 */
package unnamed

import android.content.Context
import java.io.File

/**
 * 文件路径管理
 */
object FilePathHelper {
    /**
     * A decoded segment is passed as the type argument to getExternalFilesDir, and the trailing +
     * "" turns the nullable absolutePath into the non-null String this method returns.
     */
    private fun getExternalFilesPath(context: Context): String {
        return context.getExternalFilesDir(StringDecoder.decodeString("")).let {
            it?.absolutePath + ""
        }
    }

    /**
     * 根据自定义路径获取数据文件绝对路径
     * @param context 上下文
     * @param pathSegment 数据路径名称
     */
    fun getDataFilePath(context: Context, pathSegment: String): String {
        // No separator is inserted between the second decoded segment and pathSegment, so
        // pathSegment is appended straight onto that segment and then followed by a decoded
        // suffix.
        return getExternalFilesPath(context) + File.separator + StringDecoder.decodeString("") + File.separator + StringDecoder.decodeString("") + pathSegment + StringDecoder.decodeString("")
    }

    /**
     * 预览文件绝对路径
     * @param context 上下文
     * @param folderName 文件夹名称
     * @param fileName 文件名称
     */
    fun getPreviewFilePath(context: Context, folderName: String, fileName: String): String {
        // folderName and fileName are joined with an underscore into one name. For example, folder
        // "a" and file "b" give "a_b" between the decoded prefix and the decoded suffix.
        return getExternalFilesPath(context) + File.separator + StringDecoder.decodeString("") + File.separator + StringDecoder.decodeString("") + folderName + "_" + fileName + StringDecoder.decodeString("")
    }


    /**
     * 缩略图文件绝对路径
     * @param context 上下文
     * @param folderName 文件夹名称
     * @param fileName 文件名称
     */
    fun getThumbnailFilePath(context: Context, folderName: String, fileName: String): String {
        // Uses the same concatenation pattern as getPreviewFilePath, so folderName "a" and
        // fileName "b" again give "a_b" wrapped in decoded segments.
        return getExternalFilesPath(context) + File.separator + StringDecoder.decodeString("") + File.separator + StringDecoder.decodeString("") + folderName + "_" + fileName + StringDecoder.decodeString("")
    }

    /**
     * 文件夹绝对路径
     * @param context 上下文
     * @param folderName 文件夹名称
     */
    fun getAssetDirPath(context: Context, folderName: String): String {
        // Here the name part is folderName alone, placed between the decoded prefix and the
        // decoded suffix with no underscore.
        return getExternalFilesPath(context) + File.separator + StringDecoder.decodeString("") + File.separator + StringDecoder.decodeString("") + folderName + StringDecoder.decodeString("")
    }

    /**
     * 视频绝对路径
     * @param context 上下文
     * @param fileName 文件名称
     */
    fun getVideoPath(context: Context, fileName: String): String {
        return getExternalFilesPath(context) + File.separator + StringDecoder.decodeString("") + File.separator + StringDecoder.decodeString("") + fileName + StringDecoder.decodeString("")
    }

    fun getImagePath(context: Context, fileName: String): String {
        // Same layout as getVideoPath: the base path, a separator, a decoded segment, a separator,
        // and then fileName between a decoded prefix and a decoded suffix.
        return getExternalFilesPath(context) + File.separator + StringDecoder.decodeString("") + File.separator + StringDecoder.decodeString("") + fileName + StringDecoder.decodeString("")
    }
}
