/*
 * Fetches new-user VIP data from two endpoints and keeps the results locally. requestVipBean
 * parses the response into vipBean, which isNotFreeVip reads afterwards. requestVipStatus maps a
 * status code to a show state saved through ShowManager and may set a persisted new-people flag.
 * The flags are booleans in SPUtils that default to false until set.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * 会员状态管理类
 * 负责管理会员状态的查询、解析和显示状态的管理
 */
object VipStateManager {

    // VIP状态监听回调
    private class VipStatusListener : ResponseCallbacks.JsonCallback {
        override fun onSuccess(data: org.json.JSONObject?) {
            data?.let { response ->
                val code = response.optInt(StringDecoder.decodeString(""), -1)
                // Any code other than 1 leaves the read state unchanged, including the -1 default
                // for a missing field.
                if (code != 1) return

                val dataObject = response.optJSONObject(StringDecoder.decodeString(""))
                val status = dataObject?.optInt(StringDecoder.decodeString(""), 0)

                if (status == 1) markNewPeopleFlagSet()

                // Examples: status 3 gives 2. Status 1 gives 1 and also sets the new-people flag.
                // A missing data object makes status null, which gives 0.
                val showStatus = when (status) {
                    2, 3 -> 2
                    1 -> 1
                    else -> 0
                }
                ShowManager.saveReadState(showStatus)
            }
        }

        override fun onFailure(error: org.json.JSONObject?) {
            // A failed request saves 2, the same state as statuses 2 and 3.
            ShowManager.saveReadState(2)
        }
    }

    // VIP信息缓存
    var vipBean: NewPeopleVipBean? = null

    /**
     * VIP信息回调接口
     * 用于向调用者提供异步操作的结果反馈
     */
    interface VipCallback {
        /**
         * VIP信息获取失败时的回调
         */
        fun onFailed()

        /**
         * VIP信息获取成功时的回调
         * @param vipInfo VIP信息对象
         */
        fun onSuccess(vipInfo: Any)
    }

    /**
     * 请求并更新VIP状态信息
     * 通过API接口获取用户VIP状态，并更新本地缓存
     *
     * @param callback 请求结果的回调函数，用于通知调用者操作结果
     */
    fun requestVipBean(callback: VipCallback? = null) {
        RequestApi().postEmpty09(object : ResponseCallbacks.JsonCallback {
            override fun onFailure(data: org.json.JSONObject?) {
                callback?.onFailed()
            }

            override fun onSuccess(data: org.json.JSONObject?) {
                val vipInfo = data?.let {
                    val vipStatusJson = it.optString(StringDecoder.decodeString(""))
                    GsonUtils.fromJson(vipStatusJson, NewPeopleVipBean::class.java)
                }
                Tag.log(StringDecoder.decodeString("") + vipInfo)
                // The cache is overwritten on every success callback, so a null response clears
                // vipBean.
                vipBean = vipInfo
                callback?.onSuccess(vipInfo!!)
            }
        })
    }

    /**
     * 检查新用户标记
     * @return 新用户标记状态
     */
    fun isNewPeopleFlagSet(): Boolean {
        return SPUtils.getInstance().getBoolean(StringDecoder.decodeString(""), false)
    }

    /**
     * 设置新用户标记
     */
    fun markNewPeopleFlagSet() {
        SPUtils.getInstance().put(StringDecoder.decodeString(""), true)
    }

    /**
     * 读取新用户标志状态
     * @return 新用户标志状态
     */
    fun readNewPeopleFlag(): Boolean {
        return SPUtils.getInstance().getBoolean(StringDecoder.decodeString(""), false)
    }

    /**
     * 设置新用户标志
     */
    fun setNewPeopleFlag() {
        SPUtils.getInstance().put(StringDecoder.decodeString(""), true)
    }

    /**
     * 检查缓存的免费会员状态是否不为3
     * @return 未缓存或状态不为3时返回true
     */
    fun isNotFreeVip(): Boolean {
        val freeVipStatus = vipBean?.freeVipStatus
        // An uncached bean yields null, which is not 3, so this returns true before any successful
        // fetch.
        return !(freeVipStatus == 3)
    }

    /**
     * 请求VIP状态信息（简化版本）
     */
    fun requestVipStatus() {
        RequestApi().postEmpty15(VipStatusListener())
    }
}
