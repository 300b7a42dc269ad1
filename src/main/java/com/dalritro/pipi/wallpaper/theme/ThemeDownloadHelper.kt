/*
 * Downloads theme assets into the app's external cache and then copies each cached file into the
 * shared image media store, reporting one overall status code to a listener. The companion
 * builders turn widgets, wallpapers or app entries into DownloadItem records of URL, cache path
 * and file name. startDownload queues only items whose cache file is absent, runs them one at a
 * time, and counts finished downloads in remainingCount. When that count reaches zero, or when
 * nothing was missing, executeInsertImg copies every item on the IO pool and posts 200 or 500 to
 * the main thread once all copies have reported.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.io.FileInputStream
import java.io.InputStream
import unnamed.AppStateManager
import unnamed.ValueListener
import unnamed.DownloadBatch
import unnamed.DownloadListener
import unnamed.FileDownloadManager
import unnamed.DownloadItem
import unnamed.FileDownloadTask
import unnamed.StringDecoder

class ThemeDownloadHelper(var downloadItems: ArrayList<DownloadItem>, var callback: ValueListener<Int>) {

    /**
     * Downloads still outstanding; set in startDownload and lowered in onSuccess, so with 3
     * missing files the copy step starts after the third success.
     */
    var remainingCount = 0

    /**
     * Creates an empty row in the external images collection and returns its URI, or null when
     * there is no application context or the insert fails. On Android Q and later the row gets the
     * standard Pictures directory name; older versions get a full path of external storage root,
     * Pictures and the file name.
     */
    private fun insertMediaImage(img: String): Uri? {
        val context = MainApplication.getAppInstance()?.applicationContext
        val values = ContentValues()
        values.put(StringDecoder.decodeString(""), img)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(
                StringDecoder.decodeString(""),
                Environment.DIRECTORY_PICTURES
            )
        } else {
            val path =
                Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + img
            values.put(StringDecoder.decodeString(""), path)
        }
        val external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return context?.let { it.contentResolver?.insert(external, values) }
    }

    private fun executeInsertImg() {
        // Atomic because each write reports from its own IO pool thread.
        val insertCount = AtomicInteger()
        val failedCount = AtomicInteger()
        val interCallBack = object : ValueListener<Int> {
            override fun call(t: Int) {
                // Any code other than 200 counts as a failure, but the item still counts toward
                // completion.
                if (t != 200) failedCount.incrementAndGet()
                val count = insertCount.incrementAndGet()
                Tag.DOWNLOAD.log(StringDecoder.decodeString("") + count + StringDecoder.decodeString("") + downloadItems.size)
                // Fires once, when the last item reports: with 4 items and 1 failure the listener
                // gets 500. With no items no write starts, so the listener is not called.
                if (count >= downloadItems.size) {
                    postToMain {
                        AppStateManager.fetchAppConfig()
                        callback.call(if (failedCount.get() > 0) 500 else 200)
                    }
                }
            }
        }
        // Every item is copied, including files already cached before this run. Each input stream
        // is opened here on the calling thread and closed by the writer after a full copy.
        downloadItems.forEach {
            writeStreamAsync(FileInputStream(it.targetPath), it.fileName, interCallBack)
        }
    }

    private fun createDownloadCallback() = object : DownloadListener() {
        override fun onSuccess(task: FileDownloadTask?) {
            Tag.DOWNLOAD.log(StringDecoder.decodeString("") + task?.url)
            // Reaching zero here is the only way a download batch leads to the copy step.
            remainingCount--
            if (remainingCount == 0) {
                Tag.DOWNLOAD.log(StringDecoder.decodeString(""))
                executeInsertImg()
            }
        }

        // Progress, start, cancel and retry events are ignored.
        override fun onProgress(task: FileDownloadTask?, progress: Int, total: Int) {

        }

        // Refreshes app config only; remainingCount is left unchanged.
        override fun onError(task: FileDownloadTask?, error: Throwable?) {
            AppStateManager.fetchAppConfig()
        }

        override fun onStart(task: FileDownloadTask?, done: Int, total: Int) {

        }

        override fun onCancel(task: FileDownloadTask?) {

        }

        override fun onRetry(task: FileDownloadTask?, attempt: Int, max: Int) {

        }
    }

    // Reports 200 to the callback when the stream was written to the media store, 500 otherwise
    private fun writeStreamToUri(
        context: Context?, stream: InputStream?, fileName: String,
        callback: ValueListener<Int>, helper: ThemeDownloadHelper
    ) {
        // Missing context or stream, or a blank name, fails before any media row is created.
        if (context == null || stream == null || TextUtils.isEmpty(fileName)) {
            callback.call(500)
            return
        }

        // The media row must exist first, since its URI is the only write target.
        val uri: Uri? = helper.insertMediaImage(fileName)
        if (uri == null) {
            callback.call(500)
            return
        }

        try {
            // Copies in 1024-byte chunks until read returns -1, so a 2500-byte file is written as
            // 1024, 1024 and 452 bytes.
            val pfdOutputStream = context.contentResolver.openOutputStream(uri)
            val b = ByteArray(1024)
            var len: Int
            do {
                len = stream.read(b)
                if (len != -1) {
                    pfdOutputStream!!.write(b, 0, len)
                    pfdOutputStream.flush()
                }
            } while (len != -1)
            stream.close()
            pfdOutputStream!!.close()
            callback.call(200)
        } catch (e: Exception) {
            // Any error while opening, copying or closing reports 500 to the per-item listener.
            callback.call(500)
        }

    }

    private fun writeStreamAsync(stream: InputStream, fileName: String, callback: ValueListener<Int>) {
        val context = MainApplication.getAppInstance()?.applicationContext
        // The context is fetched on the calling thread, and the write runs on the shared IO pool.
        ThreadUtils.getIoPool().submit {
            writeStreamToUri(context, stream, fileName, callback, this)
        }
    }

    /**
     * Only checks that the cache file exists, so files kept from an earlier run are never fetched
     * again.
     */
    private fun buildMissingTasks(source: ArrayList<DownloadItem>): ArrayList<FileDownloadTask> {
        val missingTasks = arrayListOf<FileDownloadTask>()
        source.forEach {
            val file = File(it.targetPath)
            if (!file.exists()) {
                missingTasks.add(FileDownloadManager.getInstance().createTask(it.downloadUrl).setSavePath(it.targetPath))
            }
        }
        return missingTasks
    }

    fun startDownload() {
        val missingTasks = buildMissingTasks(downloadItems)
        Tag.DOWNLOAD.log(StringDecoder.decodeString("") + missingTasks.size)
        // Everything is already cached, so skip the download and go straight to copying.
        if (missingTasks.size <= 0) {
            executeInsertImg()
            return
        }
        AppStateManager.showProgressBar(StringDecoder.decodeString(""))
        // Set before the batch starts, so success callbacks always count down from the full
        // number.
        remainingCount = missingTasks.size
        val batch = DownloadBatch(createDownloadCallback())
        batch.reset()
        // One download at a time.
        batch.setConcurrency(1)
        batch.addTasks(missingTasks)
        batch.start()
    }

    companion object {

        /**
         * Widgets come first, then wallpapers. Each path is the external cache directory, fixed
         * folders, the theme id and the item name. If the cache directory is null, the
         * concatenation starts the path with the text null. The media file name joins theme id and
         * item name with an underscore.
         */
        fun buildThemeDownloadItems(context: Context, mThemeBean: ThemeBean): ArrayList<DownloadItem> {
            val downloadItems = ArrayList<DownloadItem>()
            mThemeBean.widgets?.forEach {
                // A widget without a cover URL still yields an item, with an empty URL.
                val coverUrl = it.coverUrl ?: ""
                val path =
                    context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decodeString(
                        ""
                    ) + File.separator + StringDecoder.decodeString("") + mThemeBean.id + File.separator + it.name + StringDecoder.decodeString(
                        ""
                    )
                downloadItems.add(
                    DownloadItem(
                        coverUrl,
                        path,
                        "${mThemeBean.id}_${it.name}${
                            StringDecoder.decodeString(
                                ""
                            )
                        }"
                    )
                )
            }
            // Wallpaper URLs are used as given, keyed by wpId instead of name.
            mThemeBean.wps?.forEach {
                val path =
                    context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decodeString(
                        ""
                    ) + File.separator + StringDecoder.decodeString("") + mThemeBean.id + File.separator + it.wpId + StringDecoder.decodeString(
                        ""
                    )
                downloadItems.add(
                    DownloadItem(
                        it.wpUrl,
                        path,
                        "${mThemeBean.id}_${it.wpId}${
                            StringDecoder.decodeString(
                                ""
                            )
                        }"
                    )
                )
            }
            return downloadItems
        }


        /**
         * Builds the same kind of items for app entries, naming each file and path by the entry's
         * label under the theme's id; a null URL becomes empty.
         */
        fun buildAppDownloadItems(
            context: Context,
            dataList: ArrayList<AppInfoBean>,
            mThemeBean: ThemeBean
        ): ArrayList<DownloadItem> {
            val downloadItems = ArrayList<DownloadItem>()
            dataList.forEach {
                val mUrl = it.url ?: ""
                val path =
                    context.externalCacheDir?.absolutePath + File.separator + StringDecoder.decodeString("") + File.separator + StringDecoder.decodeString("") + mThemeBean.id + File.separator + it.label + StringDecoder.decodeString("")
                downloadItems.add(
                    DownloadItem(
                        mUrl,
                        path,
                        "${mThemeBean.id}_${it.label}${StringDecoder.decodeString("")}"
                    )
                )
            }
            return downloadItems

        }
    }
}
