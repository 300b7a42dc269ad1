/*
 * Reads a raw resource fully into memory and returns its bytes decoded as UTF-8 text.
 */
package unnamed

import android.content.Context
import android.content.res.Resources
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException

object RawResourceReader {
    fun readRawResource(context: Context, resourceId: Int): String {
        val resourceContent = ByteArrayOutputStream()
        // Both I/O failures and missing resources surface as an unchecked RuntimeException
        // carrying the resource id.
        try {
            val inputStream = context.resources.openRawResource(resourceId)
            val dataInputStream = DataInputStream(inputStream)
            val buffer = ByteArray(1024 * 4) // 4KB的缓冲区
            var bytesRead: Int
            // Decoding once at the end means a multi-byte character split across two 4KB reads
            // stays intact.
            while (dataInputStream.read(buffer).also { bytesRead = it } != -1) {
                // 将buffer中的数据追加到字节流中，读完后统一按UTF-8解码
                resourceContent.write(buffer, 0, bytesRead)
            }
        } catch (e: IOException) {
            // 处理异常
            throw RuntimeException(StringDecoder.decodeString("") + resourceId, e)
        } catch (e: Resources.NotFoundException) {
            // 如果资源不存在，抛出异常
            throw RuntimeException(StringDecoder.decodeString("") + resourceId, e)
        }
        // An empty resource yields an empty string.
        return String(resourceContent.toByteArray(), Charsets.UTF_8)
    }
}
