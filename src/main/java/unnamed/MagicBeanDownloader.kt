/*
 * Downloads a MagicBean's effect image and each of its element images into local cache folders,
 * skipping files already on disk, and tells the ElementContext when all queued files have arrived.
 * download() stores the bean, then two queue methods build a save path for each file, add a task
 * for each missing one and raise pendingCount. The tasks then run as one batch with one retry.
 * onSuccess lowers that shared counter and calls onDone at zero, and onError reports the bean id
 * at once. If nothing was queued, onDone runs right away.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File

/**
 * 下载魔法壁纸及其素材文件，全部就绪后通知回调
 */
class MagicBeanDownloader(
    private val callback: ElementContext
) : DownloadListener() {
    // 魔法特效保存的目录
    private val cacheDir: String = WallPaperModuleHelper.getCacheVideoDir()

    // 材质保存的目录
    private val elementCacheDir: String = WallPaperModuleHelper.getTempCacheDir()

    // 待下载的文件数量
    private var pendingCount = 0

    // 下载任务
    private val tasks = ArrayList<FileDownloadTask>()

    // 当前处理的数据
    private var currentBean: MagicBean? = null

    /**
     * Beans the user made return here, so they add no task and do not change pendingCount.
     */
    private fun queueMagicDownload(bean: MagicBean) {
        // 如果是用户制作的数据，不需要下载
        if (bean.userMake) {
            return
        }
        // 拼接本地保存路径
        val image = StringBuffer(cacheDir)
        // The path is cacheDir plus id, an extra suffix when make is true, then a final suffix;
        // the same string is used for the existence check and the save path, so a finished file is
        // found and skipped on the next call.
        image.append(bean.id)
        if (bean.make) {
            image.append(StringDecoder.decodeString(""))
        }
        image.append(StringDecoder.decodeString(""))

        // 文件已存在 不下载
        if (!File(image.toString()).exists()) {
            // Each missing file raises the counter by one and onSuccess lowers it by one, so the
            // counter follows the tasks still outstanding.
            pendingCount++
            tasks.add(
                FileDownloadManager.getInstance()
                    .createTask(bean.sourceImage)
                    .setTag(bean.id)
                    .setSavePath(image.toString())
            )
        }
    }

    /**
     * Each entry in elementGroup is checked the same way, keyed by materialNo in elementCacheDir;
     * with three elements of which one is already cached, two tasks are added and pendingCount
     * grows by two, while an empty group adds nothing.
     */
    private fun queueElementDownloads(bean: MagicBean) {
        // 逐个检查素材
        for (data in bean.elementGroup) {
            val elementImage = StringBuffer(elementCacheDir)
            elementImage.append(data.materialNo)
            elementImage.append(StringDecoder.decodeString(""))
            // 文件不存在时加入下载
            if (!File(elementImage.toString()).exists()) {
                pendingCount++
                tasks.add(
                    FileDownloadManager.getInstance()
                        .createTask(data.imgUrl)
                        .setTag(data.materialNo)
                        .setSavePath(elementImage.toString())
                )
            }
        }
    }

    /**
     * currentBean is set first because every callback later reads its id.
     */
    fun download(bean: MagicBean) {
        // 当前需要预览的数据
        currentBean = bean

        val wu = DownloadBatch(this)

        // 魔法特效
        queueMagicDownload(currentBean!!)
        // 材质
        queueElementDownloads(currentBean!!)


        // 没有需要要下载的场景
        if (pendingCount <= 0) {
            // 直接通知回调
            callback.onDone(currentBean!!.id)
            // Both queues added nothing, so onDone has already run and no batch is started.
            return
        }
        // 关闭进度回调
        wu.disableProgressCallbacks()
        // 失败重试次数
        wu.setRetryTimes(1)
        // 任务添加
        wu.addTasks(tasks)
        // 开始下载
        wu.start()
    }

    /**
     * Any failed task reports an error with the bean id right away and leaves pendingCount
     * unchanged.
     */
    override fun onError(task: FileDownloadTask?, error: Throwable?) {
        callback.onError(currentBean!!.id)
    }

    /**
     * With two tasks queued, the first success leaves one and the second reaches zero, so onDone
     * runs once.
     */
    override fun onSuccess(task: FileDownloadTask?) {
        pendingCount--
        if (pendingCount == 0) {
            callback.onDone(currentBean!!.id)
        }
    }

    /**
     * The remaining hooks do nothing.
     */
    override fun onStart(task: FileDownloadTask?, downloaded: Int, total: Int) {

    }

    override fun onProgress(task: FileDownloadTask?, speed: Int, total: Int) {

    }

    override fun onRetry(task: FileDownloadTask?, status: Int, code: Int) {

    }

    override fun onCancel(task: FileDownloadTask?) {

    }
}
