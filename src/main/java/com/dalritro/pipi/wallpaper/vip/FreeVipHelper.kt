package com.dalritro.pipi.wallpaper.vip

import android.text.TextUtils
import androidx.annotation.Keep
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.internal.LinkedTreeMap
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.RequestApi
import unnamed.ResponseCallbacks
import unnamed.StringDecoder
import unnamed.ZeroArgFunction

/**
 * 免费 VIP 助手类
 *
 * 类功能：
 * - 管理内容的解锁记录
 * - 记录视频播放次数和免费状态，并保存到 SharedPreferences 中
 */
object FreeVipHelper {
    private val storageKey = StringDecoder.decodeString("")
    private var unlockMap = LinkedHashMap<String, UnlockBean>()

    /**
     * 保存记录
     *
     * 保存记录到 SharedPreferences 中
     *
     * @param id 记录 ID
     * @param type 已播放视频数
     */
    fun saveRecord(id: String, type: Int) {
        val recordMap = loadRecords()//取出当下的缓存结构-
        recordMap[recordKeyFor(id)] = RecordBean(id, type, false)
        val json = GsonUtils.toJson(recordMap)
        SPUtils.getInstance().put(storageKey, json)
    }

    /**
     * 使用次数
     *
     * @param id 记录 ID
     * @param count 使用次数
     */
    fun saveRecordWithCount(id: String, count: Int) {
        val recordMap = loadRecords()//取出当下的缓存结构-
        recordMap[recordKeyOf(id)] = RecordBean(id, count, false)
        val json = GsonUtils.toJson(recordMap)
        SPUtils.getInstance().put(storageKey, json)
    }

    /**
     * 生成记录键
     *
     * @param id 记录 ID
     * @return 记录键
     */
    private fun recordKeyOf(id: String): String {
        return "${StringDecoder.decodeString("")}$id"
    }

    /**
     * 生成指定 ID 的记录键
     *
     * @param id 记录 ID
     * @return 记录键
     */
    private fun recordKeyFor(id: String): String {
        return "${StringDecoder.decodeString("")}$id"
    }

    /**
     * 加载记录
     *
     * 从 SharedPreferences 中加载记录
     *
     * @return 记录 Map
     */
    private fun loadRecords(): LinkedTreeMap<String, RecordBean> {
        val json = SPUtils.getInstance()
            .getString(storageKey)
        return if (TextUtils.isEmpty(json)) LinkedTreeMap()
        else GsonUtils.fromJson(
            json,
            GsonUtils.getMapType(
                String::class.java,
                RecordBean::class.java
            )
        )
    }

    /**
     * 添加解锁列表
     *
     * 将传入的 [UnlockBean] 列表中的每个元素添加到 [unlockMap] 中
     *
     * @param list 解锁列表
     */
    private fun putUnlocks(list: ArrayList<UnlockBean>?) {
        list?.forEach {
            unlockMap["${it.type}_${it.configId}"] = it
        }
    }

    /**
     * 生成记录键
     *
     * @param id 记录 ID
     * @return 记录键
     */
    private fun recordKeyFrom(id: String): String {
        return "${StringDecoder.decodeString("")}$id"
    }

    /**
     * 判断是否已解锁
     *
     * @return 是否已解锁
     */
    fun isBeanUnlocked(bean: BaseBean): Boolean {
        return isUnlocked(bean.execId, bean.beanType.code)
    }

    /**
     * 检查给定 ID 和内容类型是否已经解锁
     *
     * @param id 解锁记录 ID
     * @param type 内容类型
     * @return 是否已经解锁
     */
    private fun isUnlocked(id: String, type: Int): Boolean {
        Tag.log(
            "${""}"
                .plus("${StringDecoder.decodeString("")}$id")
                .plus("${StringDecoder.decodeString("")}$type")
                .plus("${StringDecoder.decodeString("")}${unlockMap.keys}")
        )
        return unlockMap.containsKey("${type}_${id}")
    }

    /**
     * 获取指定类型的记录
     *
     * @param id 记录 ID
     * @param type 记录类型
     * @return 指定类型的记录
     */
    fun getRecordForType(id: String, type: Int): RecordBean? {
        return when (type) {
            1 -> loadRecords()[recordKeyFrom(id)]
            else -> null
        }
    }

    /**
     * 判断是否允许免费播放视频
     *
     * 已标记为免费，或播放次数已达到广告解锁次数时返回 true
     *
     * @param id 记录 ID
     * @return 是否允许免费播放视频
     */
    fun canPlayVideo(id: String): Boolean {
        val recordMap = loadRecords()//取出当下的缓存结构-
        val bean: RecordBean? = recordMap[recordKeyFrom(id)];
        val useCount = bean?.playVideoCount ?: 0
        val vipFlag = bean?.isFree ?: false;
        var judge = true;
        Tag.log(
            ""
                .plus("${StringDecoder.decodeString("")}$id")
                .plus("${StringDecoder.decodeString("")}$useCount")
                .plus("${StringDecoder.decodeString("")}$vipFlag")
        )
        if (vipFlag) {
            return true;
        } else {
            judge = useCount >= getAdUnlockCount()
        }
        val result: Boolean = judge
        return result
    }

    /**
     * 判断播放次数是否已达到广告解锁次数
     *
     * @param id 记录 ID
     * @return 是否已达到广告解锁次数
     */
    fun hasExceededPlayLimit(id: String): Boolean {
        val recordMap = loadRecords()//取出当下的缓存结构-
        val bean: RecordBean? = recordMap[recordKeyOf(id)];
        val useCount = bean?.playVideoCount ?: 0
        return !(useCount < getAdUnlockCount())
    }

    /**
     * 判断 VIP 是否支持指定的类型
     *
     * 返回 true 表示 VIP 支持指定类型，否则返回 false
     *
     * @param type VIP 类型
     * @return true 表示 VIP 支持指定类型，否则返回 false
     */
    fun isSupportedType(type: Int): Boolean {
        return when (type) {
            0, 1, 2, 5 -> true
            else -> false
        }
    }

    /**
     * 获取广告解锁数量
     *
     * 如果 Ad 配置文件为空，则返回默认值 3，否则返回配置文件中的广告解锁数
     *
     * @return 广告解锁数量
     */
    fun getAdUnlockCount(): Int {
        val config: InnerAdConfigBean? = AdManager.getAdConfig()
        return if (config == null) 3 else config.adUnlockVipContent
    }

    /**
     * 刷新解锁信息
     *
     * 刷新解锁信息，调用 [RequestApi.fetchUnlocks] 方法
     *
     * @param onSuc 成功回调
     */
    fun refreshUnlocks(onSuc: ZeroArgFunction<Unit>) {
        RequestApi().fetchUnlocks(UnlockCallback(onSuc))
    }


    /**
     * 播放记录类
     *
     * 用于播放记录
     */
    @Keep
    data class RecordBean(
        var id: String,
        var playVideoCount: Int = 0, // 已播放视频数
        var isFree: Boolean = false //是否免费
    )

    /**
     * 保存免费记录
     *
     * @param id 记录 ID
     * @param type 已播放视频数
     */
    fun saveFreeRecord(id: String, type: Int) {
        val recordMap = loadRecords()//取出当下的缓存结构-
        var isFreeVip: Boolean = false //是否免费
        isFreeVip = type >= getAdUnlockCount()
        recordMap[recordKeyFrom(id)] = RecordBean(id, type, isFreeVip)
        val json = GsonUtils.toJson(recordMap)
        Tag.log(
            "${StringDecoder.decodeString("")}$id"
                .plus("${StringDecoder.decodeString("")}$json")
        )
        SPUtils.getInstance().put(storageKey, json)
    }

    /**
     * 判断播放次数是否已达到广告解锁次数
     *
     * @param id 记录 ID
     */
    fun isPlayLimitReached(id: String): Boolean {
        val recordMap = loadRecords()//取出当下的缓存结构-
        val useCount = recordMap[recordKeyFor(id)]?.playVideoCount ?: 0
        return useCount >= getAdUnlockCount()
    }

    /**
     * 判断是否有可用的支付商品
     *
     * @param bean 内容
     * @return 是否有可用的支付商品
     */
    fun isPayAvailable(bean: BaseBean): Boolean {
        return when (bean.beanType) {
            BeanType.WALLPAPER_DYNAMIC, BeanType.WALLPAPER_STATIC -> {
                PayManager.getSubscribeProduct() != null
            }

            BeanType.THEME -> {
                PayManager.getSinglePayProduct() != null
            }

            else -> false
        }
    }

    /**
     * 解锁记录类，用于解锁记录
     *
     * @param configId 记录 ID
     * @param type 内容类型
     */
    @Keep
    data class UnlockBean(
        var configId: String?,
        var type: Int,
    )

    /**
     * 解锁记录类，用于解锁记录
     *
     * @param userUnlockList 解锁记录列表
     */
    @Keep
    data class UnlockPostBean(
        var userUnlockList: ArrayList<UnlockBean>?
    )

    /**
     * 记录解锁
     *
     * @param id 记录 ID
     * @param type 记录类型
     */
    fun unlock(id: String, type: BeanType) {
        val bean = UnlockBean(id, type.code)
        unlockMap[bean.type.toString() + "_" + bean.configId] = bean
    }

    /** Takes the server's unlock list into [unlockMap], then calls [onSuc]. */
    private class UnlockCallback(private val onSuc: ZeroArgFunction<Unit>) : ResponseCallbacks.JsonCallback {
        override fun onSuccess(json: JSONObject?) {
            putUnlocks(json?.let {
                GsonUtils.fromJson<ArrayList<UnlockBean>>(
                    it.optString(StringDecoder.decodeString("")),
                    GsonUtils.getListType(UnlockBean::class.java)
                )
            })
            onSuc()
        }

        override fun onFailure(json: JSONObject?) {
        }
    }
}
