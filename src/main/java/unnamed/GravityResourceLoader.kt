/*
 * load builds a ThemesListObject from the wallpaper's JSON to find each layer's save path. It
 * queues downloads only for missing files and counts them. onSuccess counts down and reports
 * completion at zero, and onError reports failure. beanId and pendingCount are shared across
 * calls, so one loader handles one wallpaper at a time.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.File

/**
 * 下载重力壁纸的图层文件（已有的不再下载），全部就绪后通知回调：
 * 有图层组时第 i 组的图是第 i 层，否则预览图作底层
 */
class GravityResourceLoader(private val listener: GravityResourceListener) : DownloadListener() {

    private var pendingCount = 0
    private var beanId = 0

    fun load(bean: GravityBean) {
        beanId = bean.id
        val theme = ThemesListObject(WallPaperModuleHelper.getCacheVideoDir(), GravityJsonBuilder(bean).toJson())
        val urls = bean.imageGroup?.map { it.maskUrl } ?: listOf(bean.previewImage)
        val tasks = ArrayList<FileDownloadTask>()
        // Only the first three urls become layers 0 to 2: five groups yield three layers. An empty
        // url or an existing file is skipped.
        urls.take(3).forEachIndexed { layer, url ->
            val path = theme.getLayerPath(layer)
            if (!TextUtils.isEmpty(url) && !File(path).exists()) {
                tasks.add(FileDownloadManager.getInstance().createTask(url).setTag(bean.id).setSavePath(path))
            }
        }
        pendingCount = tasks.size
        // When every file already exists, the listener is told at once and no batch is started.
        if (pendingCount == 0) {
            listener.onLoadComplete(beanId)
            return
        }
        DownloadBatch(this).apply {
            disableProgressCallbacks()
            setRetryTimes(1)
            addTasks(tasks)
            start()
        }
    }

    override fun onSuccess(task: FileDownloadTask?) {
        pendingCount--
        if (pendingCount == 0) {
            listener.onLoadComplete(beanId)
        }
    }

    /**
     * A failure leaves pendingCount as is, so the failed task keeps the count above zero and
     * onSuccess does not report completion for it.
     */
    override fun onError(task: FileDownloadTask?, e: Throwable?) {
        listener.onLoadFailed(beanId)
    }

    override fun onStart(task: FileDownloadTask?, current: Int, total: Int) {}

    override fun onProgress(task: FileDownloadTask?, current: Int, total: Int) {}

    override fun onRetry(task: FileDownloadTask?, attempt: Int, maxRetries: Int) {}

    override fun onCancel(task: FileDownloadTask?) {}
}
