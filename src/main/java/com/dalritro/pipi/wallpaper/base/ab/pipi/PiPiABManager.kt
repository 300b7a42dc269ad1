/*
 * Caches experiment records by code and checks a caller's value against the cached group value.
 * fetchAB requests one experiment code and stores every returned record under its own code.
 * verificationAB uses the cache when it has an entry and fetches otherwise. isAbMatch reads only
 * the cache and never fetches.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.RequestApi
import unnamed.ResponseCallbacks
import unnamed.StringDecoder

/**
 * 皮皮分组实验管理类
 */
object PiPiABManager {

    // 按实验code缓存的AB配置
    private val beans = mutableMapOf<String, PiPiABBean>()

    // 校验AB
    fun verificationAB(abEnum: PiPiABEnum, verifyValue: String, callback: (status: Boolean) -> Unit) {
        // A cached entry is used as is and is not refreshed here.
        if (beans[abEnum.code] != null) {
            val localAb = beans[abEnum.code]!!.getAbValue()
            if (verifyValue == localAb) { // 有缓存，直接校验
                callback(true)
            } else {
                callback(false)
            }
        } else {
            // 没有缓存，拉取接口，然后校验
            fetchAB(abEnum) { status ->
                if (status) {
                    // A successful fetch may still lack this code if the response held other codes
                    // only. The comparison is then against null and yields false.
                    callback(verifyValue == beans[abEnum.code]?.getAbValue())
                } else {
                    callback(false)
                }
            }
        }
    }

    // 拉取AB
    fun fetchAB(abEnum: PiPiABEnum, callback: (status: Boolean) -> Unit) {
        RequestApi().fetchAb(
            JSONObject().put(StringDecoder.decode(""), abEnum.code), object :
                ResponseCallbacks.JsonCallback {
                override fun onFailure(data: JSONObject?) {
                    callback(false)
                }

                override fun onSuccess(data: JSONObject?) {
                    // Null data skips parsing, so resp stays null and the callback reports false.
                    val resp = data?.let {
                        val resData = it.optString(StringDecoder.decode(""))
                        GsonUtils.fromJson<ArrayList<PiPiABBean>>(
                            resData,
                            GsonUtils.getListType(PiPiABBean::class.java)
                        )
                    }

                    // A later record with the same code overwrites an earlier one, so a duplicated
                    // code keeps the last record.
                    resp?.forEach {
                        beans[it.code] = it
                    }

                    // Success means at least one record came back, not that the requested code was
                    // among them.
                    if (!resp.isNullOrEmpty()) {
                        callback(true)
                    } else {
                        callback(false)
                    }
                }
            })
    }

    // 上报AB
    fun postAB(abEnum: PiPiABEnum) {
        // Runs a fetch and ignores its result. A successful response still fills the cache.
        fetchAB(abEnum) { }
    }

    /**
     * 与本地缓存的实验值比对
     */
    fun isAbMatch(ppAbEnum: PiPiABEnum, verifyValue: String): Boolean {
        // With no cached entry the value is an empty string, so an empty verifyValue matches.
        val beanAb = beans.get(ppAbEnum.code)?.getAbValue() ?: ""
        Tag.log(
            StringDecoder.decode("") + ppAbEnum.code +
                StringDecoder.decode("") + beanAb +
                StringDecoder.decode("") + verifyValue
        )
        return verifyValue == beanAb
    }
}
