/*
 * Holds mutable settings (mode, level and enabled, visible and paused flags) together with two
 * space snapshots. Each update method sets one field and logs the new value through Tag.log.
 * refreshMode also rebuilds both snapshots: one from SD card sizes reported by SDCardUtils, one
 * from MemoryUtils memory figures read with the application context. SpaceInfo turns a total and
 * an available amount into used amounts and percentages.
 */
package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag

data class StorageSettings(
    var modeValue: Int = 0,
    var levelValue: Int = 0,
    var isEnabledFlag: Boolean = false,
    var isVisible: Boolean = false,
    var isPausedFlag: Boolean = false,
    var sdCardSpace: SpaceInfo = SpaceInfo(),
    var appSpace: SpaceInfo = SpaceInfo()
) {
    fun updatePaused(paused: Boolean) {
        this.isPausedFlag = paused
        Tag.log(StringDecoder.decode("") + paused, StringDecoder.decode(""))
    }

    fun updateEnabled(enabled: Boolean) {
        this.isEnabledFlag = enabled
        Tag.log(StringDecoder.decode("") + enabled, StringDecoder.decode(""))
    }

    fun updateLevel(level: Int) {
        this.levelValue = level
        Tag.log(StringDecoder.decode("") + level, StringDecoder.decode(""))
    }

    fun updateVisible(visible: Boolean) {
        this.isVisible = visible
        Tag.log(StringDecoder.decode("") + visible, StringDecoder.decode(""))
    }

    /**
     * Each call queries the cards and memory again and replaces both SpaceInfo objects rather than
     * changing them, so earlier references keep the old numbers.
     */
    fun refreshMode(mode: Int) {
        this.modeValue = mode
        val sdCardInfoList = SDCardUtils.getSDCardInfo()
        var totalSize = 0L
        var availableSize = 0L
        // Capacities of every reported card are added together, e.g. cards of 64 and 32 total give
        // 96.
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
        val total: Long = 0L,
        val availableBytes: Long = 0L
    ) {
        /**
         * Nothing checks that available is at most total, so this can go negative.
         */
        val used: Long get() = total - availableBytes

        fun getUsedPercent(): Float {
            // For total 200 and available 50 this gives 100 - 25 = 75; with total 0 the float
            // division gives NaN or infinity instead of throwing.
            return (100f - availableBytes * 100f / total)
        }

        fun getUsedPercentInt(): Int {
            // toInt drops the fraction, so 75.9 becomes 75.
            return getUsedPercent().toInt()
        }

        fun getAvailablePercent(): Float {
            return (100f * availableBytes / total)
        }

        fun getAvailableInt(): Int {
            return getAvailablePercent().toInt()
        }
    }
}
