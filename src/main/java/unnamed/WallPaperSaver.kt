/*
 * Copies wallpaper files into the shared MediaStore on a background IO thread, downloading them
 * first when needed, and reports the outcome through SaveCallback. saveWallpaper reuses the file
 * at the module helper's path or downloads it there, then hands a FileInputStream to
 * saveImageAsync, which runs writeVideo to insert a row via insertVideo and copy the bytes into
 * it. downloadWallpaperImage downloads an image and passes it through saveStream and writeImage
 * into the image collection. Download progress goes to onProgress, and copy results go to
 * onComplete or onError. isMediaExists scans the video or image collection for a row whose column
 * value is contained in the given name.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * A stateless singleton: each call builds its own ContentValues, streams and listeners, so calls
 * share no state.
 */
object WallPaperSaver {

    /**
     * onProgress comes only from download listeners, with the downloader's current and total
     * counts. onComplete and onError from the copy step arrive on a ThreadUtils IO pool thread,
     * not the main thread.
     */
    interface SaveCallback {
        fun onProgress(progress: Int, total: Int)
        fun onComplete()
        fun onError()
    }

    /**
     * Submits the copy to the shared IO pool and returns at once. The task calls writeVideo, so
     * the target row is created by insertVideo.
     */
    private fun saveImageAsync(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        ThreadUtils.getIoPool().submit {
            writeVideo(context, inputStream, fileName, callback)
        }
    }

    private fun writeImage(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        // A null context or stream, or an empty name, returns without calling any callback.
        if (context == null || inputStream == null || TextUtils.isEmpty(fileName)) return

        // A null result from the resolver insert also returns without calling any callback.
        val fileUri = insertImage(context, fileName) ?: return

        try {
            val output = context.contentResolver.openOutputStream(fileUri)
            val buffer = ByteArray(1024)
            var len: Int

            // Copies in 1024-byte chunks until read returns -1. A 2500-byte stream takes reads of
            // 1024, 1024 and 452 bytes, then one -1 read ends the loop. Each chunk is flushed
            // right after it is written.
            while (true) {
                len = inputStream.read(buffer)
                if (len != -1) {
                    output!!.write(buffer, 0, len)
                    output.flush()
                }
                if (len == -1) break
            }

            // Streams are closed only on the success path, and onComplete fires after both closes.
            inputStream.close()
            output!!.close()
            callback.onComplete()
        } catch (e: Exception) {
            callback.onError()
            Log.d(StringDecoder.decodeString(""), e.localizedMessage)
        }
    }

    /**
     * Builds the row for a new video from a name, a second fixed value and a location. From
     * Android Q the location is the relative Movies directory. Before Q it is an absolute path of
     * the form <external storage root>/Movies/<fileName>.
     */
    private fun insertVideo(context: Context, fileName: String): Uri? {
        val values = ContentValues()
        values.put(StringDecoder.decodeString(""), fileName)
        values.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.decodeString(""), Environment.DIRECTORY_MOVIES)
        } else {
            values.put(
                StringDecoder.decodeString(""),
                Environment.getExternalStorageDirectory().toString() +
                        File.separator + Environment.DIRECTORY_MOVIES + File.separator + fileName
            )
        }

        return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * Walks every row of the video collection. A row matches when fileName contains its column
     * value as a substring, so a stored "42" matches a query of "wall_42_hd". A null cursor makes
     * !! throw, which is caught and yields false, as does any other query error.
     */
    private fun videoExists(context: Context, fileName: String): Boolean {
        var exists = false
        try {
            val cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null
            )!!
            val index = cursor.getColumnIndex(StringDecoder.decodeString(""))
            var name: String
            while (cursor.moveToNext()) {
                name = cursor.getString(index)
                if (fileName.contains(name)) {
                    exists = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return exists
    }

    /**
     * Returns the tail of str starting at the first occurrence of a fixed marker, marker included.
     * If str is null, or the marker is absent so indexOf gives -1 and substring throws, the
     * exception is caught and "" is returned.
     */
    private fun extractName(str: String?): String {
        try {
            val startIndex = str!!.indexOf(StringDecoder.decodeString(""))
            val sub = str.substring(startIndex)
            Log.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + sub)
            return sub
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Same copy routine as writeImage, with a do-while loop and a row from insertVideo. The same
     * silent returns apply for null inputs and a null insert.
     */
    private fun writeVideo(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        if (context == null || inputStream == null || TextUtils.isEmpty(fileName)) return
        val fileUri = insertVideo(context, fileName) ?: return

        try {
            val output = context.contentResolver.openOutputStream(fileUri)
            val buffer = ByteArray(1024)
            var len: Int

            do {
                len = inputStream.read(buffer)
                if (len != -1) {
                    output!!.write(buffer, 0, len)
                    output.flush()
                }
            } while (len != -1)

            inputStream.close()
            output!!.close()
            callback.onComplete()
        } catch (e: Exception) {
            callback.onError()
            Log.d(StringDecoder.decodeString(""), e.localizedMessage)
        }
    }

    /**
     * context must be non-null, because !! throws otherwise. When the file at the helper's path
     * already exists, it is streamed straight to saveImageAsync, so no download and no onProgress
     * calls occur.
     */
    fun saveWallpaper(context: Context?, wallPaperBean: WallPaperBean, callback: SaveCallback) {
        val filePath = WallPaperModuleHelper.getWallpaperFilePath(context!!, wallPaperBean)
        val file = File(filePath)
        if (file.exists()) {
            try {
                val stream = FileInputStream(file)
                // The target name is the bean id followed by a fixed suffix. A
                // FileNotFoundException here is only printed, and no callback is invoked.
                saveImageAsync(context, stream, wallPaperBean.id.toString() + StringDecoder.decodeString(""), callback)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            val url = wallPaperBean.downloadUrl
            // Otherwise the file is downloaded to the same path, so a later call finds it and
            // skips the download.
            FileDownloadManager.getInstance().createTask(url).setSavePath(filePath).setListener(object : DownloadListener() {
                override fun onError(task: FileDownloadTask?, e: Throwable?) {
                    callback.onError()
                }

                override fun onProgress(task: FileDownloadTask?, current: Int, total: Int) {
                    callback.onProgress(current, total)
                }

                // After the download the file is checked again. If it is absent, nothing further
                // happens and no callback fires.
                override fun onSuccess(task: FileDownloadTask?) {
                    val targetFile = File(filePath)
                    if (targetFile.exists()) {
                        try {
                            val stream = FileInputStream(targetFile)
                            saveImageAsync(context, stream, wallPaperBean.id.toString() + StringDecoder.decodeString(""), callback)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }

                // Start, retry and cancel events are ignored, so a cancelled download never
                // reaches the callback.
                override fun onStart(task: FileDownloadTask?, current: Int, total: Int) {

                }

                override fun onRetry(task: FileDownloadTask?, current: Int, total: Int) {

                }

                override fun onCancel(task: FileDownloadTask?) {

                }
            }).start()
        }
    }

    /**
     * Copies any stream into the image collection on the IO pool. The caller hands over the
     * stream, which writeImage closes on success.
     */
    fun saveStream(context: Context?, inputStream: InputStream?, fileName: String, callback: SaveCallback) {
        ThreadUtils.getIoPool().submit {
            writeImage(context, inputStream, fileName, callback)
        }
    }

    /**
     * type 0 checks videos and 1 checks images. Any other value returns false without a query.
     */
    fun isMediaExists(context: Context, fileName: String, type: Int): Boolean {
        return when (type) {
            0 -> videoExists(context, fileName)
            1 -> imageExists(context, fileName)
            else -> false
        }
    }

    /**
     * The image counterpart of insertVideo. It puts only the name and location, uses Pictures
     * instead of Movies, and inserts into the images collection.
     */
    private fun insertImage(context: Context, fileName: String): Uri? {
        val values = ContentValues()
        values.put(StringDecoder.decodeString(""), fileName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringDecoder.decodeString(""), Environment.DIRECTORY_PICTURES)
        } else {
            values.put(
                StringDecoder.decodeString(""),
                Environment.getExternalStorageDirectory().toString() +
                        File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName
            )
        }

        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * Same substring scan as videoExists, run over the images collection.
     */
    private fun imageExists(context: Context, fileName: String): Boolean {
        var exists = false
        try {
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null
            )!!
            val index = cursor.getColumnIndex(StringDecoder.decodeString(""))
            var file: String
            while (cursor.moveToNext()) {
                file = cursor.getString(index)
                if (fileName.contains(file)) {
                    exists = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return exists
    }

    /**
     * The download goes into the module's video directory. The URL is the first imageGroup entry's
     * img_url when the list is non-empty, else wallpaperImg. A null first entry makes !! throw.
     */
    fun downloadWallpaperImage(context: Context?, wallPaperBean: WallPaperBean, callback: SaveCallback) {
        val saveDir = WallPaperModuleHelper.getVideoDirPath(context!!)
        val imageGroup = wallPaperBean.imageGroup
        val imageUrl = if (imageGroup != null && imageGroup.size > 0) {
            val first = imageGroup[0]!!
            first.img_url
        } else {
            wallPaperBean.wallpaperImg
        }

        // The path is dir + separator + id + extractName(url). With id 42 and a URL lacking the
        // marker, extractName gives "" and the path ends in /42.
        val savePath = saveDir + File.separator + wallPaperBean.id + extractName(imageUrl)
        FileDownloadManager.getInstance().createTask(imageUrl).setSavePath(savePath)
            .setListener(object : DownloadListener() {
                override fun onError(task: FileDownloadTask?, e: Throwable?) {
                    callback.onError()
                }

                override fun onProgress(task: FileDownloadTask?, current: Int, total: Int) {
                    callback.onProgress(current, total)
                }

                override fun onSuccess(task: FileDownloadTask?) {
                    val file = File(savePath)
                    if (file.exists()) {
                        try {
                            val stream = FileInputStream(file)
                            // The media name is the id plus extractName of the local path, not the
                            // URL. saveStream sends it to writeImage, which writes into the images
                            // collection.
                            saveStream(context, stream, wallPaperBean.id.toString() + extractName(savePath), callback)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onStart(task: FileDownloadTask?, current: Int, total: Int) {

                }

                override fun onRetry(task: FileDownloadTask?, current: Int, total: Int) {

                }

                override fun onCancel(task: FileDownloadTask?) {

                }
            }).start()
    }

}
