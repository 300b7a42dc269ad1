/*
 * Downloads a pet's missing action files and tells the listener once they are all on disk.
 * buildDownloadList maps each action to a file path in the pet's directory and queues a task only
 * for files that do not exist yet. start reports success at once when nothing is missing.
 * Otherwise it runs the tasks one at a time in a DownloadBatch while a progress bar shows.
 * pendingCount counts down on each success, and reaching zero hides the bar and reports success.
 * Any error hides the bar and reports failure.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.pet.PetBean
import java.io.File

class PetDownloader(
    var pet: PetBean,
    var listener: PayCallback<PetBean, PetBean>
) {
    /**
     * This holds the number of queued tasks that have not yet succeeded. start sets it before the
     * batch begins.
     */
    var pendingCount = 0

    private fun buildDownloadList(pet: PetBean): ArrayList<FileDownloadTask> {
        val taskList = ArrayList<FileDownloadTask>()
        val petDirectory = PetManager.getPetDirectory(pet)
        val actions = pet.actions
        if (actions != null) {
            for (action in actions) {
                // The file name is the action code plus a decoded suffix, appended directly to the
                // pet directory string.
                val outputFile = petDirectory + action.actionCode + StringDecoder.decodeString("")
                val file = File(outputFile)
                Tag.log(StringDecoder.decodeString("") + outputFile)

                // Files already on disk are skipped, so calling start again fetches only what is
                // still missing.
                if (!file.exists()) {
                    val downloadTask = FileDownloadManager.getInstance()
                        .createTask(action.actionUrl)
                        .setSavePath(outputFile)
                    taskList.add(downloadTask)
                }
            }
        }
        return taskList
    }

    fun start() {
        val downloadTasks = buildDownloadList(pet)
        Tag.log(StringDecoder.decodeString("") + downloadTasks.size)
        // For example, three actions with two files already present give one task. Zero tasks
        // means success without any progress bar.
        if (downloadTasks.size <= 0) {
            listener.onSuccess(pet)
            return
        }

        AppStateManager.showProgressBar(StringDecoder.decodeString(""))
        pendingCount = downloadTasks.size
        val batch = DownloadBatch(createDownloadCallback())
        // The batch is reset before tasks are added. A concurrency of 1 makes the downloads run
        // one after another.
        batch.reset()
        batch.setConcurrency(1)
        batch.addTasks(downloadTasks)
        batch.start()
    }

    private fun createDownloadCallback() = object : DownloadListener() {
        override fun onStart(task: FileDownloadTask?, max: Int, progress: Int) {}

        override fun onProgress(task: FileDownloadTask?, max: Int, progress: Int) {}

        override fun onRetry(task: FileDownloadTask?, max: Int, progress: Int) {}

        // With three tasks, the count goes 3, 2, 1, 0, and only the last success notifies the
        // listener.
        override fun onSuccess(task: FileDownloadTask?) {
            pendingCount -= 1
            if (pendingCount == 0) {
                AppStateManager.hideProgressBar()
                listener.onSuccess(pet)
            }
        }

        // A cancelled task leaves pendingCount above zero, so neither listener method fires for
        // it.
        override fun onCancel(task: FileDownloadTask?) {}

        // One error reports failure for the whole pet. pendingCount is left unchanged.
        override fun onError(task: FileDownloadTask?, error: Throwable?) {
            AppStateManager.hideProgressBar()
            listener.onFailure(pet)
        }
    }
}
