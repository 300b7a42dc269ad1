package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * SharedPreferences 持久化工具类：用于管理持久化标志达成的状态。
 */
object FlagPreferences {
    // SharedPreferences的Key常量
    @JvmField
    val PREF_KEY = StringDecoder.decodeString("")

    /**
     * 检查是否已达成标志。
     * @return 如果已达成则返回true，否则返回false。
     */
    fun isEnabled(): Boolean {
        // 使用 Utility Code 封装的 SPUtils 读取布尔值
        return SPUtils.getInstance().getBoolean(PREF_KEY, false)
    }

    /**
     * 标记已达成标志。
     */
    fun markEnabled() {
        // 使用 Utility Code 封装的 SPUtils 写入布尔值
        SPUtils.getInstance().put(PREF_KEY, true)
    }
}
