/*
 * Keeps one OSS client and a credential expiry time so that upload URLs can be presigned.
 * presignUrl first checks expiry. If credentials are missing or expired, it starts a fetch through
 * ensureClient and returns null, so callers must retry later. Fetched credentials come back
 * through refreshCredentials, which either updates the existing client or builds a new one.
 * setExpireTime must also be called, because expireTime stays 0 until then and every check counts
 * as expired.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.HttpMethod
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.DateUtil
import com.alibaba.sdk.android.oss.model.GeneratePresignedUrlRequest

object OssClientHelper {
    private var oss: OSS? = null


    /**
     * Zero means no expiry is known yet, and isCredentialExpired treats that as expired.
     */
    private var expireTime = 0L


    private fun isCredentialExpired(): Boolean {
        // Example: expireTime 1000 and skew-adjusted current time 1001 give true, so it counts as
        // expired.
        return expireTime==0L || DateUtil.getFixedSkewedTimeMillis() > expireTime
    }

    fun refreshCredentials(
        qd: OssClientHelper,
        context: Context,
        accessKeyId: String,
        accessKeySecret: String,
        endpoint: String,
        securityToken: String
    ) {
        // Acts on the instance passed as qd rather than on this.
        qd. updateClient(context, accessKeyId, accessKeySecret, endpoint, securityToken)
    }

    private fun updateClient(
        context: Context,
        accessKeyId: String,
        accessKeySecret: String,
        endpoint: String,
        securityToken: String
    ) {
        if (oss != null && isCredentialExpired()) {
            // 已初始化但凭证已过期，则修改现有实例凭证
            oss?.updateCredentialProvider(
                OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
            )
        } else {
            // 否则创建新的OSSClient实例
            val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
            oss = OSSClient(context.applicationContext, endpoint, credentialProvider)
        }


        Log.e(StringDecoder.decodeString(""),StringDecoder.decodeString(""))
    }

    fun setExpireTime(time: Long) {
        this.expireTime = time
    }

    fun presignUrl(type: String, context: Context, objectKey: String): String? {
        // 首先检查凭证是否需要刷新或初始化
        if (isCredentialExpired()) {
            // 如果凭证需要刷新或初始化，则发起刷新/初始化操作
            ensureClient(context)
            // Returns null while the fetch is running; the caller gets a URL only on a later call,
            // once credentials and expiry are set.
            return null
        }

        var url: String? = null
        try {
            val request = GeneratePresignedUrlRequest(StringDecoder.decodeString(""), objectKey).apply {
                expiration = 30 * 60L // 设置过期时间为30分钟
                contentType = type
                method = HttpMethod.PUT
            }

            url = oss!!.presignConstrainedObjectURL(request)
        } catch (e: ClientException) {
            // On a client error the stack trace is printed and url stays null.
            e.printStackTrace() // 打印异常信息
        }

        return url
    }



    fun ensureClient(context: Context) {
        // Each call made while the client is missing or expired starts a new fetch, which reports
        // to CredentialCallback.
        if (oss == null || isCredentialExpired()) {
            // 凭证已过期或未初始化，请求新的凭证
            RequestApi().fetchCredentials(CredentialCallback(context))
        }
    }
}
