package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag

data class StorageSettings(
    var mode: Int = 0,
    var level: Int = 0,
    var enabled: Boolean = false,
    var visible: Boolean = false,
    var paused: Boolean = false,
    var sdCardSpace: SpaceInfo = SpaceInfo(),
    var appSpace: SpaceInfo = SpaceInfo()
) {
    fun updatePaused(paused: Boolean) {
        this.paused = paused
        Tag.log(StringDecoder.decode("") + paused, StringDecoder.decode(""))
    }

    fun updateEnabled(enabled: Boolean) {
        this.enabled = enabled
        Tag.log(StringDecoder.decode("") + enabled, StringDecoder.decode(""))
    }

    fun updateLevel(level: Int) {
        this.level = level
        Tag.log(StringDecoder.decode("") + level, StringDecoder.decode(""))
    }

    fun updateVisible(visible: Boolean) {
        this.visible = visible
        Tag.log(StringDecoder.decode("") + visible, StringDecoder.decode(""))
    }

    fun refreshMode(mode: Int) {
        this.mode = mode
        val sdCardInfoList = SDCardUtils.getSDCardInfo()
        var totalSize = 0L
        var availableSize = 0L
        for (sdCardInfo in sdCardInfoList) {
            totalSize += sdCardInfo.totalSize
            availableSize += sdCardInfo.availableSize
        }
        // Placeholder sizes when no card reports any capacity
        if (sdCardInfoList.isEmpty() || totalSize == 0L) {
            totalSize = 100L
            availableSize = 50L
        }
        sdCardSpace = SpaceInfo(totalSize, availableSize)
        val application = com.dalritro.pipi.wallpaper.MainApplication.getAppInstance()
        val context = application.applicationContext
        appSpace = SpaceInfo(
            MemoryUtils.getTotalMemory(context),
            MemoryUtils.getAvailMemory(context)
        )
        Tag.log(
            StringDecoder.decode("") + mode +
                StringDecoder.decode("") + sdCardSpace +
                StringDecoder.decode("") + appSpace,
            StringDecoder.decode("")
        )
    }

    data class SpaceInfo(
        val totalBytes: Long = 0L,
        val availableBytes: Long = 0L
    ) {
        fun getUsedPercent(): Float {
            return (100f - availableBytes * 100f / totalBytes)
        }

        fun getUsedPercentInt(): Int {
            return getUsedPercent().toInt()
        }

        fun getAvailablePercent(): Float {
            return (100f * availableBytes / totalBytes)
        }

        fun getAvailableInt(): Int {
            return getAvailablePercent().toInt()
        }
    }
}
