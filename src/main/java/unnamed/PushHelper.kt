/*
 * Wraps the JPush SDK. init turns location detection off, starts push and clears the badge. If a
 * registration ID exists and a stored flag shows it was never uploaded, init sends the ID to the
 * server, and a successful upload sets that flag so later inits skip the upload. The tag helpers
 * pass sets to JPushInterface.addTags, and getTags queries the server only when a registration ID
 * exists.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.jiguang.api.JCoreInterface
import cn.jpush.android.api.JPushInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/**
 * 极光推送初始化、标签设置与注册ID上报
 */
object PushHelper {
    fun init(context: Context) {

        JPushInterface.setLbsEnable(context, false) // 关闭位置信息检测
        JCoreInterface.setImLBSEnable(context, false) // 关闭IM位置信息检测
        JPushInterface.setDebugMode(AppConfig.isDebug()) // 调试模式跟随应用配置
        // If the registration ID read next is empty, the upload below is skipped and only a later
        // init can send it.
        JPushInterface.init(context.applicationContext)
        val registrationID = JPushInterface.getRegistrationID(context)
        val isUploadRegistrationID = PreferenceStore.getPrefs().getBoolean(StringDecoder.decodeString(""), false)
        Tag.log(StringDecoder.decodeString("") + registrationID)
        JPushInterface.setBadgeNumber(context.applicationContext, 0)
        // 推送ID尚未上报过时进行上报
        if (!TextUtils.isEmpty(registrationID) && !isUploadRegistrationID) {
            // The tags argument is left at its default here.
            uploadRegistrationInfo(registrationID)
        }
    }

    /**
     * 添加单个标签
     */
    fun addTag(context: Context, tag: String) {
        // The single tag is wrapped in a one-element set so it goes through the same addTags call
        // as setTags.
        val tagSet: MutableSet<String?> = LinkedHashSet()
        tagSet.add(tag)
        // The second argument is the JPush sequence number, and both tag helpers pass the same
        // value 1.
        JPushInterface.addTags(context, 1, tagSet)
    }


    /**
     * 设置标签
     */
    fun setTags(context: Context, tags: Set<String>) {
        JPushInterface.addTags(context, 1, tags)
    }

    /**
     * 获取标签
     */
    fun getTags(context: Context, callback: ((Set<String>)) -> Unit) {
        val id = JPushInterface.getRegistrationID(context)
        // Without a registration ID the callback is never invoked, so callers cannot rely on it
        // firing.
        if (TextUtils.isEmpty(id)) {
            return
        }
        RequestApi().requestPushTags(object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(resobj: JSONObject?) {
                Tag.log(StringDecoder.decodeString(""))
                val tag: MutableSet<String> = LinkedHashSet()
                callback.invoke(tag)
            }

            // Failures are ignored, so the callback is not invoked on error either.
            override fun onFailure(resobj: JSONObject?) {
            }
        })
    }


    /**
     * 上报极光推送registrationID
     */
    fun uploadRegistrationInfo(registrationID: String, tags: String = "") {
        val payload = JSONObject()
        payload.put(StringDecoder.decodeString(""), registrationID)
        payload.put(StringDecoder.decodeString(""), tags)
        RequestApi().uploadPushRegistration(payload, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(resobj: JSONObject?) {
                Tag.log(StringDecoder.decodeString(""))
                // The uploaded flag is set only on success; after a failure it stays false and the
                // next init tries the upload again.
                PreferenceStore.getPrefs().put(StringDecoder.decodeString(""), true)
            }

            override fun onFailure(resobj: JSONObject?) {
            }
        })
    }

}
